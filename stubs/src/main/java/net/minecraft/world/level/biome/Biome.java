// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level.biome;

/** A biome: known to the mod only by its key. */
public final class Biome {}
