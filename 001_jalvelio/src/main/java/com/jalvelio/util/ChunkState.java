package com.jalvelio.util;

import com.jalvelio.capability.IChunkEnvironmentData;

public enum ChunkState {
    FLOURISHING,
    INTACT,
    STRESSED,
    DAMAGED,
    EXHAUSTED;

    /**
     * Formule unique degradationScore :
     *   exploitation * 1.2 + violence * 1.0 - (soin * 1.5 + presence * 0.1)
     *
     * - soin est le facteur le plus puissant
     * - presence a un effet faible mais non nul
     */
    public static float degradationScore(int exploitation, int violence, int soin, int presence) {
        return (exploitation * 1.2f)
             + (violence     * 1.0f)
             - (soin         * 1.5f)
             - (presence     * 0.1f);
    }

    public static ChunkState fromData(IChunkEnvironmentData data) {
        float score = degradationScore(
            data.getExploitation(),
            data.getViolence(),
            data.getSoin(),
            data.getPresence()
        );
        return fromScore(score);
    }

    public static ChunkState fromScore(float score) {
        if (score < -400f) return FLOURISHING;
        if (score < 100f)  return INTACT;
        if (score < 300f)  return STRESSED;
        if (score < 600f)  return DAMAGED;
        return EXHAUSTED;
    }
}
