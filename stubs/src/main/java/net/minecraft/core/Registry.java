// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.IForgeRegistry;

/** Entries by key and keys by entry; a registry with a default key answers it for what it lacks. */
public class Registry<T> implements IForgeRegistry<T> {
    /** 1.19.2's item registry; made here, BuiltInRegistries' item registry (1.20.1) is this one, so no class waits on the other. */
    public static final Registry<Item> f_122827_ = new Registry<>("item", "minecraft:air");

    private final String name;
    private final ResourceLocation defaultKey;
    private final List<Map.Entry<ResourceLocation, T>> builtIn = new ArrayList<>();
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public Registry(String name, String defaultKey) {
        this.name = name;
        this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey);
    }

    /** The game's own entries, put back at each reset. */
    public <V extends T> V registerBuiltIn(String key, V value) {
        builtIn.add(Map.entry(new ResourceLocation(key), value));
        register(new ResourceLocation(key), value);
        return value;
    }

    /** Host: back to the game's own entries. */
    public void hostReset() {
        byKey.clear();
        keys.clear();
        builtIn.forEach(e -> register(e.getKey(), e.getValue()));
    }

    @Override
    public void register(ResourceLocation key, T value) {
        byKey.put(key, value);
        keys.put(value, key);
    }

    public ResourceLocation m_7981_(T value) { return keys.getOrDefault(value, defaultKey); }

    public T m_7745_(ResourceLocation key) {
        T value = byKey.get(key);
        return value != null || defaultKey == null ? value : byKey.get(defaultKey);
    }

    @Override
    public T getValue(ResourceLocation key) { return m_7745_(key); }

    @Override
    public ResourceLocation getKey(T value) { return m_7981_(value); }

    @Override
    public boolean containsKey(ResourceLocation key) { return byKey.containsKey(key); }

    /**
     * This live view can be changed through, unlike Minecraft's, which is unmodifiable.
     */
    public Set<ResourceLocation> keySet() { return byKey.keySet(); }

    @Override
    public String toString() { return name; }
}
