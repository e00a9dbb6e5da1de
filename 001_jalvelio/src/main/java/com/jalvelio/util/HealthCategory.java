/*
 * Five ordered health levels, each holding a 24-bit RGB display colour, plus a mapping from a
 * numeric score to a level.
 */
package com.jalvelio.util;

public enum HealthCategory {
    THRIVING(0x00FF88),   // vert néon
    STABLE(0x88FF00),     // vert néon jaune
    STRESSED(0xFFCC00),   // jaune-orange
    DEGRADED(0xFF6600),   // orange
    COLLAPSED(0xFF0000);  // rouge pur

    private final int color;

    HealthCategory(int color) {
        this.color = color;
    }

    public int getColor() { return color; }

    /**
     * The checks run from the top down, so each band includes its lower bound: 300 is THRIVING,
     * 299 is STABLE and -150 is still STABLE. NaN fails every comparison and lands on COLLAPSED.
     */
    public static HealthCategory fromScore(float score) {
        if (score >= 300) return THRIVING;
        if (score >= -150) return STABLE;
        if (score >= -400) return STRESSED;
        if (score >= -600) return DEGRADED;
        return COLLAPSED;
    }
}
