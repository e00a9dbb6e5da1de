// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level;

/** What level events hand out: a level, to be narrowed by the listener. */
public interface LevelAccessor {}
