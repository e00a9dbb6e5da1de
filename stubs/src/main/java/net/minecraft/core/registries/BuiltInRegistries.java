// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    /**
     * Only three registries here; Minecraft's class holds many more.
     */
    public static final Registry<Block> BLOCK = new Registry<>("block", "minecraft:air");
    /** The item registry (1.20.1). */
    public static final Registry<Item> f_257033_ = Registry.f_122827_;
    /** The particle type registry (1.20.1). */
    public static final Registry<ParticleType<?>> f_257034_ = new Registry<>("particle_type", null);

    static {
        // Reading a field loads its class, which puts the game's own entries in.
        Object load = Blocks.AIR;
        load = Items.AIR;
        load = ParticleTypes.SMOKE;
    }

    public static List<Registry<?>> all() { return List.of(BLOCK, f_257033_, f_257034_); }

    /** Host: every registry back to the game's own entries. */
    public static void hostReset() { all().forEach(Registry::hostReset); }
}
