// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** A named set of entries; each block lists the tags it is in. */
public final class TagKey<T> {
    private final ResourceLocation location;

    public TagKey(ResourceLocation location) { this.location = location; }

    @Override
    public String toString() { return "#" + location; }
}
