package com.jalvelio.client;

import com.jalvelio.util.HealthCategory;

/**
 * Shared HUD geometry and computation helpers.
 * <p>
 * Panel is 68×14 px with an icon at the far left (x=2, y=-1) and a 64×2
 * health bar at the bottom (y=10).
 */
public final class EcoHudHelper {

    private EcoHudHelper() {}

    // ── Geometry ─────────────────────────────────────────────────────────────

    public static final int PANEL_WIDTH  = 68;
    public static final int PANEL_HEIGHT = 14;

    public static final int TEXT_Y  = 3;
    public static final int TEXT_X  = 20;

    // Icône (zone à gauche)
    public static final int ICON_X  = 2;
    public static final int ICON_Y  = -1;   // légèrement au-dessus du bord haut

    // Barre de santé (zone 64×2 en bas)
    public static final int BAR_X      = 2;
    public static final int BAR_Y      = 10;
    public static final int BAR_WIDTH  = 64;
    public static final int BAR_HEIGHT = 2;

    // Padding bord écran
    public static final int EDGE_PAD = 8;

    // ── Panel position ───────────────────────────────────────────────────────

    public static int[] getPanelPosition(String position, int screenW, int screenH) {
        // Any unrecognised string falls back to top-left, but a null position throws because
        // switch on a String rejects null.
        return switch (position) {
            case "top-right"     -> new int[]{screenW - PANEL_WIDTH - EDGE_PAD, EDGE_PAD};
            case "bottom-left"   -> new int[]{EDGE_PAD, screenH - PANEL_HEIGHT - EDGE_PAD};
            case "bottom-right"  -> new int[]{screenW - PANEL_WIDTH - EDGE_PAD, screenH - PANEL_HEIGHT - EDGE_PAD};
            default              -> new int[]{EDGE_PAD, EDGE_PAD}; // "top-left"
        };
    }

    // ── Color helpers ────────────────────────────────────────────────────────

    /** Interpolate two RGB colors by {@code t} ∈ [0, 1]. */
    public static int lerpColor(int from, int to, float t) {
        // Channels truncate toward zero, so the exact target is reached only at t = 1.
        t = Math.max(0f, Math.min(1f, t));
        int fr = (from >> 16) & 0xFF, fg = (from >> 8) & 0xFF, fb = from & 0xFF;
        int tr = (to   >> 16) & 0xFF, tg = (to   >> 8) & 0xFF, tb = to  & 0xFF;
        int r  = fr + (int)((tr - fr) * t);
        int g  = fg + (int)((tg - fg) * t);
        int b  = fb + (int)((tb - fb) * t);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Color animated from the previous category color to the current one
     * over 1 s, based on {@link EcoClientCache#categoryChangeTime}.
     */
    public static int getAnimatedColor() {
        // While categoryChangeTime is still 0, elapsed is huge and t = 1, so the current colour
        // shows without animating.
        long elapsed = System.currentTimeMillis() - EcoClientCache.categoryChangeTime;
        float t = Math.min(elapsed / 1000f, 1.0f);
        int from = EcoClientCache.previousBiomeCategory.getColor();
        int to = EcoClientConfig.getEffectiveCategory().getColor();
        return lerpColor(from, to, t);
    }

    /**
     * Pulsing alpha for the health bar fill.
     * COLLAPSED → fast pulse, others → slow pulse.
     * Range: [0.4, 0.65].
     */
    public static float getPulseAlpha() {
        HealthCategory cat = EcoClientConfig.getEffectiveCategory();
        double speed = (cat == HealthCategory.COLLAPSED) ? Math.PI * 4.0 : Math.PI;
        // Because of the absolute value, the sine repeats every 1/4 s for COLLAPSED and every 1 s
        // otherwise, and the alpha swings between 0.4 and 0.65.
        return 0.4f + 0.25f * (float) Math.abs(Math.sin(System.currentTimeMillis() * 0.001 * speed));
    }

    /**
     * Health bar fill ratio: maps {@code [-1000, +1000]} to {@code [0.0, 1.0]}.
     */
    public static float getHealthBarFill() {
        float score = EcoClientConfig.getEffectiveScore();
        // A score of -1000 gives 0, 0 gives 0.5 and +1000 gives 1; scores outside that range are
        // clamped.
        return Math.max(0f, Math.min(1f, (score + 1000f) / 2000f));
    }

    /**
     * Background alpha: base opacity from config, fading to 25% after 10 s idle
     * over 1 s.
     */
    public static float getBackgroundAlpha() {
        long now  = System.currentTimeMillis();
        long idle = now - EcoClientCache.lastMoveTime;
        // hudOpacity is read as a percentage, so 80 gives a base alpha of 0.8.
        float base = EcoClientConfig.hudOpacity / 100f;
        if (idle <= 10_000L) return base;
        // 1 s transition from base → 25 % of base
        float t = Math.min((idle - 10_000L) / 1_000f, 1.0f);
        // At 10.5 s idle, t is 0.5 and alpha is 0.625 × base; from 11 s on it stays at 0.25 ×
        // base.
        return base * (1f - 0.75f * t);
    }

    /**
     * Biome name fade-in alpha: 0 → 1 over 500 ms after a biome change.
     */
    public static float getNameAlpha() {
        long elapsed = System.currentTimeMillis() - EcoClientCache.biomeChangeTime;
        // While biomeChangeTime is still 0, elapsed is large and the name shows at full alpha.
        return elapsed < 500L ? elapsed / 500f : 1.0f;
    }

    // ── ARGB helpers ─────────────────────────────────────────────────────────

    /** Combines {@code alpha} (0–255) with a 24-bit RGB value into ARGB. */
    public static int argb(int alpha, int rgb) {
        // Only rgb is masked, so alpha must already be within 0–255 or it spills into the colour
        // bits.
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    /** Background color: black with animated alpha. */
    public static int bgColor() {
        // The cast truncates, so an alpha of 1.0 gives 255.
        int alpha = (int) (getBackgroundAlpha() * 255);
        return argb(alpha, 0x000000);
    }

    /** Bar fill color: color animated per category. */
    public static int barColor() {
        return argb(255, getAnimatedColor());
    }

    /** Bar background: half-opacity neutral dark. */
    public static int barBgColor() {
        return argb(0x80, 0x333333);
    }
}
