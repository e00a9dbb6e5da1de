package com.jalvelio.util;

import java.util.Set;

/**
 * Categorisation des mobs Minecraft vanilla.
 */
public enum MobCategory {

    /** Mobs pacifiques : animaux de ferme, nature, ambiance. */
    PASSIVE,

    /** Mobs normalement neutres jusqu'à être provoqués : loups, endermen, iron golem... */
    NEUTRAL,

    /** Mobs hostiles : squelettes, zombies, créepers, sorcières... */
    HOSTILE,

    /** Boss : Wither, Ender Dragon. Non modifiables. */
    BOSS;

    // ── Registre de classification ────────────────────────

    private static final Set<String> PASSIVE_IDS = Set.of(
        "minecraft:cow", "minecraft:pig", "minecraft:sheep", "minecraft:chicken",
        "minecraft:rabbit", "minecraft:fox", "minecraft:bee", "minecraft:bat",
        "minecraft:axolotl", "minecraft:glow_squid", "minecraft:squid",
        "minecraft:cod", "minecraft:salmon", "minecraft:tropical_fish",
        "minecraft:pufferfish", "minecraft:turtle", "minecraft:parrot",
        "minecraft:donkey", "minecraft:horse", "minecraft:mule",
        "minecraft:mooshroom", "minecraft:strider"
    );

    private static final Set<String> NEUTRAL_IDS = Set.of(
        "minecraft:wolf", "minecraft:polar_bear", "minecraft:dolphin",
        "minecraft:enderman", "minecraft:cave_spider", "minecraft:llama",
        "minecraft:trader_llama", "minecraft:panda", "minecraft:goat",
        "minecraft:bee",
        "minecraft:iron_golem", "minecraft:piglin", "minecraft:zombified_piglin",
        "minecraft:hoglin"
    );

    private static final Set<String> HOSTILE_IDS = Set.of(
        "minecraft:zombie", "minecraft:skeleton", "minecraft:creeper",
        "minecraft:spider", "minecraft:witch", "minecraft:pillager",
        "minecraft:ravager", "minecraft:phantom", "minecraft:slime",
        "minecraft:drowned", "minecraft:husk", "minecraft:stray",
        "minecraft:vindicator", "minecraft:evoker", "minecraft:vex",
        "minecraft:blaze", "minecraft:ghast", "minecraft:magma_cube",
        "minecraft:wither_skeleton", "minecraft:endermite", "minecraft:silverfish",
        "minecraft:guardian", "minecraft:elder_guardian", "minecraft:shulker",
        "minecraft:zombie_villager", "minecraft:zombie_horse", "minecraft:illusioner",
        "minecraft:zoglin", "minecraft:piglin_brute"
    );

    private static final Set<String> BOSS_IDS = Set.of(
        "minecraft:wither", "minecraft:ender_dragon", "minecraft:elder_guardian"
    );

    // ── API principale ────────────────────────────────────

    /**
     * Retourne la catégorie d'un mob à partir de son ID de ressource.
     *
     * @param mobId Identifiant du mob (ex. "minecraft:zombie")
     * @return MobCategory correspondante, ou null si non reconnu
     */
    public static MobCategory of(String mobId) {
        if (mobId == null) return null;
        String id = mobId.toLowerCase();
        if (BOSS_IDS.contains(id))    return BOSS;
        if (PASSIVE_IDS.contains(id)) return PASSIVE;
        if (NEUTRAL_IDS.contains(id)) return NEUTRAL;
        if (HOSTILE_IDS.contains(id)) return HOSTILE;
        return null;
    }

    /** True si cette catégorie est considérée modifiable (tout sauf BOSS). */
    public boolean isModifiable() { return this != BOSS; }
}
