package com.jalvelio.biome;

import com.jalvelio.capability.ChunkSnapshot;
import com.jalvelio.capability.IChunkEnvironmentData;

import java.util.List;
import java.util.Map;

/**
 * Interface des données environnementales agrégées au niveau BIOME.
 *
 * <h3>Hiérarchie de données :</h3>
 * <pre>
 *   IBiomeEnvironmentData
 *   │   └── agrège les ChunkSnapshots avec pondération bordure
 *   │
 *   └── IDimensionEnvironmentData
 *           └── agrège tous les IBiomeEnvironmentData pondérés par nombre de chunks
 * </pre>
 *
 * <h3>Pont snapshot :</h3>
 * <p>{@link #recalculateFromSnapshots} accepte des {@link ChunkSnapshot}, sans
 * {@link IChunkEnvironmentData} vivant. La map keyToBiome transfère les relations
 * chunk → biome globalement pour le calcul de bordure sur les voisins directs.
 *
 * <h3>Quatre scores thématiques :</h3>
 * <ul>
 *   <li><b>presence</b></li>
 *   <li><b>exploitation</b></li>
 *   <li><b>violence</b></li>
 *   <li><b>soin</b></li>
 * </ul>
 */
public interface IBiomeEnvironmentData {

    // ── Métrique score ────────────────────────────────────────────────────

    float getPresence();

    float getExploitation();

    float getViolence();

    float getSoin();

    // ── Gestion territoriale (basique) ────────────────────────────────────

    /** Nombre de chunks ayant contribué au dernier recalcul. */
    int getChunkCount();

    // ── Recalcul ──────────────────────────────────────────────────────

    void recalculate(List<IChunkEnvironmentData> chunks);

    /**
     * Algorithme pondéré avec prise en compte des bordures biome, depuis une liste {@link ChunkSnapshot}.
     *
     * <pre>
     *   border_weight = 0.5   si au moins un chunk voisin est absent ou dans un autre biome
     *                 = 1.0  si tous les voisins sont dans le même biome
     *   biome_score   = Σ(chunk_score * border_weight) / Σ(border_weight)
     * </pre>
     *
     * @param snaps       snapshots des chunks composant ce biome
     * @param keyToBiome  map {@code chunkKey → biomeId} transférant les relations chunk → biome
     *                    globalement pour le calcul de bordure
     * @param biomeId     identifiant biome ; utilisé pour le signal
     *                    {@code BiomeCategoryChanged} sur EcoEventBus.
     */
    void recalculateFromSnapshots(List<ChunkSnapshot> snaps, Map<Long, String> keyToBiome, String biomeId);

    // ── Score de santé ───────────────────────────────────────────────────────────────────────

    /**
     * Score de santé environnementale du biome.
     *
     * <pre>
     *   raw = soin*1.5 + presence*0.2 - (exploitation*1.2 + violence*1.0)
     *   biome_health = clamp(-1000, 1000, raw)
     * </pre>
     *
     * Sert de base à la pondération dimension
     * ({@code dimension_health = Σ(biome_health × chunk_count) / Σ(chunk_count)}).
     *
     * @return score de santé entre -1000 et 1000
     */
    float getHealthScore();

    /**
     * Convertit vers {@code Map<String, Float>} pour stockage.
     *
     * <p>Les clés produites sont : {@code "presence"}, {@code "exploitation"},
     * {@code "violence"}, {@code "soin"}, {@code "chunkCount"}.
     *
     * @return map relisible par {@link #deserialize}
     */
    Map<String, Float> serialize();

    /**
     * Relecture d'une map produite par {@link #serialize()}.
     *
     * <p>Après désérialisation, {@link #getChunkCount()} contient
     * le compte sauvegardé du biome.
     *
     * @param data map chargée depuis le stockage.
     */
    void deserialize(Map<String, Float> data);

    /**
     * Bornes de plage.
     */
    float MIN = 0.0f;
    float MAX = 1000.0f;

    // ── helper debug ──────────────────────────────────────────────────────────

    default String toDebugString() {
        return String.format(
            "BiomeEnv[P=%.1f E=%.1f V=%.1f S=%.1f Health=%.1f]",
            getPresence(), getExploitation(), getViolence(), getSoin(), getHealthScore()
        );
    }
}
