package com.jalvelio.biome;

import com.jalvelio.event.EcoEventBus;
import com.jalvelio.util.HealthCategory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Implémentation concrète de {@link IDimensionEnvironmentData}
 *
 * <h3>Algorithme :</h3>
 * <pre>
 *   dimHealth = Σ(biomeScore * max(1, biomeChunkCount)) / Σ(max(1, biomeChunkCount))
 * </pre>
 *
 * <p>Les biomes les plus grands impactent davantage le score dimension.
 *
 * <h3>Score clampé sur [-1000, 1000].</h3>
 */
public class DimensionEnvironmentData implements IDimensionEnvironmentData {


    private float healthScore;
    /** Dernière catégorie connue ; null = premier recalcul. */
    private HealthCategory lastCategory = null;
    /** Identifiant de la dimension liée à cette instance — défaut "unknown". */
    private String dimensionId = "unknown";

    // ── Accesseurs ────────────────────────────────────────────────────────

    /**
     * Associe la dimension à cette instance, pour que
     * {@link com.jalvelio.event.EcoEventBus#fireDimensionCategoryChanged} reçoive
     * le bon identifiant.
     *
     * @param dimensionId identifiant de la dimension ("minecraft:overworld", etc.)
     */
    public void setDimensionId(String dimensionId) { this.dimensionId = dimensionId; }

    /** Identifiant de la dimension liée à cette instance. */
    public String getDimensionId() { return dimensionId; }

    /** Dernière catégorie enregistrée ({@code null} avant le premier recalcul). */
    public HealthCategory getLastCategory() { return lastCategory; }

    @Override
    public float getHealthScore() {
        return healthScore;
    }

    // ── Recalcul ─────────────────────────────────────────────────────────────

    @Override
    public void recalculate(BiomeEnvironmentRegistry registry) {
        Collection<IBiomeEnvironmentData> biomes = registry.getAllBiomes();
        if (biomes.isEmpty()) return;

        float totalWeight = 0f;
        float weightedSum = 0f;

        for (IBiomeEnvironmentData b : biomes) {
            int w = Math.max(1, b.getChunkCount());
            totalWeight += w;
            weightedSum += b.getHealthScore() * w;
        }

        float raw = (totalWeight > 0f) ? weightedSum / totalWeight : 0f;
        this.healthScore = Math.max(-1000.0f,
                            Math.min(1000.0f, raw));

        // ── Notification EcoEvent de la catégorie santé dimension ─
        HealthCategory prev = this.lastCategory;
        HealthCategory next = HealthCategory.fromScore(this.healthScore);
        this.lastCategory = next;
        EcoEventBus.fireDimensionCategoryChanged(dimensionId, prev, next);
    }

    // ── Sérialisation ─────────────────────────────────────────────────────────────

    @Override
    public Map<String, Float> serialize() {
        Map<String, Float> m = new HashMap<>(1);
        m.put("healthScore", healthScore);
        return m;
    }

    @Override
    public void deserialize(Map<String, Float> data) {
        this.healthScore  = data.getOrDefault("healthScore",  0f);
        this.lastCategory = HealthCategory.fromScore(this.healthScore);
    }
}
