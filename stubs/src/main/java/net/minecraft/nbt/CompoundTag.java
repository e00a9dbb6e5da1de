// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named values: ints, floats and nested tags. */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int value) { values.put(key, value); }

    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public void m_128350_(String key, float value) { values.put(key, value); }

    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0f; }

    public void m_128365_(String key, CompoundTag tag) { values.put(key, tag); }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public Set<String> m_128431_() { return values.keySet(); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    @Override
    public String toString() { return values.toString(); }
}
