// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;

/** 1.20.1: the keys of the game's creative tabs. */
public class CreativeModeTabs {
    /** The tools and utilities tab. */
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");

    /**
     * Lists seven tabs; Minecraft has more, such as spawn_eggs.
     */
    public static List<ResourceKey<CreativeModeTab>> all() {
        return List.of(key("building_blocks"), key("natural_blocks"), key("functional_blocks"), f_256869_,
                key("combat"), key("food_and_drinks"), key("ingredients"));
    }

    private static ResourceKey<CreativeModeTab> key(String id) { return ResourceKey.create("creative_mode_tab", id); }
}
