package com.jalvelio.world;

import com.jalvelio.util.ChunkState;
import com.jalvelio.util.DropCategory;
import com.jalvelio.util.HealthCategory;

/**
 * Matrice des modificateurs de drop par ChunkState + HealthCategory.
 *
 * <ul>
 *   <li>quantité : 1.0 en INTACT + STABLE, plus haut si plus sain, plus bas sinon ;</li>
 *   <li>bonus : seulement sous une dimension THRIVING (étape 2 d'EcoDropManager) ;</li>
 *   <li>pénalité : nulle en FLOURISHING / INTACT, croissante STRESSED → EXHAUSTED (étape 3).</li>
 * </ul>
 * Les mêmes valeurs valent pour chaque DropCategory ; les règles d'EcoDropManager
 * décident ensuite de ce que chaque catégorie en fait.
 */
public final class DropModifierProfile {

    private DropModifierProfile() {}

    // ── Quantité ──────────────────────────────────────────────────────────────
    // [chunkState.ordinal()][healthCategory.ordinal()]
    //   THRIVING  STABLE  STRESSED  DEGRADED  COLLAPSED
    private static final float[][] QUANTITY = {
        { 1.50f, 1.25f, 1.10f, 0.95f, 0.70f },   // FLOURISHING
        { 1.20f, 1.00f, 0.90f, 0.75f, 0.50f },   // INTACT
        { 1.00f, 0.85f, 0.75f, 0.60f, 0.40f },   // STRESSED
        { 0.75f, 0.60f, 0.50f, 0.40f, 0.25f },   // DAMAGED
        { 0.40f, 0.30f, 0.25f, 0.15f, 0.10f },   // EXHAUSTED
    };

    // ── Bonus (dimension THRIVING) et pénalité, par chunkState.ordinal() ─────
    //   FLOURISHING  INTACT  STRESSED  DAMAGED  EXHAUSTED
    private static final float[] BONUS   = { 0.25f, 0.15f, 0.10f, 0.05f, 0.00f };
    private static final float[] PENALTY = { 0.00f, 0.00f, 0.15f, 0.35f, 0.60f };

    // ── API ───────────────────────────────────────────────────────────────────

    public static float getQuantityMultiplier(ChunkState cs, HealthCategory hc, DropCategory dc) {
        return QUANTITY[cs.ordinal()][hc.ordinal()];
    }

    public static float getBonusDropChance(ChunkState cs, HealthCategory hc, DropCategory dc) {
        return hc == HealthCategory.THRIVING ? BONUS[cs.ordinal()] : 0f;
    }

    public static float getPenaltyDropChance(ChunkState cs, HealthCategory hc, DropCategory dc) {
        return PENALTY[cs.ordinal()];
    }
}
