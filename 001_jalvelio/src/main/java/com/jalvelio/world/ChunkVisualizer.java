package com.jalvelio.world;

import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.util.BlockModificationQueue;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.IEcoLevel;

/**
 * ChunkVisualizer
 *
 * Le sol d'un chunk montre son état : le bloc du dessus de chaque colonne
 * passe de la forme intacte (grass_block) à la forme dégradée (coarse_dirt)
 * et inversement.
 *
 * ── Part de colonnes dégradées ───────────────────────────────────────────────
 *   FLOURISHING, INTACT → 0 %
 *   STRESSED            → 25 %
 *   DAMAGED             → 60 %
 *   EXHAUSTED           → 100 %
 * Le rang de chaque colonne est fixe (hash de ses x,z monde) : les appels
 * successifs choisissent les mêmes colonnes, et une colonne dégradée à un
 * état le reste aux états pires. Les autres blocs ne sont jamais touchés.
 */
public final class ChunkVisualizer {

    private ChunkVisualizer() {}

    private static final String INTACT_BLOCK   = "minecraft:grass_block";
    private static final String DEGRADED_BLOCK = "minecraft:coarse_dirt";

    /** Restauration : une tranche de 4 rangées z par appel, +25 % à chaque fois. */
    private static final int SLICE_ROWS       = 4;
    private static final int RESTORATION_STEP = 25;

    // ── API ───────────────────────────────────────────────────────────────────

    /**
     * Applique tout de suite l'état courant du chunk et l'enregistre comme dernier appliqué.
     *
     * @return nombre de blocs changés
     */
    public static int applyImmediate(IEcoLevel level, int chunkX, int chunkZ, IChunkEnvironmentData data) {
        ChunkState state = data.getChunkState();
        int changed = swapColumns(level, chunkX, chunkZ, state, 0, 16, level::setBlock);
        data.setLastAppliedState(state);
        return changed;
    }

    /** Met en queue les changements vers {@code target} (haute priorité près d'un joueur). */
    public static void enqueueChunkState(IEcoLevel level, int chunkX, int chunkZ,
                                         IChunkEnvironmentData data, ChunkState target, boolean highPriority) {
        BlockModificationQueue queue = level.getBlockModQueue();
        swapColumns(level, chunkX, chunkZ, target, 0, 16,
                (x, y, z, id) -> queue.enqueue(x, y, z, id, highPriority));
    }

    /**
     * Met en queue une tranche du retour vers l'état courant et avance restorationProgress ;
     * EcoTickScheduler enregistre le nouvel état une fois 100 atteint.
     */
    public static void scheduleRestoration(IEcoLevel level, int chunkX, int chunkZ,
                                           IChunkEnvironmentData data, boolean highPriority) {
        BlockModificationQueue queue = level.getBlockModQueue();
        int progress = data.getRestorationProgress();
        int fromZ = progress / RESTORATION_STEP * SLICE_ROWS;
        swapColumns(level, chunkX, chunkZ, data.getChunkState(), fromZ, fromZ + SLICE_ROWS,
                (x, y, z, id) -> queue.enqueue(x, y, z, id, highPriority));
        data.setRestorationProgress(progress + RESTORATION_STEP);
    }

    /**
     * Met en queue le retour de chaque bloc dégradé à sa forme intacte,
     * puis enregistre INTACT sans restauration en cours.
     */
    public static void enqueueReset(IEcoLevel level, int chunkX, int chunkZ, IChunkEnvironmentData data) {
        BlockModificationQueue queue = level.getBlockModQueue();
        // Priorité basse : passe après les changements déjà en queue pour ce chunk
        swapColumns(level, chunkX, chunkZ, ChunkState.INTACT, 0, 16,
                (x, y, z, id) -> queue.enqueue(x, y, z, id, false));
        data.setLastAppliedState(ChunkState.INTACT);
        data.setRestorationProgress(0);
    }

    // ── Colonnes ──────────────────────────────────────────────────────────────

    /**
     * Envoie à {@code sink} l'échange de chaque colonne (rangées z de fromZ à toZ exclu)
     * dont le bloc du dessus n'a pas la forme voulue pour {@code target}.
     *
     * @return nombre d'échanges envoyés
     */
    private static int swapColumns(IEcoLevel level, int chunkX, int chunkZ, ChunkState target,
                                   int fromZ, int toZ, BlockModificationQueue.BlockModConsumer sink) {
        int share = degradedShare(target);
        int changed = 0;
        for (int lz = fromZ; lz < toZ; lz++) {
            for (int lx = 0; lx < 16; lx++) {
                int x = (chunkX << 4) + lx;
                int z = (chunkZ << 4) + lz;
                int y = level.getSurfaceY(chunkX, chunkZ, lx, lz);
                boolean degraded = columnRank(x, z) < share;
                // Seule la forme opposée est échangée ; un bloc déjà bon ou étranger reste
                String from = degraded ? INTACT_BLOCK : DEGRADED_BLOCK;
                if (!from.equals(level.getBlock(x, y, z))) continue;
                sink.apply(x, y, z, degraded ? DEGRADED_BLOCK : INTACT_BLOCK);
                changed++;
            }
        }
        return changed;
    }

    /** Part (en %) des colonnes montrant la forme dégradée. */
    private static int degradedShare(ChunkState state) {
        return switch (state) {
            case FLOURISHING, INTACT -> 0;
            case STRESSED -> 25;
            case DAMAGED -> 60;
            case EXHAUSTED -> 100;
        };
    }

    /** Rang fixe d'une colonne dans [0, 100), tiré de ses x,z monde. */
    private static int columnRank(int x, int z) {
        int h = x * 0x9E3779B1 + z * 0x85EBCA6B;
        h ^= h >>> 15;
        h *= 0x2C1B3C6D;
        h ^= h >>> 13;
        return Math.floorMod(h, 100);
    }
}
