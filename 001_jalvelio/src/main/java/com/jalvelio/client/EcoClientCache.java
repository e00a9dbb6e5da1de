package com.jalvelio.client;

import com.jalvelio.util.HealthCategory;

/**
 * Mutable static cache of the current biome ecosystem state.
 */
public final class EcoClientCache {

    private EcoClientCache() {}

    // ── Données dérivées la santé ─────────────────────────────────────────────
    public static volatile HealthCategory currentBiomeCategory = HealthCategory.STABLE;
    public static volatile float          currentBiomeScore    = 0f;
    public static volatile String         currentBiomeName     = "minecraft:plains";
    public static volatile HealthCategory currentDimensionCategory = HealthCategory.STABLE;
    public static volatile long           lastUpdateTime       = 0L;

    // ── État précédent pour les animations ───────────────────────────────────
    public static volatile HealthCategory previousBiomeCategory = HealthCategory.STABLE;
    /** Timestamp du dernier changement de catégorie biome. */
    public static volatile long           categoryChangeTime   = 0L;

    // ── Nom du biome précédent (pour le fade texte) ──────────────────────────
    public static volatile String         previousBiomeName    = "";
    public static volatile long           biomeChangeTime      = 0L;

    // ── Transparence idle ────────────────────────────────────────────────────
    public static volatile long           lastMoveTime         = 0L;

    /**
     * Synchronized so that two updates cannot interleave the previous/current swaps below.
     */
    public static synchronized void update(HealthCategory biome, float score,
                                           String biomeName,
                                           HealthCategory dimensionCategory) {
        long now = System.currentTimeMillis();
        // The first update seeds the idle timer; otherwise idle time would be measured from 0 and
        // the HUD background would start out faded.
        if (lastMoveTime == 0L) lastMoveTime = now;
        // Détecter le changement de catégorie
        if (biome != currentBiomeCategory) {
            // The previous category is recorded only on a real change, so the colour animation
            // restarts only when the category actually changes.
            previousBiomeCategory = currentBiomeCategory;
            categoryChangeTime = now;
        }
        // Détecter le changement de biome (pour le fade texte)
        if (!biomeName.equals(currentBiomeName)) {
            previousBiomeName = currentBiomeName;
            biomeChangeTime = now;
        }
        currentBiomeCategory = biome;
        currentBiomeScore = score;
        currentBiomeName = biomeName;
        currentDimensionCategory = dimensionCategory;
        lastUpdateTime = now;
    }

    /** Réinitialise le timer idle. */
    public static void notifyPlayerMoved() {
        lastMoveTime = System.currentTimeMillis();
    }

    // ── Interpolation atmosphérique ───────────────────────────────────────────
    // Les champs "current" sont interpolés dans tickInterpolation().
    // Les champs "target" sont écrits par updateAtmosphere().

    public static volatile int   targetSkyTint     = 0;
    public static volatile int   currentSkyTint    = 0;
    public static volatile float targetFogDensity = 0f;
    public static volatile float currentFogDensity = 0f;
    public static volatile float targetFogStart    = 0f;
    public static volatile float currentFogStart   = 0f;
    public static volatile int   targetFogColor    = 0xFFFFFF;
    public static volatile int   currentFogColor   = 0xFFFFFF;

    /**
     * Interpolation lerp : chaque appel rapproche les valeurs courantes
     * de leurs cibles de 1 %.
     * Couleurs et densité sont interpolées de manière indépendante.
     */
    public static void tickInterpolation() {
        // Each call closes 1 % of the remaining gap, so the values approach their targets
        // geometrically; after 100 calls about 37 % of the gap remains.
        currentSkyTint    = lerpColor(currentSkyTint, targetSkyTint, 0.01f);
        currentFogColor   = lerpColor(currentFogColor, targetFogColor, 0.01f);
        currentFogDensity = lerpf(currentFogDensity, targetFogDensity, 0.01f);
        currentFogStart   = lerpf(currentFogStart, targetFogStart, 0.01f);
    }

    /**
     * Fixe les cibles — le lerp dans {@link #tickInterpolation()} les atteint progressivement.
     */
    public static synchronized void updateAtmosphere(int skyTint, float fogDensity, float fogStart, int fogColor) {
        targetSkyTint    = skyTint;
        targetFogDensity = fogDensity;
        targetFogStart   = fogStart;
        targetFogColor  = fogColor;
    }

    // ── Helpers lerp ─────────────────────────────────────────────────────────
    private static float lerpf(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static int lerpColor(int from, int to, float t) {
        int fr = (from >> 16) & 0xFF;
        int fg = (from >>  8) & 0xFF;
        int fb =  from        & 0xFF;
        int tr = (to   >> 16) & 0xFF;
        int tg = (to   >>  8) & 0xFF;
        int tb =  to          & 0xFF;

        // arrondi vers la cible : un canal qui monte avance aussi d'au moins 1
        int r = (int) (tr > fr ? Math.ceil(fr + (tr - fr) * t) : fr + (tr - fr) * t);
        int g = (int) (tg > fg ? Math.ceil(fg + (tg - fg) * t) : fg + (tg - fg) * t);
        int b = (int) (tb > fb ? Math.ceil(fb + (tb - fb) * t) : fb + (tb - fb) * t);

        // Only RGB is kept; any alpha bits in the inputs are dropped.
        return (r << 16) | (g << 8) | b;
    }
}
