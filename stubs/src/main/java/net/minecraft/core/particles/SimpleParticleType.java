// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.core.particles;

/** A particle that needs no parameters. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> {}
