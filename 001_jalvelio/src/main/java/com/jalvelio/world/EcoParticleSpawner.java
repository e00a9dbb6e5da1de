package com.jalvelio.world;

import com.jalvelio.util.ChunkState;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoLevel;

import java.util.Random;

/**
 * EcoParticleSpawner
 *
 * Spawns atmospheric particles over a chunk based on the dimension-level
 * HealthCategory.
 *
 * ── Integration ──────────────────────────────────────────────────────────────
 * Call spawnAtmosphericParticles() from a low-frequency random chunk tick
 * rather than every tick.
 *
 * ── Particles per category ───────────────────────────────────────────────────
 *   STABLE     → nothing (clean air)
 *   THRIVING   → spore_blossom_air + happy_villager
 *   STRESSED   → 2 × smoke
 *   DEGRADED   → 4 × smoke
 *   COLLAPSED  → 6 × large_smoke
 */
public final class EcoParticleSpawner {

    private EcoParticleSpawner() {}

    private static final Random RANDOM = new Random();

    /**
     * Spawns one round of ambient particles for the given chunk.
     *
     * @param level           IEcoLevel wrapping the server level
     * @param chunkX          chunk X (block X >> 4)
     * @param chunkZ          chunk Z (block Z >> 4)
     * @param chunkState      current chunk state (currently unused)
     * @param dimensionCategory current HealthCategory — selects particle type and count
     */
    public static void spawnAtmosphericParticles(
        IEcoLevel level,
        int chunkX, int chunkZ,
        ChunkState chunkState,
        HealthCategory dimensionCategory
    ) {
        // Stable dimensions get no particles
        if (dimensionCategory == HealthCategory.STABLE) return;

        if (dimensionCategory == HealthCategory.THRIVING) {
            // Spore blossoms + happy villagers in lush dims
            spawnSingle(level, chunkX, chunkZ, "minecraft:spore_blossom_air");
            spawnSingle(level, chunkX, chunkZ, "minecraft:spore_blossom_air");
            spawnSingle(level, chunkX, chunkZ, "minecraft:happy_villager");
            return;
        }

        String particleId;
        int count;
        switch (dimensionCategory) {
            case STRESSED -> { particleId = "minecraft:smoke";        count = 2; }
            case DEGRADED -> { particleId = "minecraft:smoke";        count = 4; }
            case COLLAPSED  -> { particleId = "minecraft:large_smoke";  count = 6; }
            default   -> { return; }
        }
        for (int i = 0; i < count; i++) {
            spawnSingle(level, chunkX, chunkZ, particleId);
        }
    }

    private static void spawnSingle(IEcoLevel level, int chunkX, int chunkZ, String particleId) {
        int localX = RANDOM.nextInt(16);
        int localZ = RANDOM.nextInt(16);
        int surfaceY = level.getSurfaceY(chunkX, chunkZ, localX, localZ);
        // Guard: skip unless the block above the surface is air
        String blockAbove = level.getBlock((chunkX << 4) + localX, surfaceY + 1, (chunkZ << 4) + localZ);
        if (!"minecraft:air".equals(blockAbove)) return;

        double wx = (chunkX << 4) + localX + 0.5;
        double wy = surfaceY + 2.5;
        double wz = (chunkZ << 4) + localZ + 0.5;

        level.spawnParticle(particleId, wx, wy, wz);
    }
}
