// Stand-in for Brigadier (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

/** The source of a command and the arguments parsed from its line. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) { this.source = source; }

    public S getSource() { return source; }

    public void putArgument(String name, Object value) { arguments.put(name, value); }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        return clazz.cast(v);
    }
}
