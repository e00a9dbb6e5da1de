// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level.block;

/**
 * Minecraft's sapling grows into a tree, but this one never grows.
 */
public class SaplingBlock extends Block {}
