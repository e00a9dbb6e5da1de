/*
 * Turns a chunk's ecological state, its biome health and its biome id into per-mob spawn
 * multipliers and outright spawn blocks, keyed on namespaced mob ids such as "minecraft:bee".
 * getSpecialMultiplier sends each chunk state to one private bonus method. The damaged and
 * exhausted bonus methods first check the same block predicates that isBlockedBySpecialRule uses,
 * so a blocked mob also gets a multiplier of 0. getActiveRules builds readable lines that describe
 * the effects in force for each state. Every biome test is a substring match on the biome id.
 */
package com.jalvelio.world;

import com.jalvelio.util.ChunkState;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.MobCategory;

import java.util.ArrayList;
import java.util.List;

/** Multiplicateurs et blocages spéciaux du spawn selon l'état du chunk et le biome. */
public final class EcoSpawnRules {

    private EcoSpawnRules() {}

    /**
     * One display line describing a spawn effect in force for a chunk.
     */
    public record ActiveRule(String description) {}

    /**
     * FLOURISHING and INTACT share the same bonus, and only the exhausted branch reads isNight and
     * playerSlept. Mob ids not named in a branch get 1.0.
     */
    public static float getSpecialMultiplier(
            ChunkState chunkState, HealthCategory biomeCat,
            String biomeId, String mobId, boolean isNight, boolean playerSlept) {
        return switch (chunkState) {
            case FLOURISHING -> intactBonus(biomeCat, biomeId, mobId);
            case INTACT -> intactBonus(biomeCat, biomeId, mobId);
            case STRESSED -> stressedBonus(mobId);
            case DAMAGED -> damagedBonus(mobId);
            case EXHAUSTED -> exhaustedBonus(mobId, isNight, playerSlept);
        };
    }

    /**
     * Only DAMAGED and EXHAUSTED chunks can block a mob; every other state returns false.
     */
    public static boolean isBlockedBySpecialRule(ChunkState chunkState, String mobId) {
        return switch (chunkState) {
            case DAMAGED -> isDamagedBlocked(mobId);
            case EXHAUSTED -> isExhaustedBlocked(mobId);
            default -> false;
        };
    }

    // === Active rules ===

    public static List<ActiveRule> getActiveRules(ChunkState chunkState, HealthCategory biomeCat,
                                                   String biomeId, boolean isNight, boolean playerSlept) {
        // Lines are added in a fixed order for each state. A FLOURISHING or INTACT chunk whose
        // biome is not THRIVING returns an empty list, because the break leaves the switch before
        // anything is added.
        List<ActiveRule> rules = new ArrayList<>();
        switch (chunkState) {
            case FLOURISHING, INTACT -> {
                if (biomeCat != HealthCategory.THRIVING) break;   // comme intactBonus
                if (isForestBiome(biomeId) || hasFlowerTree(biomeId))
                    rules.add(new ActiveRule("Bee +100% (forest/flower biome)"));
                if (isForestBiome(biomeId))
                    rules.add(new ActiveRule("Fox +50% (forest/taiga)"));
                if (isAquaticBiome(biomeId))
                    rules.add(new ActiveRule("Axolotl +80% (aquatic biome)"));
            }
            case STRESSED -> {
                rules.add(new ActiveRule("Cave spider +40%"));
                rules.add(new ActiveRule("Bat +30%"));
                rules.add(new ActiveRule("Rabbit -60%"));
            }
            case DAMAGED -> {
                rules.add(new ActiveRule("Zombie +50% (low-light threshold)"));
                rules.add(new ActiveRule("Slime +40% (coarse dirt)"));
                rules.add(new ActiveRule("Bee BLOCKED"));
                rules.add(new ActiveRule("Fox BLOCKED"));
                rules.add(new ActiveRule("Panda BLOCKED"));
            }
            case EXHAUSTED -> {
                if (!playerSlept)
                    rules.add(new ActiveRule("Phantom day-spawn ACTIVE"));
                if (isNight)
                    rules.add(new ActiveRule("Wither Skeleton out-of-nether (1%)"));
                rules.add(new ActiveRule("All passives BLOCKED"));
                rules.add(new ActiveRule("Spider x4"));
                rules.add(new ActiveRule("Pillager +200%"));
            }
        }
        return rules;
    }

    private static float intactBonus(HealthCategory biomeCat, String biomeId, String mobId) {
        if (biomeCat != HealthCategory.THRIVING) return 1.0f;
        return switch (mobId) {
            // Example: in a THRIVING "minecraft:cherry_grove" a bee matches "cherry" and gets 2.0,
            // while in a THRIVING "minecraft:plains" it stays at 1.0.
            case "minecraft:bee" -> (hasFlowerTree(biomeId) || isForestBiome(biomeId)) ? 2.0f : 1.0f;
            case "minecraft:fox" -> isForestBiome(biomeId) ? 1.5f : 1.0f;
            case "minecraft:axolotl" -> isAquaticBiome(biomeId) ? 1.8f : 1.0f;
            default -> 1.0f;
        };
    }

    private static float stressedBonus(String mobId) {
        return switch (mobId) {
            case "minecraft:cave_spider" -> 1.4f;
            case "minecraft:bat" -> 1.3f;
            // Values below 1.0 cut spawns, so rabbits keep 40% of their usual rate.
            case "minecraft:rabbit" -> 0.4f;
            default -> 1.0f;
        };
    }

    private static float damagedBonus(String mobId) {
        // The block check runs first, so a blocked mob returns 0 whatever the switch below would
        // give.
        if (isDamagedBlocked(mobId)) return 0f;
        return switch (mobId) {
            case "minecraft:zombie" -> 1.5f;
            case "minecraft:slime" -> 1.4f;
            default -> 1.0f;
        };
    }

    private static boolean isDamagedBlocked(String mobId) {
        return mobId.equals("minecraft:bee")
                || mobId.equals("minecraft:fox")
                || mobId.equals("minecraft:panda");
    }

    private static float exhaustedBonus(String mobId, boolean isNight, boolean playerSlept) {
        // Any mob that MobCategory classes as PASSIVE returns 0 here, before the per-mob cases.
        if (isExhaustedBlocked(mobId)) return 0f;
        return switch (mobId) {
            // Phantoms double when the player has not slept and stay at 1.0 otherwise.
            case "minecraft:phantom" -> playerSlept ? 1.0f : 2.0f;
            // Wither skeletons can spawn in an exhausted chunk only at night; in daytime the
            // multiplier is 0.
            case "minecraft:wither_skeleton" -> isNight ? 1.0f : 0f;
            case "minecraft:spider" -> 4.0f;
            case "minecraft:pillager" -> 3.0f;
            default -> 1.0f;
        };
    }

    private static boolean isExhaustedBlocked(String mobId) {
        MobCategory cat = MobCategory.of(mobId);
        return cat == MobCategory.PASSIVE;
    }

    /**
     * Matches anywhere in the id, so "minecraft:birch_forest" and
     * "minecraft:old_growth_pine_taiga" both count as forest.
     */
    private static boolean isForestBiome(String biomeId) {
        return biomeId.contains("forest") || biomeId.contains("taiga")
                || biomeId.contains("birch") || biomeId.contains("jungle");
    }

    private static boolean isAquaticBiome(String biomeId) {
        return biomeId.contains("ocean") || biomeId.contains("river")
                || biomeId.contains("beach") || biomeId.contains("swamp");
    }

    private static boolean hasFlowerTree(String biomeId) {
        return biomeId.contains("flower") || biomeId.contains("meadow")
                || biomeId.contains("cherry");
    }
}
