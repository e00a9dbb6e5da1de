// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** A registry entry known by its key. */
public final class Holder<T> {
    private final ResourceKey<T> key;

    public Holder(ResourceKey<T> key) { this.key = key; }

    public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
}
