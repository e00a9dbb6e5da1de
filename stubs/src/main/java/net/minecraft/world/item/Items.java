// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

/** The game's items: those the mod names, and the plain ones of drops, food and blocks. */
public class Items {
    public static final Item AIR = reg("air");
    public static final Item f_42409_ = reg("flint_and_steel");
    public static final Item f_42446_ = reg("bucket");
    public static final Item f_42447_ = reg("water_bucket");
    public static final Item f_42592_ = reg("fermented_spider_eye");

    static {
        for (String id : ("bone_meal bone leather feather rotten_flesh string spider_eye gunpowder arrow ender_pearl"
                + " beef porkchop chicken mutton rabbit rabbit_hide rabbit_foot cod salmon tropical_fish_bucket ink_sac"
                + " wheat wheat_seeds melon_seeds pumpkin_seeds beetroot beetroot_seeds carrot potato golden_carrot"
                + " golden_apple apple sweet_berries glow_berries nether_wart seagrass hay_block"
                + " coal raw_iron raw_gold raw_copper diamond emerald redstone lapis_lazuli"
                + " stone cobblestone gravel dirt grass_block coarse_dirt sand glass dead_bush stick"
                + " oak_sapling birch_sapling spruce_sapling jungle_sapling acacia_sapling dark_oak_sapling"
                + " cherry_sapling mangrove_propagule oak_log dandelion poppy torch chest").split(" ")) reg(id);
    }

    /**
     * Every item gets empty properties, so getItemCategory gives null for all; most of Minecraft's
     * items have a tab.
     */
    private static Item reg(String id) { return BuiltInRegistries.f_257033_.registerBuiltIn("minecraft:" + id, new Item(new Item.Properties())); }
}
