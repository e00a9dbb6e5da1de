package com.jalvelio.util;

import com.jalvelio.biome.IBiomeEnvironmentData;
import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;
import com.jalvelio.network.PlayerData;
import com.jalvelio.world.AtmosphereProfile;
import com.jalvelio.world.ChunkVisualizer;
import com.jalvelio.world.EcoParticleSpawner;
import com.jalvelio.world.EcoWeatherController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * Version-agnostic implementation of the EcoSystem server tick logic.
 *
 * <p>Operates entirely through {@link IEcoLevel} so it can be reused across
 * mod loaders.
 *
 * <p>Tick frequencies are read from {@link EcoDebugConfig} at call time so
 * that changes take effect immediately.
 */
public final class EcoTickScheduler {

    private static final Logger LOG = Logger.getLogger("ecosystem");

    // ── Counters ──────────────────────────────────────────────────────────────

    private int fastCounter   = 0;
    private int mediumCounter = 0;
    private int slowCounter   = 0;

    /**
     * Cache of the last biome HealthCategory sent per player UUID.
     */
    private final Map<UUID, HealthCategory> lastSentBiomeCategory = new HashMap<>();

    /**
     * Cache of the last sent biome score per player UUID.
     */
    private final Map<UUID, Float> lastSentBiomeScore = new HashMap<>();

    /**
     * Cache of the last sent biome name per player UUID.
     */
    private final Map<UUID, String> lastSentBiomeName = new HashMap<>();

    /**
     * Starts as null, so the first slow tick always sends an atmosphere packet.
     */
    private HealthCategory lastSentAtmosphereCategory = null;

    // ── Conversion helper ─────────────────────────────────────────────────────

    private static ChunkState healthCategoryToChunkState(HealthCategory cat) {
        // This switch expression has no default, so adding a HealthCategory constant will not
        // compile until it is mapped here.
        return switch (cat) {
            case THRIVING  -> ChunkState.FLOURISHING;
            case STABLE    -> ChunkState.INTACT;
            case STRESSED  -> ChunkState.STRESSED;
            case DEGRADED  -> ChunkState.DAMAGED;
            case COLLAPSED -> ChunkState.EXHAUSTED;
        };
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Must be called once per server tick.  Dispatches fast/medium/slow work
     * according to the current {@link EcoDebugConfig} intervals.
     *
     * @param level the server level for this tick
     */
    public void onServerTick(IEcoLevel level) {
        fastCounter++;
        mediumCounter++;
        slowCounter++;

        // Intervals are re-read on every call. Using >= means that if an interval drops below the
        // current count, the tier fires on the next tick instead of being skipped.
        if (fastCounter >= EcoDebugConfig.fastTickInterval) {
            fastCounter = 0;
            doFastTick(level);
        }

        if (mediumCounter >= EcoDebugConfig.mediumTickInterval) {
            mediumCounter = 0;
            doMediumTick(level);
        }

        if (slowCounter >= EcoDebugConfig.slowTickInterval) {
            slowCounter = 0;
            doSlowTick(level);
        }
    }

    // ── Fast tick ────────────────────────────────────────────────────────────

    private void doFastTick(IEcoLevel level) {
        // Tick chunk data within 8 chunks of each player, then flush pending block mods.
        Set<Long> visited = new HashSet<>();
        for (int[] playerPos : level.getPlayerBlockPositions()) {
            // An arithmetic shift by 4 floors toward negative infinity, so block -1 maps to chunk
            // -1, not 0.
            int pcx = playerPos[0] >> 4;
            int pcz = playerPos[1] >> 4;
            for (int dx = -8; dx <= 8; dx++) {
                for (int dz = -8; dz <= 8; dz++) {
                    int cx  = pcx + dx;
                    int cz  = pcz + dz;
                    // Packs the chunk coordinates into one long: cx in the high 32 bits, cz in the
                    // low 32. The mask stops a negative cz from sign-extending over cx; for
                    // example, cx=1, cz=-1 gives 0x00000001_FFFFFFFF.
                    long key = ((long) cx << 32) | (cz & 0xFFFFFFFFL);
                    // Players with overlapping 17x17 ranges share chunks, so the visited set makes
                    // each chunk tick at most once per fast tick.
                    if (visited.add(key)) {
                        // getChunkData takes block coordinates, so the chunk is addressed by its
                        // minimum corner (cx * 16, cz * 16).
                        level.getChunkData(cx << 4, cz << 4)
                             .ifPresent(IChunkEnvironmentData::tick);
                    }
                }
            }
        }
        // Runs only after every nearby chunk has ticked, so block changes queued by those ticks
        // are included in this flush.
        level.processPendingBlockMods();
    }

    // ── Medium tick ──────────────────────────────────────────────────────────

    private void doMediumTick(IEcoLevel level) {
        // 0. Aggregate biome health
        level.triggerBiomeAggregation();

        // Pre-compute player-proximity set once (used by multiple steps below)
        Set<Long> nearPlayerChunks = new HashSet<>();
        // Radius 4 gives a 9x9 block of 81 chunks per player. It is narrower than the fast tick's
        // radius of 8.
        for (int[] pos : level.getPlayerBlockPositions()) {
            int pcx = pos[0] >> 4;
            int pcz = pos[1] >> 4;
            for (int dx = -4; dx <= 4; dx++) {
                for (int dz = -4; dz <= 4; dz++) {
                    nearPlayerChunks.add(((long)(pcx + dx) << 32) | ((pcz + dz) & 0xFFFFFFFFL));
                }
            }
        }

        // 1. Queue block visuals toward the state matching the chunk's biome health
        for (int[] cc : level.getLoadedChunkCoords()) {
            int cx = cc[0], cz = cc[1];
            level.getChunkData(cx << 4, cz << 4).ifPresent(data -> {
                String biomeId = level.getBiomeForChunk(cx, cz);
                // A chunk with no biome id or no biome data falls back to STABLE, which makes its
                // target INTACT.
                HealthCategory biomeCat = biomeId != null
                    ? level.getBiomeData(biomeId).map(b -> HealthCategory.fromScore(b.getHealthScore())).orElse(HealthCategory.STABLE)
                    : HealthCategory.STABLE;
                ChunkState targetState = healthCategoryToChunkState(biomeCat);

                boolean isClose = nearPlayerChunks.contains(((long) cx << 32) | (cz & 0xFFFFFFFFL));
                ChunkVisualizer.enqueueChunkState(level, cx, cz, data, targetState, isClose);
            });
        }

        // 2. Atmospheric particles — only near-player chunks
        HealthCategory dimCatForParticles = level.getDimensionData()
            .map(d -> HealthCategory.fromScore(d.getHealthScore()))
            .orElse(HealthCategory.STABLE);
        for (long key : nearPlayerChunks) {
            // Reverses the packing. The arithmetic shift restores cx with its sign, and the
            // narrowing cast turns the low half back into a signed cz (0xFFFFFFFF becomes -1).
            int cx = (int)(key >> 32);
            int cz = (int)(key & 0xFFFFFFFFL);
            level.getChunkData(cx << 4, cz << 4).ifPresent(data ->
                EcoParticleSpawner.spawnAtmosphericParticles(level, cx, cz, data.getChunkState(), dimCatForParticles));
        }

        // 3. Send biome status to players only when category, biome or score (> 1 pt) changed.
        HealthCategory dimCat = level.getDimensionData()
                .map(d -> HealthCategory.fromScore(d.getHealthScore()))
                .orElse(HealthCategory.STABLE);

        for (PlayerData pd : level.getConnectedPlayerData()) {
            IBiomeEnvironmentData biomeData = level.getBiomeData(pd.biomeId()).orElse(null);

            HealthCategory biomeCategory = biomeData != null
                    ? HealthCategory.fromScore(biomeData.getHealthScore())
                    : HealthCategory.STABLE;
            // Missing biome data reports a score of 0 while the category stays STABLE.
            float biomeScore = biomeData != null ? biomeData.getHealthScore() : 0f;

            HealthCategory lastCat   = lastSentBiomeCategory.get(pd.uuid());
            Float lastScore          = lastSentBiomeScore.get(pd.uuid());
            String lastBiomeName     = lastSentBiomeName.get(pd.uuid());

            // A null lastScore means nothing has been sent yet, which forces the first packet. A
            // score drift of 1 point or less is ignored: with a last score of 50.0, 50.8 is not
            // sent but 51.2 is.
            boolean changed = (lastCat != biomeCategory)
                    || lastScore == null
                    || Math.abs(lastScore - biomeScore) > 1f
                    || !pd.biomeId().equals(lastBiomeName);

            if (changed) {
                EcoBiomeStatusPacket pkt = new EcoBiomeStatusPacket(
                        biomeCategory, biomeScore, pd.biomeId(), dimCat);
                level.sendBiomeStatusToPlayer(pd.uuid(), pkt);
                // All three caches are updated together, so they only ever hold values that were
                // actually sent.
                lastSentBiomeCategory.put(pd.uuid(), biomeCategory);
                lastSentBiomeScore.put(pd.uuid(), biomeScore);
                lastSentBiomeName.put(pd.uuid(), pd.biomeId());
            }
        }

        // Clean up cache for disconnected players (keep only currently online UUIDs)
        if (mediumCounter % 10 == 0) {
            // Drops entries for players no longer connected, so the caches stay bounded by the
            // number of online players. A player who returns has no cached score, so the next
            // medium tick sends to them again.
            Set<UUID> online = new HashSet<>();
            for (PlayerData pd : level.getConnectedPlayerData()) online.add(pd.uuid());
            lastSentBiomeCategory.keySet().retainAll(online);
            lastSentBiomeScore.keySet().retainAll(online);
            lastSentBiomeName.keySet().retainAll(online);
        }
    }

    // ── Slow tick ────────────────────────────────────────────────────────────

    private void doSlowTick(IEcoLevel level) {
        // 1. Mark level data dirty
        level.markDirty();

        // 2. Queue restorations for chunks whose state improved since last applied
        Set<Long> nearPlayerChunks = new HashSet<>();
        for (int[] pos : level.getPlayerBlockPositions()) {
            int pcx = pos[0] >> 4, pcz = pos[1] >> 4;
            for (int dx = -4; dx <= 4; dx++)
                for (int dz = -4; dz <= 4; dz++)
                    nearPlayerChunks.add(((long)(pcx + dx) << 32) | ((pcz + dz) & 0xFFFFFFFFL));
        }
        for (int[] cc : level.getLoadedChunkCoords()) {
            int cx = cc[0], cz = cc[1];
            level.getChunkData(cx << 4, cz << 4).ifPresent(data -> {
                ChunkState current = data.getChunkState();
                ChunkState last    = data.getLastAppliedState();
                // Relies on ChunkState declaration order, where an earlier constant counts as an
                // improvement over the last applied state.
                if (current.ordinal() < last.ordinal()) {
                    long key = ((long) cx << 32) | (cz & 0xFFFFFFFFL);
                    boolean near = nearPlayerChunks.contains(key);
                    ChunkVisualizer.scheduleRestoration(level, cx, cz, data, near);
                    // lastAppliedState advances only once restoration reaches 100. Until then the
                    // chunk is rescheduled on every slow tick. Progress is reset so the next
                    // improvement starts from 0.
                    if (data.getRestorationProgress() >= 100) {
                        data.setLastAppliedState(current);
                        data.setRestorationProgress(0);
                    }
                }
            });
        }

        // 3. Weather
        HealthCategory dimCat = level.getDimensionData()
                .map(d -> HealthCategory.fromScore(d.getHealthScore()))
                .orElse(HealthCategory.STABLE);
        EcoWeatherController.checkAndApply(level, dimCat);

        // 4. Atmosphere packet — send only when dimension category changes
        if (dimCat != lastSentAtmosphereCategory) {
            AtmosphereProfile prof = AtmosphereProfile.forCategory(dimCat);
            EcoAtmospherePacket pkt = new EcoAtmospherePacket(
                    dimCat, prof.skyTint, prof.fogDensity, prof.fogColor);
            level.sendAtmosphereToAllPlayers(pkt);
            lastSentAtmosphereCategory = dimCat;
        }

        // 5. Debug summary on every slow tick when debug is enabled
        if (EcoDebugConfig.isDebugEnabled()) {
            String dimKey   = level.getDimensionKey();
            String category = level.getDimensionData()
                    .map(d -> HealthCategory.fromScore(d.getHealthScore()).name()
                            + " (" + String.format("%.1f", d.getHealthScore()) + ")")
                    .orElse("N/A");
            LOG.info("[EcoSystem] Dimension: " + dimKey + " → " + category);
            LOG.info("[EcoSystem] Biomes: " + level.getActiveBiomeCount()
                    + "  Chunks: " + level.getTrackedChunkCount());
        }
    }
}
