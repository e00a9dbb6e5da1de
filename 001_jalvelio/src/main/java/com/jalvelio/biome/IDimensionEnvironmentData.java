package com.jalvelio.biome;

import com.jalvelio.util.HealthCategory;

import java.util.Map;

/**
 * Interface des données environnementales agrégées au niveau DIMENSION.
 *
 * <p>Le score dimension est dérivé des scores de santé de tous les biomes du registre.
 */
public interface IDimensionEnvironmentData {

    // ── Score principal ──────────────────────────────────────────────────

    /**
     * Score de santé agrégé au niveau dimension.
     * Score élevé signifie environnement plus sain.
     */
    float getHealthScore();

    /**
     * {@link HealthCategory} associée au score de santé courant.
     * Évite le doublon {@code HealthCategory.fromScore(getHealthScore())}.
     */
    default HealthCategory getHealthCategory() {
        return HealthCategory.fromScore(getHealthScore());
    }

    // ── Mise à jour ────────────────────────────────────────────────────────────

    /**
     * Recalcule le score dimension depuis les données biome du registre.
     *
     * @param registry registre biome global ; doit être déjà recalculé avec les snapshots
     */
    void recalculate(BiomeEnvironmentRegistry registry);

    // ── Sérialisation ────────────────────────────────────────────────────────────

    /**
     * Convertit vers {@code Map<String, Float>} pour stockage.
     *
     * <p>Seul champ produit : {@code "healthScore"}.
     */
    Map<String, Float> serialize();

    /**
     * Relecture d'une map produite par {@link #serialize()}.
     *
     * @param data map chargée depuis le stockage
     */
    void deserialize(Map<String, Float> data);

    // ── Aides debug ────────────────────────────────────────────────────

    /**
     * Version lisible pour les logs.
     *
     * @return état dimension, score et nom de catégorie
     */
    default String toDebugString() {
        return String.format(
                "DimEnv[health=%.1f cat=%s]",
                getHealthScore(),
                getHealthCategory().name()
        );
    }
}
