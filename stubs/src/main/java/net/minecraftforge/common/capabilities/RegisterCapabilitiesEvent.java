// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus: mods name the types of their capabilities. */
public class RegisterCapabilitiesEvent extends Event {
    private final List<String> registered = new ArrayList<>();

    public <T> void register(Class<T> type) { registered.add(type.getName()); }

    public List<String> getRegistered() { return registered; }
}
