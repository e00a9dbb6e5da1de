package com.jalvelio.world;

import com.jalvelio.util.HealthCategory;

/**
 * Profil visuel et météo associé à chaque HealthCategory.
 *
 * Un profil regroupe tous les paramètres d'atmosphère pour un état
 * de biome donné.
 */
public final class AtmosphereProfile
{
    // ── Brouillard ────────────────────────────────────────

    /**
     * Distance de départ du brouillard (en blocs).
     */
    public final float fogStart;

    /**
     * Densité du brouillard.
     */
    public final float fogDensity;

    /**
     * Couleur du brouillard (format RGB 24-bit, 0xRRGGBB).
     */
    public final int fogColor;

    // ── Ciel / corps célestes ─────────────────────────────

    /**
     * Teinte appliquée sur le ciel (format 0xRRGGBB).
     */
    public final int skyTint;

    /**
     * Opacité des corps célestes (soleil/lune) (0.0–1.0).
     * 1.0 = normal.
     */
    public final float celestialOpacity;

    // ── Cycles météo ──────────────────────────────────────

    /**
     * Multiplicateurs de fréquence de la pluie et du tonnerre.
     */
    public final float rainFrequencyMultiplier;
    public final float thunderFrequencyMultiplier;

    /**
     * true = force la pluie.
     */
    public final boolean forceRain;

    /**
     * Intervalle maximum pour la pluie (en ticks).
     */
    public final int maxRainIntervalTicks;

    /**
     * true = force le tonnerre.
     */
    public final boolean forceThunder;

    /**
     * Intervalle maximum pour le tonnerre (en ticks).
     */
    public final int maxThunderIntervalTicks;

    // ── Builder interne ───────────────────────────────────

    private AtmosphereProfile(final Builder b)
    {
        this.fogStart                    = b.fogStart;
        this.fogDensity                  = b.fogDensity;
        this.fogColor                    = b.fogColor;
        this.skyTint                     = b.skyTint;
        this.celestialOpacity            = b.celestialOpacity;
        this.rainFrequencyMultiplier     = b.rainFrequencyMult;
        this.thunderFrequencyMultiplier  = b.thunderFrequencyMult;
        this.forceRain                   = b.forceRain;
        this.maxRainIntervalTicks        = b.maxRainIntervalTicks;
        this.forceThunder                = b.forceThunder;
        this.maxThunderIntervalTicks     = b.maxThunderIntervalTicks;
    }

    // ══════════════════════════════════════════════════════
    //  Profils prédéfinis par HealthCategory
    // ══════════════════════════════════════════════════════

    /**
     * THRIVING — écosystème fertile.
     * Pas de brouillard, légère teinte du ciel.
     */
    public static final AtmosphereProfile THRIVING = new Builder()
        .fogStart(  0.0f)
        .fogDensity(0.0f)
        .fogColor(  0xFFFFFF)          // Blanc neutre
        .skyTint(   0x204020)          // Légère teinte verte — ciel sain
        .celestialOpacity(1.0f)
        .rainFrequency(                 0.7f)
        .thunderFrequency(             0.5f)
        .forceRain(false)
        .forceThunder(false)
        .build();

    /**
     * STABLE — petites agressions naturelles.
     * Aucune altération. Multiplicateurs météo neutres.
     */
    public static final AtmosphereProfile STABLE = new Builder()
        .fogStart(  0.0f)
        .fogDensity(0.0f)
        .fogColor(  0xFFFFFF)
        .skyTint(   0x000000)          // Pas de teinte
        .celestialOpacity(1.0f)
        .rainFrequency(                 1.0f)
        .thunderFrequency(             1.0f)
        .forceRain(false)
        .forceThunder(false)
        .build();

    /**
     * STRESSED — pression croissante sur l'écosystème.
     * Brouillard à 180 blocs, ciel teinté brun sombre.
     */
    public static final AtmosphereProfile STRESSED = new Builder()
        .fogStart(  180.0f)            // Visibilité réduite à ~180 blocs
        .fogDensity(0.02f)
        .fogColor(  0xCCCCCC)          // Brume grisâtre légèrement voilée
        .skyTint(   0x302810)          // Teinte brun sombre (ciel couvert)
        .celestialOpacity(1.0f)
        .rainFrequency(                 1.2f)
        .thunderFrequency(             1.3f)
        .forceRain(false)
        .forceThunder(false)
        .build();

    /**
     * DEGRADED — écosystème en difficulté majeure.
     * Brouillard à 120 blocs, ciel orange-brun, pluie forcée.
     */
    public static final AtmosphereProfile DEGRADED = new Builder()
        .fogStart(  120.0f)            // Brume : visibilité ~120 blocs
        .fogDensity(0.005f)
        .fogColor(  0xAA8866)          // Teinte brune sablonneuse (poussière)
        .skyTint(   0x5A3010)          // Ciel teinté orange-brun
        .celestialOpacity(1.0f)        // Soleil encore visible
        .rainFrequency(                 1.5f)
        .thunderFrequency(             1.6f)
        .forceRain(true)
        .maxRainInterval(              16000) // Pluie obligatoire tous les ~13 min
        .forceThunder(false)
        .build();

    /**
     * COLLAPSED — écosystème mort ("zone morte").
     * Brouillard dense à 80 blocs, ciel rouge sombre, corps célestes
     * à 20% d'opacité, pluie et tonnerre forcés.
     */
    public static final AtmosphereProfile COLLAPSED = new Builder()
        .fogStart(  80.0f)             // Brume dense : 80 blocs de visibilité
        .fogDensity(0.02f)
        .fogColor(  0x553322)          // Brun sombre, inquiétant
        .skyTint(   0x6A1000)          // Ciel rouge sombre
        .celestialOpacity(0.2f)        // Soleil et lune à 20% → ciel mort
        .rainFrequency(                 2.0f)
        .thunderFrequency(             2.0f)
        .forceRain(true)
        .maxRainInterval(              8000)  // Jamais plus de ~6 min sans pluie
        .forceThunder(true)
        .maxThunderInterval(           12000) // Orage au moins tous les 10 min
        .build();

    // ══════════════════════════════════════════════════════
    //  Dispatch statique
    // ══════════════════════════════════════════════════════

    /**
     * Retourne le profil correspondant à la catégorie donnée.
     *
     * @param category catégorie actuelle du biome
     * @return le profil atmosphérique associé (STABLE si null)
     */
    public static AtmosphereProfile forCategory(final HealthCategory category)
    {
        if (category == null) return STABLE;
        return switch (category)
        {
            case THRIVING   -> THRIVING;
            case STABLE     -> STABLE;
            case STRESSED   -> STRESSED;
            case DEGRADED   -> DEGRADED;
            case COLLAPSED  -> COLLAPSED;
        };
    }

    // ── Builder ───────────────────────────────────────────

    private static final class Builder
    {
        float fogStart                = 0.0f;
        float fogDensity              = 0.0f;
        int   fogColor                = 0xFFFFFF;
        int   skyTint                 = 0x000000;
        float celestialOpacity        = 1.0f;
        float rainFrequencyMult       = 1.0f;
        float thunderFrequencyMult    = 1.0f;
        boolean forceRain             = false;
        int maxRainIntervalTicks      = Integer.MAX_VALUE;
        boolean forceThunder          = false;
        int maxThunderIntervalTicks   = Integer.MAX_VALUE;

        Builder fogStart(final float v)                 { this.fogStart = v;                  return this; }
        Builder fogDensity(final float v)               { this.fogDensity = v;                return this; }
        Builder fogColor(final int v)                   { this.fogColor = v;                  return this; }
        Builder skyTint(final int v)                    { this.skyTint = v;                   return this; }
        Builder celestialOpacity(final float v)         { this.celestialOpacity = v;          return this; }
        Builder rainFrequency(final float v)            { this.rainFrequencyMult = v;         return this; }
        Builder thunderFrequency(final float v)         { this.thunderFrequencyMult = v;      return this; }
        Builder forceRain(final boolean v)              { this.forceRain = v;                 return this; }
        Builder maxRainInterval(final int v)            { this.maxRainIntervalTicks = v;      return this; }
        Builder forceThunder(final boolean v)           { this.forceThunder = v;              return this; }
        Builder maxThunderInterval(final int v)         { this.maxThunderIntervalTicks = v;   return this; }

        AtmosphereProfile build() { return new AtmosphereProfile(this); }
    }
}
