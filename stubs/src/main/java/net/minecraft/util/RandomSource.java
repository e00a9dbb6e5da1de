// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.util;

/**
 * Minecraft's RandomSource is an interface, not a java.util.Random.
 */
public class RandomSource extends java.util.Random {
    /** create */
    public static RandomSource m_216327_() { return new RandomSource(); }
}
