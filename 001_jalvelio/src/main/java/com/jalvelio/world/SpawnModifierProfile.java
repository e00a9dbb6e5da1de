/*
 * Holds a fixed table of passive, neutral and hostile spawn multipliers, indexed by chunk state
 * and by health category ordinal, and filled once in the static initializer. Thirteen cells are
 * given directly. The other seven are midpoints of two cells that are already set, so the order of
 * the fill steps matters. getMultiplier picks the column from the mob category, and bosses always
 * get 1.0.
 */
package com.jalvelio.world;

import com.jalvelio.util.ChunkState;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.MobCategory;

/** Matrice des multiplicateurs de spawn par ChunkState + HealthCategory. */
public final class SpawnModifierProfile {

    /**
     * FLOURISHING and INTACT share row 0, so five states fit in four rows.
     */
    private static int chunkIndex(ChunkState cs) {
        return switch (cs) {
            case FLOURISHING, INTACT -> 0;
            case STRESSED -> 1;
            case DAMAGED -> 2;
            case EXHAUSTED -> 3;
        };
    }

    private static void set(int cs, int hc, float p, float n, float h) {
        TABLE[cs][hc][0] = p;
        TABLE[cs][hc][1] = n;
        TABLE[cs][hc][2] = h;
    }

    /**
     * Copies the three values into the target cell instead of storing the array, so a cell passed
     * in from get stays separate from the target.
     */
    private static void set(int cs, int hc, float[] v) {
        TABLE[cs][hc][0] = v[0];
        TABLE[cs][hc][1] = v[1];
        TABLE[cs][hc][2] = v[2];
    }

    private static float[] get(int cs, int hc) {
        return TABLE[cs][hc];
    }

    /**
     * Linear interpolation per column into a new array; t = 0.5 gives the midpoint. Example: cell
     * (0,3) is the midpoint of (0.9, 1.0, 1.2) and (0.2, 0.5, 2.3), which is (0.55, 0.75, 1.75).
     * It must be set before (0,4), because (0,4) reads it.
     */
    private static float[] interp(float[] a, float[] b, float t) {
        return new float[]{
                a[0] + (b[0] - a[0]) * t,
                a[1] + (b[1] - a[1]) * t,
                a[2] + (b[2] - a[2]) * t};
    }

    private SpawnModifierProfile() {}

    // [chunkIndex][healthCategory.ordinal()] : passive, neutral, hostile
    private static final float[][][] TABLE = new float[4][5][3];

    static {
        set(0, 0, 1.5f, 1.2f, 0.6f);
        set(0, 1, 1.0f, 1.0f, 1.0f);
        set(0, 2, 0.9f, 1.0f, 1.2f);
        set(1, 1, 0.8f, 0.9f, 1.3f);
        set(1, 2, 0.6f, 0.8f, 1.5f);
        set(1, 3, 0.4f, 0.7f, 1.8f);
        set(2, 2, 0.3f, 0.6f, 2.0f);
        set(2, 3, 0.2f, 0.5f, 2.3f);
        set(2, 4, 0.1f, 0.3f, 2.8f);
        set(3, 3, 0.05f, 0.2f, 3.0f);
        set(3, 4, 0.0f, 0.1f, 3.5f);

        set(0, 3, interp(get(0, 2), get(2, 3), 0.5f));
        set(0, 4, interp(get(0, 3), get(2, 4), 0.5f));

        set(1, 0, interp(get(0, 0), get(1, 1), 0.5f));
        set(1, 4, interp(get(1, 3), get(2, 4), 0.5f));

        set(2, 0, interp(get(1, 0), get(2, 2), 0.5f));
        set(2, 1, interp(get(1, 1), get(2, 2), 0.5f));

        set(3, 0, new float[]{0.05f, 0.2f, 3.0f});
        set(3, 1, new float[]{0.05f, 0.15f, 3.0f});

        set(3, 2, interp(get(2, 2), get(3, 3), 0.5f));
    }

    /**
     * hc.ordinal() must be below 5, the size of the table's second dimension.
     */
    public static float getPassiveMultiplier(ChunkState cs, HealthCategory hc) {
        return TABLE[chunkIndex(cs)][hc.ordinal()][0];
    }

    public static float getNeutralMultiplier(ChunkState cs, HealthCategory hc) {
        return TABLE[chunkIndex(cs)][hc.ordinal()][1];
    }

    public static float getHostileMultiplier(ChunkState cs, HealthCategory hc) {
        return TABLE[chunkIndex(cs)][hc.ordinal()][2];
    }

    public static float getMultiplier(ChunkState cs, HealthCategory hc, MobCategory cat) {
        return switch (cat) {
            case PASSIVE -> getPassiveMultiplier(cs, hc);
            case NEUTRAL -> getNeutralMultiplier(cs, hc);
            case HOSTILE -> getHostileMultiplier(cs, hc);
            // BOSS ignores both chunk state and health category.
            case BOSS -> 1.0f;
        };
    }
}
