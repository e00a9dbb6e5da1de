package com.jalvelio.util;

/**
 * Petits calculs partagés par le cœur.
 */
public final class EcoMath {

    private EcoMath() {}

    // ── Bornes ────────────────────────────────────────────────────────────────

    /**
     * Ramène {@code value} dans [min, max].
     * Les appelants entiers passent leurs int et recastent le résultat.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
