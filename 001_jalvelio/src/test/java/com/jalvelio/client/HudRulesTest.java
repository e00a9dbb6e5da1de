/*
 * Checks EcoHudHelper's panel rules on a 320x240 screen: corner placement, background fade after
 * idle time, health bar fill and the colour blend between categories. Config and cache fields are
 * static, so each test starts from the defaults set below.
 */
package com.jalvelio.client;

import com.jalvelio.util.HealthCategory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** Les règles du panneau : position, fond au repos, remplissage de la barre, couleur animée. */
class HudRulesTest {

    /**
     * These static fields carry over between tests, so they are reset before each one.
     */
    @BeforeEach
    void defaults() {
        EcoClientConfig.hudPosition = "top-left";
        EcoClientConfig.hudOpacity = 40;
        EcoClientConfig.testOverride = null;
        EcoClientCache.previousBiomeCategory = HealthCategory.STABLE;
    }

    @Test
    void panelSitsInTheCornerSetAndTopLeftForAnUnknownOne() {
        // An unknown position name such as "middle" falls back to top-left's (8,8).
        Map<String, int[]> corners = Map.of("top-left", new int[]{8, 8}, "top-right", new int[]{244, 8},
                "bottom-left", new int[]{8, 218}, "bottom-right", new int[]{244, 218}, "middle", new int[]{8, 8});
        corners.forEach((position, xy) -> {
            EcoClientConfig.setPosition(position);
            assertArrayEquals(xy, EcoHudHelper.getPanelPosition(EcoClientConfig.hudPosition, 320, 240), position);
        });
    }

    @Test
    void backgroundKeepsItsOpacityForTenIdleSecondsThenFadesToAQuarterOverOne() {
        EcoClientConfig.setOpacity(80);
        long now = System.currentTimeMillis();
        // At 9 s idle the set opacity 0.8 holds. At 10.5 s the fade is half done, 0.8 − 0.5 × 0.6
        // = 0.5. Later it rests at a quarter, 0.2.
        EcoClientCache.lastMoveTime = now - 9_000;
        assertEquals(0.8f, EcoHudHelper.getBackgroundAlpha(), 1e-6);
        EcoClientCache.lastMoveTime = now - 10_500;
        assertEquals(0.5f, EcoHudHelper.getBackgroundAlpha(), 0.01);
        EcoClientCache.lastMoveTime = now - 60_000;
        assertEquals(0.2f, EcoHudHelper.getBackgroundAlpha(), 1e-6);
    }

    @Test
    void barFillMapsTheScoreFromMinusToPlusThousand() {
        // Fill is (score + 1000) / 2000, kept within [0, 1]. For example, 500 gives 1500 / 2000 =
        // 0.75, and −1500 and 4000 give 0 and 1.
        float[][] scoreFill = {{-1000f, 0f}, {-1500f, 0f}, {0f, 0.5f}, {500f, 0.75f}, {1000f, 1f}, {4000f, 1f}};
        for (float[] sf : scoreFill) {
            EcoClientCache.currentBiomeScore = sf[0];
            assertEquals(sf[1], EcoHudHelper.getHealthBarFill(), 1e-6, "score " + sf[0]);
        }
        EcoClientConfig.setTestOverride(HealthCategory.DEGRADED);   // le test impose son score : -350
        // With the forced score of −350, the fill is 650 / 2000 = 0.325.
        assertEquals(0.325f, EcoHudHelper.getHealthBarFill(), 1e-6);
    }

    @Test
    void colourMovesFromThePreviousCategoryToTheCurrentOneOverOneSecond() {
        // Each channel is blended on its own: 0xFF × 0.5 = 127.5 → 0x7F and 0x80 × 0.5 = 0x40. A
        // factor of 3 is held to the end colour.
        assertEquals(0x7F4000, EcoHudHelper.lerpColor(0x000000, 0xFF8000, 0.5f));
        assertEquals(0xFF8000, EcoHudHelper.lerpColor(0x000000, 0xFF8000, 3f));
        EcoClientConfig.setTestOverride(HealthCategory.COLLAPSED);
        // A change time in the future gives negative elapsed time, which is held at the start, so
        // the previous STABLE colour shows. One second after the change the new colour is fully
        // reached.
        EcoClientCache.categoryChangeTime = System.currentTimeMillis() + 60_000;   // à peine changé : encore l'ancienne
        assertEquals(HealthCategory.STABLE.getColor(), EcoHudHelper.getAnimatedColor());
        EcoClientCache.categoryChangeTime = System.currentTimeMillis() - 1_000;
        assertEquals(HealthCategory.COLLAPSED.getColor(), EcoHudHelper.getAnimatedColor());
    }
}
