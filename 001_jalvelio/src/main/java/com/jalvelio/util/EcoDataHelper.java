package com.jalvelio.util;

import com.jalvelio.biome.IBiomeEnvironmentData;
import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;

import java.util.Optional;

/**
 * Helper utilitaire pour accéder aux données de façon sécurisée.
 *
 * <p>Simplifie les checks nullables pour les accès courants.
 *
 * <pre>
 *   int score = EcoDataHelper.getChunkData(level, blockX, blockZ)
 *       .map(IChunkEnvironmentData::getPresence)
 *       .orElse(0);
 * </pre>
 */
public final class EcoDataHelper {

    private EcoDataHelper() {}

    /**
     * Récupère les données de chunk de façon sécurisée.
     *
     * @param level Le niveau
     * @param blockX Coordonnée X du bloc
     * @param blockZ Coordonnée Z du bloc
     * @return Optional contenant les données du chunk, ou empty si invalide
     */
    public static Optional<IChunkEnvironmentData> getChunkData(IEcoLevel level, int blockX, int blockZ) {
        return level.getChunkData(blockX, blockZ);
    }

    /**
     * Récupère les données de biome de façon sécurisée.
     *
     * @param level Le niveau
     * @param biomeId ID du biome (ex: "minecraft:plains")
     * @return Optional contenant les données du biome, ou empty si invalide
     */
    public static Optional<IBiomeEnvironmentData> getBiomeData(IEcoLevel level, String biomeId) {
        return level.getBiomeData(biomeId);
    }

    /**
     * Récupère les données de dimension de façon sécurisée.
     *
     * @param level Le niveau
     * @return Optional contenant les données de la dimension, ou empty si invalide
     */
    public static Optional<IDimensionEnvironmentData> getDimensionData(IEcoLevel level) {
        return level.getDimensionData();
    }

    /**
     * Récupère rapidement la catégorie de dimension.
     *
     * @param level Le niveau
     * @return La catégorie de santé de la dimension
     */
    public static HealthCategory getDimensionCategory(IEcoLevel level) {
        return getDimensionData(level)
                .map(IDimensionEnvironmentData::getHealthCategory)
                .orElse(HealthCategory.STABLE);
    }
}
