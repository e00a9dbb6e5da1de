// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraftforge.common.Tags;

/** The game's blocks: those the mod or the host name, and the plain ones of the world and the mod's ids. */
public class Blocks {
    public static final Block AIR = reg("air", new Block());
    public static final Block STONE = reg("stone", new Block());
    /**
     * These tags are fixed when each block is built, unlike Minecraft, where block tags come from
     * data packs loaded at run time.
     */
    public static final Block DIRT = reg("dirt", new Block(BlockTags.f_144274_));
    public static final Block f_50440_ = reg("grass_block", new Block(BlockTags.f_144274_));
    public static final Block f_50195_ = reg("mycelium", new Block(BlockTags.f_144274_));
    public static final Block f_49990_ = reg("water", new Block());
    public static final Block f_50717_ = reg("bee_nest", new Block());
    public static final Block f_50718_ = reg("beehive", new Block());
    public static final Block f_50087_ = reg("chest", new Block());
    public static final Block f_50091_ = reg("crafting_table", new Block());
    public static final Block f_50094_ = reg("furnace", new Block());
    public static final Block f_50076_ = reg("bricks", new Block());
    public static final Block f_50081_ = reg("torch", new Block());

    static {
        // Only the ids listed in this class exist, and those registered in these loops get no
        // field, unlike Minecraft, which registers every vanilla block and gives each a field in
        // Blocks.
        for (String id : "coarse_dirt podzol rooted_dirt moss_block".split(" ")) reg(id, new Block(BlockTags.f_144274_));
        for (String id : ("sand gravel cobblestone mossy_cobblestone glass farmland dirt_path clay snow ice lava"
                + " grass tall_grass fern dead_bush moss_carpet vine cobweb").split(" ")) reg(id, new Block());
        for (String id : "stone_bricks mossy_stone_bricks cracked_stone_bricks".split(" ")) reg(id, new Block(BlockTags.f_13091_));
        for (String id : "coal iron gold copper redstone lapis diamond emerald".split(" ")) reg(id + "_ore", new Block(Tags.Blocks.ORES));
        for (String wood : "oak birch spruce jungle acacia dark_oak cherry mangrove".split(" ")) {
            reg(wood + "_log", new Block(BlockTags.f_13106_));
            reg(wood + "_leaves", new Block());
            reg(wood + "_planks", new Block());
            if (!wood.equals("mangrove")) reg(wood + "_sapling", new SaplingBlock());
        }
        for (String id : ("dandelion poppy blue_orchid allium azure_bluet red_tulip orange_tulip white_tulip pink_tulip"
                + " oxeye_daisy cornflower lily_of_the_valley").split(" ")) reg(id, new Block(BlockTags.f_13041_, BlockTags.f_13037_));
        for (String id : "sunflower lilac rose_bush peony".split(" ")) reg(id, new Block(BlockTags.f_13041_));
        for (String id : "wheat carrots potatoes beetroots".split(" ")) reg(id, new CropBlock());
    }

    private static Block reg(String id, Block block) { return BuiltInRegistries.BLOCK.registerBuiltIn("minecraft:" + id, block); }
}
