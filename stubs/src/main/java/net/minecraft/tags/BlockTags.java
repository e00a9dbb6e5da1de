// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Tag members here are fixed by each Block's constructor, not by data-pack tag files as in
 * Minecraft.
 */
public class BlockTags {
    public static final TagKey<Block> f_13106_ = new TagKey<>(new ResourceLocation("logs"));
    public static final TagKey<Block> f_13041_ = new TagKey<>(new ResourceLocation("flowers"));
    public static final TagKey<Block> f_13037_ = new TagKey<>(new ResourceLocation("small_flowers"));
    public static final TagKey<Block> f_144274_ = new TagKey<>(new ResourceLocation("dirt"));
    public static final TagKey<Block> f_13073_ = new TagKey<>(new ResourceLocation("crops"));
    public static final TagKey<Block> f_13091_ = new TagKey<>(new ResourceLocation("stone_bricks"));
}
