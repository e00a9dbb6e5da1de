package com.jalvelio.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Logger;

/**
 * Queue de modifications de blocs.
 *
 * Évite de poser des blocs directement dans les event listeners.
 *
 * Usage:
 * <pre>
 *   queue.enqueue(x, y, z, "minecraft:glass", false);
 *
 *   // BATCH_SIZE=64 entrées par appel
 *   queue.processBatch(consumer);
 * </pre>
 */
public final class BlockModificationQueue {

    private static final Logger LOG = Logger.getLogger("ecosystem");

    /** Nombre de blocs traités par processBatch(). */
    public static final int BATCH_SIZE = 64;

    /** Taille maximale de la queue pour éviter OOM. */
    private static final int MAX_SIZE = 10_000;

    private final Deque<BlockModEntry> queue = new ArrayDeque<>(256);

    /** Nombre de blocs traités lors du dernier processBatch(). */
    private int lastBatchProcessed = 0;

    /**
     * Clé du chunk prioritaire.
     * Long.MIN_VALUE = aucune priorité.
     */
    private long priorityChunkKey = Long.MIN_VALUE;

    // -------------------------------------------------------------------------
    // Entry

    /** Une entrée dans la queue. */
    public static final class BlockModEntry {
        public final int blockX, blockY, blockZ;
        /** Identifiant de bloc (ex: "minecraft:glass"). */
        public final String blockId;

        public BlockModEntry(int blockX, int blockY, int blockZ, String blockId) {
            this.blockX  = blockX;
            this.blockY  = blockY;
            this.blockZ  = blockZ;
            this.blockId = blockId;
        }
    }

    // -------------------------------------------------------------------------
    // API publique

    /**
     * Ajoute une modification de bloc à la queue.
     *
     * @param blockX       coordonnée X du bloc
     * @param blockY       coordonnée Y du bloc
     * @param blockZ       coordonnée Z du bloc
     * @param blockId      identifiant du bloc à poser
     * @param highPriority true = priorité haute (traité en premier dans le prochain batch)
     */
    public void enqueue(int blockX, int blockY, int blockZ, String blockId, boolean highPriority) {
        if (queue.size() >= MAX_SIZE) {
            // Évince l'entrée en fin de queue
            queue.removeLast();
        }

        BlockModEntry entry = new BlockModEntry(blockX, blockY, blockZ, blockId);
        if (highPriority) {
            queue.addFirst(entry);
        } else {
            queue.addLast(entry);
        }
    }

    /**
     * Traite au plus BATCH_SIZE entrées.
     *
     * @param consumer fonction appliquant la modification au monde
     *                 (reçoit x, y, z, blockId — retourne rien)
     */
    public void processBatch(BlockModConsumer consumer) {
        int processed = 0;
        while (!queue.isEmpty() && processed < BATCH_SIZE) {
            BlockModEntry e = queue.pollFirst();
            try {
                consumer.apply(e.blockX, e.blockY, e.blockZ, e.blockId);
            } catch (Exception ex) {
                LOG.warning("[EcoSystem] BlockModQueue consumer error: " + ex.getMessage());
            }
            processed++;
        }
        lastBatchProcessed = processed;
    }

    /** Supprime toutes les entrées pour un chunk donné. */
    public void clearChunk(int chunkX, int chunkZ) {
        int minX = chunkX << 4;
        int maxX = minX + 15;
        int minZ = chunkZ << 4;
        int maxZ = minZ + 15;
        queue.removeIf(e -> e.blockX >= minX && e.blockX <= maxX
                         && e.blockZ >= minZ && e.blockZ <= maxZ);
    }

    /** Vide toute la queue. */
    public void clear() {
        queue.clear();
    }

    /** Nombre d'entrées en attente. */
    public int size() { return queue.size(); }

    /** Nombre de blocs traités lors du dernier processBatch(). */
    public int getLastBatchProcessed() { return lastBatchProcessed; }

    /** Clé du chunk prioritaire. */
    public long getPriorityChunkKey() { return priorityChunkKey; }

    /** Définit le chunk prioritaire. */
    public void setPriorityChunkKey(long key) { this.priorityChunkKey = key; }

    // -------------------------------------------------------------------------
    // Consumer interface

    /**
     * Applique une modification de bloc.
     */
    @FunctionalInterface
    public interface BlockModConsumer {
        void apply(int x, int y, int z, String blockId);
    }
}
