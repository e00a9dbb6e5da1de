package com.jalvelio.biome;

import com.jalvelio.capability.ChunkSnapshot;
import com.jalvelio.capability.IChunkEnvironmentData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Agrège les données brutes des {@link IChunkEnvironmentData} en données biome.
 *
 * <h3>Pipeline d'agrégation :</h3>
 * <pre>
 *   toutes chunk        → ChunkSnapshot
 *   ChunkSnapshots      → groupés par biomeId
 *   groupes par biome   → recalculateFromSnapshots() pondéré
 *                             poids 1.0 — chunk intérieur
 *                             poids 0.5 — chunk bordure biome
 *   BiomeEnvironmentData → moyennes pondérées de ses ChunkSnapshots
 *   DimensionEnvironmentData → moyenne des BiomeEnvironmentData pondérée par nombre de chunks
 * </pre>
 *
 * <h3>Pipeline snapshot :</h3>
 * <ul>
 *   <li>{@code toSnapshot()} n'est appelé qu'une seule fois par chunk.</li>
 *   <li>{@code isBorderChunk()} reçoit un {@code Map<Long, String>} simple.</li>
 * </ul>
 */
public final class BiomeAggregator {

    /**
     * This is a static-only utility and is never instantiated.
     */
    private BiomeAggregator() {}

    // ════════════════════════════════════════════════════════════════
    // Point d'entrée principal
    // ════════════════════════════════════════════════════════════════

    /**
     * Lance le pipeline complet d'agrégation biome → dimension.
     *
     * @param rawChunks            liste des entrées collectées (une par chunk)
     * @param registry             registre des données biome à mettre à jour
     * @param dimensionData        donnée dimension à mettre à jour, peut être {@code null}
     * @param markDirty            appelé après recalcul pour sauvegarde, peut être {@code null}
     */
    public static void aggregate(
            List<RawChunkEntry> rawChunks,
            BiomeEnvironmentRegistry registry,
            IDimensionEnvironmentData dimensionData,
            Runnable markDirty) {

        // With no entries nothing is recalculated: stored biome and dimension data stay as they
        // were and markDirty is not run.
        if (rawChunks.isEmpty()) return;

        // ── Convertit toutes les entrées brutes en ChunkSnapshot ───────────────────
        // toSnapshot est appelé une seule fois par chunk, fournissant biomeId + chunkKey
        List<ChunkSnapshot> snapshots = new ArrayList<>(rawChunks.size());
        for (RawChunkEntry e : rawChunks)
            snapshots.add(e.data.toSnapshot(e.biomeId, e.chunkKey));

        // ── Groupe les snapshots par biomeId ─────────────────────────────────────────
        Map<String, List<ChunkSnapshot>> byBiome = new HashMap<>();
        // Map chunkKey → biomeId pour le calcul de bordure (isBorderChunk)
        Map<Long, String> keyBiome = new HashMap<>(snapshots.size());
        for (ChunkSnapshot s : snapshots) {
            byBiome.computeIfAbsent(s.biomeId, k -> new ArrayList<>()).add(s);
            // keyBiome must hold every chunk of every biome before any recalculation, so the
            // border check can see neighbours of other biomes. If a chunkKey repeats, the last
            // entry's biomeId wins.
            keyBiome.put(s.chunkKey, s.biomeId);
        }

        // ── Recalcule chaque biome depuis ses snapshots, pondérés selon la bordure ──
        byBiome.forEach((biomeId, biomeSnaps) ->
                registry.getBiomeData(biomeId)
                        .recalculateFromSnapshots(biomeSnaps, keyBiome, biomeId));

        // ── Recalcule la donnée dimension depuis tous les biomes ────────────────────
        if (dimensionData != null)
            dimensionData.recalculate(registry);

        // This comes last so that saving sees the final biome and dimension values.
        if (markDirty != null) markDirty.run();
    }

    // ════════════════════════════════════════════════════════════════
    // Point d'entrée secondaire — map pré-groupée
    // ════════════════════════════════════════════════════════════════

    /**
     * Version alternative qui accepte une map pré-groupée de {@link IChunkEnvironmentData}.
     *
     * <p>Les {@link ChunkSnapshot} sont construits directement via {@code toSnapshot(biomeId,
     * 0L)}, en utilisant une clé de 0 ; le calcul de bordure biome ne s'applique pas dans ce
     * contexte puisque la map de clés est vide.
     *
     * @param biomeChunks    chunks pré-groupés par biomeId
     * @param registry       le registre des données biome à mettre à jour
     * @param dimensionData  optionnel ; peut être {@code null}
     * @param markDirty      callback marquant les données pour sauvegarde ; peut être {@code null}
     */
    public static void aggregate(
            Map<String, List<IChunkEnvironmentData>> biomeChunks,
            BiomeEnvironmentRegistry registry,
            IDimensionEnvironmentData dimensionData,
            Runnable markDirty) {

        if (biomeChunks.isEmpty()) return;

        // Map vide ; la pondération bordure biome ne s'applique pas ici.
        Map<Long, String> empty = Collections.emptyMap();

        // ── Convertit chaque biome en snapshots et recalcule ───────────────────────
        biomeChunks.forEach((biomeId, chunks) -> {
            List<ChunkSnapshot> snaps = new ArrayList<>(chunks.size());
            for (IChunkEnvironmentData c : chunks)
                snaps.add(c.toSnapshot(biomeId, 0L));
            registry.getBiomeData(biomeId)
                    .recalculateFromSnapshots(snaps, empty, biomeId);
        });

        // ── Recalcule la donnée dimension depuis tous les biomes ────────────
        if (dimensionData != null)
            dimensionData.recalculate(registry);

        if (markDirty != null) markDirty.run();
    }

    // ════════════════════════════════════════════════════════════════
    // RawChunkEntry
    // ════════════════════════════════════════════════════════════════

    /**
     * Entrée brute d'un chunk.
     * Porte la donnée brute + le {@code biomeId} + la {@code chunkKey} pour que le pipeline
     * d'agrégation puisse construire un {@link ChunkSnapshot} complet.
     */
    public static final class RawChunkEntry {
        /** La donnée chunk brute. */
        public final IChunkEnvironmentData data;
        /** L'identifiant du biome où ce chunk se trouve. */
        public final String biomeId;
        /**
         * La clé de chunk, en blocs du coin du chunk : {@code ((long) blockX << 32) | (blockZ & 0xFFFFFFFFL)}.
         * Utilisée pour le calcul de bordure biome dans le pipeline d'agrégation.
         */
        public final long   chunkKey;

        /**
         * Example key: blockX = 16 and blockZ = -16 give (16L << 32) | 0xFFFFFFF0 =
         * 0x00000010FFFFFFF0. The mask stops a negative Z from sign-extending over the X bits.
         */
        public RawChunkEntry(IChunkEnvironmentData data, String biomeId, long chunkKey) {
            this.data     = data;
            this.biomeId  = biomeId;
            this.chunkKey = chunkKey;
        }
    }
}
