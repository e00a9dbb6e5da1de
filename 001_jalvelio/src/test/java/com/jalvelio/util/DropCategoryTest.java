/*
 * Runs DropCategory.of over blocks and mobs, covering one id for each rule and two ids that no
 * rule matches.
 */
package com.jalvelio.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class DropCategoryTest {

    @Test
    void classifiesBlocksAndMobs() {
        // The "_ore" suffix is tested before the others, so the deepslate ore counts as MINERAL.
        assertEquals(DropCategory.MINERAL,     DropCategory.of("minecraft:deepslate_iron_ore"));
        assertEquals(DropCategory.MINERAL,     DropCategory.of("minecraft:stone"));
        assertEquals(DropCategory.WOOD,        DropCategory.of("minecraft:oak_log"));
        assertEquals(DropCategory.WOOD,        DropCategory.of("minecraft:birch_leaves"));
        assertEquals(DropCategory.CROP,        DropCategory.of("minecraft:potatoes"));
        // Dirt matches through its contains("dirt") test, while grass_block matches through
        // GROUND_IDS.
        assertEquals(DropCategory.MISC,        DropCategory.of("minecraft:dirt"));
        assertEquals(DropCategory.MISC,        DropCategory.of("minecraft:grass_block"));
        // Mob ids are sorted by MobCategory before any block rule is tried.
        assertEquals(DropCategory.MOB_PASSIVE, DropCategory.of("minecraft:cow"));
        assertEquals(DropCategory.MOB_HOSTILE, DropCategory.of("minecraft:zombie"));
        // Glass matches no suffix or set, and an unknown namespace matches none either, so both
        // give null.
        assertNull(DropCategory.of("minecraft:glass"));
        assertNull(DropCategory.of("somemod:widget"));
    }
}
