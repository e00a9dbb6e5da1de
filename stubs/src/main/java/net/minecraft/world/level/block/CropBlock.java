// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

/** A crop with ages 0 to 7; ripe at 7. */
public class CropBlock extends Block {
    private final BlockState[] ages = new BlockState[8];

    public CropBlock() {
        super(BlockTags.f_13073_);
        for (int age = 0; age < ages.length; age++) ages[age] = age == 0 ? super.m_49966_() : new BlockState(this);
    }

    public BlockState getStateForAge(int age) { return ages[age]; }

    public boolean m_52307_(BlockState state) { return state == ages[ages.length - 1]; }
}
