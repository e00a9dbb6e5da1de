package com.jalvelio.util;

import java.util.Set;

/**
 * Catégorie d'une source de drop (bloc ou mob), lue par EcoDropManager
 * et DropModifierProfile.
 */
public enum DropCategory {

    /** Minerais et pierre. */
    MINERAL,

    /** Bûches et feuilles. */
    WOOD,

    /** Cultures : blé, carottes, pommes de terre, betteraves, melon, citrouille, verrues. */
    CROP,

    /** Mobs pacifiques (MobCategory.PASSIVE). */
    MOB_PASSIVE,

    /** Mobs hostiles (MobCategory.HOSTILE). */
    MOB_HOSTILE,

    /** Terre, herbe et autres sols. */
    MISC;

    // ── Registre de classification ────────────────────────

    private static final Set<String> CROP_IDS = Set.of(
        "minecraft:wheat", "minecraft:carrots", "minecraft:potatoes", "minecraft:beetroots",
        "minecraft:melon", "minecraft:pumpkin", "minecraft:nether_wart"
    );

    private static final Set<String> GROUND_IDS = Set.of(
        "minecraft:grass_block", "minecraft:podzol", "minecraft:mycelium", "minecraft:farmland",
        "minecraft:sand", "minecraft:red_sand", "minecraft:gravel", "minecraft:clay", "minecraft:mud"
    );

    // ── API principale ────────────────────────────────────

    /**
     * Classe un ID de bloc ou de mob.
     *
     * @param sourceId identifiant (ex. "minecraft:iron_ore", "minecraft:cow")
     * @return DropCategory correspondante, ou null si aucune ne convient
     */
    public static DropCategory of(String sourceId) {
        if (sourceId == null) return null;
        String id = sourceId.toLowerCase();
        MobCategory mob = MobCategory.of(id);
        if (mob == MobCategory.PASSIVE) return MOB_PASSIVE;
        if (mob == MobCategory.HOSTILE) return MOB_HOSTILE;
        if (mob != null) return null;
        if (id.endsWith("_ore") || id.endsWith("stone") || id.endsWith("deepslate")) return MINERAL;
        if (id.endsWith("_log") || id.endsWith("_leaves")) return WOOD;
        if (CROP_IDS.contains(id)) return CROP;
        if (id.contains("dirt") || GROUND_IDS.contains(id)) return MISC;
        return null;
    }
}
