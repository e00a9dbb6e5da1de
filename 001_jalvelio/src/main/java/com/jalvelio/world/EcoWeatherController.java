/*
 * Adjusts the world's rain and thunder timers for a health category, using the AtmosphereProfile
 * for that category. Forced rain or thunder starts only when the matching timer has run out. Each
 * forced spell lasts half of the profile's maximum interval, capped at 12000 ticks. A THRIVING
 * category instead delays the next rain by storing a negative rain time.
 */
package com.jalvelio.world;

import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoLevel;

import java.util.logging.Logger;

/** Météo selon la santé. */
public final class EcoWeatherController {

    private static final Logger LOG = Logger.getLogger("ecosystem");
    private static final int DAY_TICKS = 24000;
    private static final int MAX_FORCED = 12000;

    private EcoWeatherController() {}

    public static void checkAndApply(IEcoLevel level, HealthCategory category) {
        // A null category leaves the weather untouched.
        if (category == null) return;

        AtmosphereProfile profile = AtmosphereProfile.forCategory(category);
        int rainTime = level.getRainTime();
        int thunderTime = level.getThunderTime();

        // pluie forcée
        if (profile.forceRain && rainTime <= 0) {
            // Example: a maximum interval of 30000 ticks gives min(12000, 15000) = 12000.
            int duration = Math.min(MAX_FORCED, profile.maxRainIntervalTicks / 2);
            level.setRainTime(duration);
            LOG.fine("[EcoSystem][Weather] Forcing rain for " + duration + " ticks (" + category + ")");
        }

        // tonnerre forcé
        if (profile.forceThunder && thunderTime <= 0) {
            int duration = Math.min(MAX_FORCED, profile.maxThunderIntervalTicks / 2);
            // Rain time is read again here, so rain forced just above is kept; otherwise the
            // thunder gets rain of the same length.
            if (level.getRainTime() <= 0)
                level.setRainTime(duration);
            level.setThunderTime(duration);
            LOG.fine("[EcoSystem][Weather] Forcing thunder for " + duration + " ticks (" + category + ")");
        }

        // THRIVING : intervalle sans pluie
        if (category == HealthCategory.THRIVING && rainTime <= 0) {
            // Example: a multiplier of 0.5 gives 24000 × (2 − 1) = 24000 ticks; a multiplier of 1
            // or more gives a gap of 0 or less, and nothing is set. The check uses the rain time
            // read before any forcing.
            int gap = (int)(DAY_TICKS * (1.0f / profile.rainFrequencyMultiplier - 1.0f));
            if (gap > 0)
                level.setRainTime(-gap);
        }
    }
}
