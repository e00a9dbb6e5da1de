// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

/** An event about objects of one type; listeners may name that type as the generic argument. */
public class GenericEvent<T> extends Event {
    private final Type type;

    public GenericEvent(Class<T> type) { this.type = type; }

    public Type getGenericType() { return type; }
}
