// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** One state of a block; states are shared, so they compare by identity. */
public final class BlockState {
    private final Block block;

    /**
     * Unlike Minecraft's block states, this one has no properties.
     */
    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_204336_(TagKey<Block> tag) { return block.isIn(tag); }
}
