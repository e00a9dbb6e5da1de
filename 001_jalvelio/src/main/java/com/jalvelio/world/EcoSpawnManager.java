package com.jalvelio.world;

import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoLevel;
import com.jalvelio.util.MobCategory;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.Random;

/**
 * EcoSpawnManager
 *
 * Top-level coordinator for mob spawn weight modification.
 * Reads ChunkState + DimensionHealthScore from IEcoLevel, looks up the
 * multiplier from SpawnModifierProfile, checks special rules from
 * EcoSpawnRules, and returns a final Float modifier consumed by the
 * platform's spawn event hook.
 *
 * ── Integration ──────────────────────────────────────────────────────────────
 * Call shouldCancelSpawn() at the point in your spawn loop where you check
 * MobSpawnSettings.SpawnerData.weight. If it returns true, skip the spawn.
 *
 * Call getModifier() in your custom spawn weight logic to scale the weight
 * of individual mob entries in the BiomeSpawns table.
 *
 * ── Session reset ─────────────────────────────────────────────────────────────
 * On a session reset, call:
 *   EcoSpawnManager.setSessionReset(true)
 * All modifiers return 1.0f while the flag is set.
 */
public final class EcoSpawnManager {

    /** When true, all modifiers return 1.0f (vanilla behaviour). */
    private static volatile boolean sessionReset = false;

    /** Ring buffer of the last 10 spawn-modification history entries. */
    private static final int HISTORY_MAX = 10;
    private static final Deque<String> spawnHistory = new ArrayDeque<>(HISTORY_MAX);

    private static final Random RNG = new Random();

    private EcoSpawnManager() {}

    // ── Primary API ───────────────────────────────────────────────────────────

    /**
     * Returns true if this spawn attempt should be cancelled.
     * Use when your platform event does not allow direct weight modification.
     *
     * Check order (short-circuits on first decision):
     *   1. Not a modifiable category, or no chunk data → pass through
     *   2. Chunk-specific special rule blocks the mob
     *   3. Combined modifier is 0
     *   4. Final probability roll: random < modifier
     *
     * @param level         IEcoLevel wrapping the server level
     * @param blockX/blockZ block world position (for chunk lookup)
     * @param mobId         registry ID of the candidate mob
     * @param isNight       whether it is currently night
     * @param playerSlept   whether a player has skipped the night this tick
     * @return              true = cancel the spawn
     */
    public static boolean shouldCancelSpawn(
        IEcoLevel level, int blockX, int blockZ,
        String mobId, boolean isNight, boolean playerSlept
    ) {
        if (sessionReset) return false;

        MobCategory cat = MobCategory.of(mobId);
        if (cat == null || !cat.isModifiable()) return false;

        Context ctx = resolveContext(level, blockX, blockZ);
        if (ctx == null) return false;

        // ── Special rule checks ───────────────────────────────────────────────
        if (EcoSpawnRules.isBlockedBySpecialRule(ctx.chunkState, mobId)) {
            recordHistory(mobId, blockX >> 4, blockZ >> 4, 0f);
            return true;
        }

        // ── Probability roll ──────────────────────────────────────────────────
        float modifier = computeModifier(ctx, cat, mobId, isNight, playerSlept);

        if (modifier == 0f) {
            recordHistory(mobId, blockX >> 4, blockZ >> 4, 0f);
            return true;
        }
        if (!rollSpawnChance(modifier)) {
            recordHistory(mobId, blockX >> 4, blockZ >> 4, modifier);
            return true;
        }

        if (modifier != 1f) recordHistory(mobId, blockX >> 4, blockZ >> 4, modifier);
        return false;
    }

    /**
     * Returns the effective spawn weight multiplier for a given mob.
     * Use when your platform exposes a weight field you can scale directly.
     *
     * @param level       IEcoLevel
     * @param blockX/blockZ block world position
     * @param mobId       registry ID
     * @param isNight     time check result
     * @param playerSlept time check result
     * @return            modifier in [0.0, 4.0], or 1.0 for non-modifiable mobs
     */
    public static float getModifier(
        IEcoLevel level, int blockX, int blockZ,
        String mobId, boolean isNight, boolean playerSlept
    ) {
        if (sessionReset) return 1.0f;

        MobCategory cat = MobCategory.of(mobId);
        if (cat == null || !cat.isModifiable()) return 1.0f;

        Context ctx = resolveContext(level, blockX, blockZ);
        if (ctx == null) return 1.0f;

        return computeModifier(ctx, cat, mobId, isNight, playerSlept);
    }

    /**
     * Returns the full modifier triple for display in the HUD.
     * Passive, Neutral, Hostile (in that order).
     *
     * @return float[3]: { passive, neutral, hostile }, or null if no chunk data
     */
    public static float[] getModifiers(IEcoLevel level, int blockX, int blockZ) {
        if (sessionReset) return new float[]{1f, 1f, 1f};
        Context ctx = resolveContext(level, blockX, blockZ);
        if (ctx == null) return null;
        return new float[]{
            SpawnModifierProfile.getPassiveMultiplier(ctx.chunkState, ctx.biomeCat),
            SpawnModifierProfile.getNeutralMultiplier(ctx.chunkState, ctx.biomeCat),
            SpawnModifierProfile.getHostileMultiplier(ctx.chunkState, ctx.biomeCat)
        };
    }

    /**
     * Returns which active special rules apply to the current position.
     * Used by the HUD to show "spawning suppressed" or "spawn boost" messages.
     */
    public static List<EcoSpawnRules.ActiveRule> getActiveRules(
        IEcoLevel level, int blockX, int blockZ,
        boolean isNight, boolean playerSlept
    ) {
        Context ctx = resolveContext(level, blockX, blockZ);
        if (ctx == null) return Collections.emptyList();
        return EcoSpawnRules.getActiveRules(ctx.chunkState, ctx.biomeCat, ctx.biomeId, isNight, playerSlept);
    }

    /**
     * Probabilistic spawn roll. Returns true if the mob should spawn.
     * Modifier of 0 always returns false; modifier >= 1 always returns true.
     */
    public static boolean rollSpawnChance(float modifier) {
        if (modifier <= 0f) return false;
        if (modifier >= 1f) return true;
        return RNG.nextFloat() < modifier;
    }

    /** Sets the session-reset flag (disables all modifiers). */
    public static void setSessionReset(boolean reset) { sessionReset = reset; }

    public static boolean isSessionReset() { return sessionReset; }

    /** Returns the last 10 spawn-modification history entries for the HUD. */
    public static synchronized List<String> getSpawnHistory() {
        return List.copyOf(spawnHistory);
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    private static synchronized void recordHistory(String mobId, int cx, int cz, float modifier) {
        String entry = mobId + " @ (" + cx + "," + cz + ") modifier=" +
                       String.format("%.2f", modifier);
        if (spawnHistory.size() >= HISTORY_MAX) spawnHistory.pollFirst();
        spawnHistory.addLast(entry);
    }

    private record Context(ChunkState chunkState, HealthCategory biomeCat, String biomeId) {}

    private static Context resolveContext(IEcoLevel level, int blockX, int blockZ) {
        // Chunk state
        Optional<IChunkEnvironmentData> chunkOpt = level.getChunkData(blockX, blockZ);
        if (chunkOpt.isEmpty()) return null;

        ChunkState cs = chunkOpt.get().getChunkState();
        if (cs == null) cs = ChunkState.INTACT;

        // Biome id is not resolved here and is left empty
        String biomeId = "";

        // Biome health category
        Optional<IDimensionEnvironmentData> dimOpt = level.getDimensionData();
        HealthCategory biomeCat = dimOpt.isPresent()
            ? HealthCategory.fromScore(dimOpt.get().getHealthScore())
            : HealthCategory.STABLE;

        return new Context(cs, biomeCat, biomeId);
    }

    private static float computeModifier(
        Context ctx, MobCategory cat, String mobId,
        boolean isNight, boolean playerSlept
    ) {
        float base    = SpawnModifierProfile.getMultiplier(ctx.chunkState, ctx.biomeCat, cat);
        float special = EcoSpawnRules.getSpecialMultiplier(
            ctx.chunkState, ctx.biomeCat, ctx.biomeId, mobId, isNight, playerSlept);
        float combined = base * special;
        // Clamp to [0, 4]
        return Math.max(0f, Math.min(4f, combined));
    }
}
