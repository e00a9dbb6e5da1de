// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType SMOKE = reg("smoke");

    static {
        // Only a few of Minecraft's particle types.
        for (String id : "large_smoke happy_villager spore_blossom_air cloud flame".split(" ")) reg(id);
    }

    private static SimpleParticleType reg(String id) {
        return BuiltInRegistries.f_257034_.registerBuiltIn("minecraft:" + id, new SimpleParticleType());
    }
}
