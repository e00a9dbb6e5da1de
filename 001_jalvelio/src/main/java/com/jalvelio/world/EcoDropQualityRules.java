package com.jalvelio.world;

import com.jalvelio.util.ChunkState;
import com.jalvelio.util.DropCategory;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoItemStack;

import java.util.List;
import java.util.Random;

/**
 * EcoDropQualityRules
 *
 * Applies item-quality transformations per BiomeHealth and ChunkState.
 * Called by EcoDropManager after the base quantity and bonus/penalty logic.
 *
 * ── Result mutation protocol ──────────────────────────────────────────────────
 * A "replace" entry returns a new IEcoItemStack built via withItem() and
 * is written back into the drop list at the same index.
 *
 * ── Rules summary ─────────────────────────────────────────────────────────────
 * THRIVING:
 *   MINERAL  → 10% double ore raw materials
 *
 * DEGRADED:
 *   MINERAL  → 20% diamond→coal, 15% emerald→stone, 15% rawGold→gravel, 10% rawIron→cobblestone
 *
 * COLLAPSED (only in DAMAGED or EXHAUSTED chunks):
 *   MINERAL  → 70% diamond→raw_iron, 70% emerald→stone, 70% rawGold→gravel
 *   MOB_PASSIVE → 80% bone instead of meat
 *
 * EXHAUSTED (chunk, when no biome rule applied):
 *   MINERAL  → 70% coal→dead_bush, 40% cobblestone→gravel
 */
public final class EcoDropQualityRules {

    private EcoDropQualityRules() {}

    private static final Random RNG = new Random();

    // ── Entry point ───────────────────────────────────────────────────────────

    /**
     * Applies quality replacement rules to the drop list in-place.
     *
     * @param drops      mutable list of drops (already quantity-modified)
     * @param sourceId   block or mob registry ID
     * @param chunkState the current ChunkState
     * @param biomeCat   the current BiomeHealth category
     * @param dc         the classified DropCategory
     */
    public static void applyQualityRules(
        List<IEcoItemStack> drops, String sourceId,
        ChunkState chunkState, HealthCategory biomeCat, DropCategory dc
    ) {
        for (int i = 0; i < drops.size(); i++) {
            IEcoItemStack stack = drops.get(i);
            String itemId = stack.getItemId();

            IEcoItemStack replacement = null;

            // ── Biome-level rules (dimension-wide) ───────────────────────────
            switch (biomeCat) {
                case THRIVING -> replacement = applyThrivingQuality(stack, itemId, sourceId, dc);
                case DEGRADED   -> replacement = applyDegradedQuality(stack, itemId, dc);
                case COLLAPSED  -> replacement = applyCollapsedQuality(stack, itemId, chunkState, dc);
                default -> {}
            }

            // ── Chunk-level fallback when no biome rule applied ───────────────
            if (replacement == null && chunkState == ChunkState.EXHAUSTED) {
                replacement = applyExhaustedQuality(stack, itemId, dc);
            }

            if (replacement != null) {
                drops.set(i, replacement);
            }
        }
    }

    // ── THRIVING ──────────────────────────────────────────────────────────────

    private static IEcoItemStack applyThrivingQuality(
        IEcoItemStack stack, String itemId, String sourceId, DropCategory dc
    ) {
        // 10% double ore raw materials
        if (dc == DropCategory.MINERAL
            && (itemId.equals("minecraft:raw_iron") || itemId.equals("minecraft:raw_gold"))
            && RNG.nextFloat() < 0.10f
        ) {
            return stack.withItem(itemId, stack.getCount() * 2);
        }
        return null;
    }

    // ── DEGRADED ──────────────────────────────────────────────────────────────

    private static IEcoItemStack applyDegradedQuality(IEcoItemStack stack, String itemId, DropCategory dc) {
        if (dc != DropCategory.MINERAL) return null;

        return switch (itemId) {
            // 20% diamond → coal
            case "minecraft:diamond"   -> RNG.nextFloat() < 0.20f ? stack.withItem("minecraft:coal") : null;
            // 15% emerald → stone
            case "minecraft:emerald"   -> RNG.nextFloat() < 0.15f ? stack.withItem("minecraft:stone") : null;
            // 15% rawGold → gravel
            case "minecraft:raw_gold"  -> RNG.nextFloat() < 0.15f ? stack.withItem("minecraft:gravel") : null;
            // 10% rawIron → cobblestone
            case "minecraft:raw_iron"  -> RNG.nextFloat() < 0.10f ? stack.withItem("minecraft:cobblestone") : null;
            default                    -> null;
        };
    }

    // ── COLLAPSED ─────────────────────────────────────────────────────────────

    private static IEcoItemStack applyCollapsedQuality(
        IEcoItemStack stack, String itemId, ChunkState chunkState, DropCategory dc
    ) {
        if (chunkState != ChunkState.EXHAUSTED && chunkState != ChunkState.DAMAGED) return null;

        if (dc == DropCategory.MINERAL) {
            return switch (itemId) {
                // 70% diamond → raw_iron
                case "minecraft:diamond"  -> RNG.nextFloat() < 0.7f ? stack.withItem("minecraft:raw_iron") : null;
                // 70% emerald → stone
                case "minecraft:emerald"  -> RNG.nextFloat() < 0.7f ? stack.withItem("minecraft:stone") : null;
                // 70% rawGold → gravel
                case "minecraft:raw_gold" -> RNG.nextFloat() < 0.7f ? stack.withItem("minecraft:gravel") : null;
                default                   -> null;
            };
        }

        if (dc == DropCategory.MOB_PASSIVE) {
            // 80% bone instead of meat
            if (RNG.nextFloat() < 0.80f && !itemId.equals("minecraft:bone")) {
                return stack.withItem("minecraft:bone");
            }
        }

        return null;
    }

    // ── EXHAUSTED ─────────────────────────────────────────────────────────────

    private static IEcoItemStack applyExhaustedQuality(IEcoItemStack stack, String itemId, DropCategory dc) {
        if (dc == DropCategory.MINERAL) {
            return switch (itemId) {
                // 70% coal → dead_bush
                case "minecraft:coal"       -> RNG.nextFloat() < 0.7f ? stack.withItem("minecraft:dead_bush") : null;
                // 40% cobblestone → gravel
                case "minecraft:cobblestone"-> RNG.nextFloat() < 0.40f ? stack.withItem("minecraft:gravel") : null;
                default -> null;
            };
        }

        return null;
    }
}
