package com.jalvelio.world;

import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.DropCategory;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoItemStack;
import com.jalvelio.util.IEcoLevel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.Random;

/**
 * EcoDropManager
 *
 * Orchestrates all drop modification when a block or mob dies.
 * Reads ChunkState + DimensionHealthScore from IEcoLevel, looks up
 * the multiplier and bonus/penalty chance from DropModifierProfile,
 * then mutates the drop list before it is given to the world.
 *
 * ── Integration ──────────────────────────────────────────────────────────────
 *
 * Call modifyDrops() BEFORE the drop entities are spawned:
 *
 *   // In your block break handler:
 *   List<IEcoItemStack> vanilla = convertToEcoStacks(ctx.getDrops());
 *   List<IEcoItemStack> modified = EcoDropManager.modifyDrops(
 *       ecoLevel, blockX, blockZ, blockId, vanilla);
 *   modified.forEach(s -> ctx.popResource(level, pos, s.toVanilla()));
 *
 * ── Session reset ─────────────────────────────────────────────────────────────
 *   EcoDropManager.setSessionReset(true) → all drops return vanilla behaviour.
 */
public final class EcoDropManager {

    private static volatile boolean sessionReset = false;
    private static final int HISTORY_MAX = 10;
    private static final Deque<String> dropHistory = new ArrayDeque<>(HISTORY_MAX);
    private static final Random RNG = new Random();

    private EcoDropManager() {}

    // ── Primary API ───────────────────────────────────────────────────────────

    /**
     * Modifies the vanilla drop list for a block or mob break event.
     *
     * @param level         IEcoLevel wrapping the server level
     * @param blockX/blockZ block world position (for chunk lookup)
     * @param sourceId      block ID or entity ID — drives DropCategory classification
     * @param originalDrops vanilla drop list
     * @return              modified drop list (may be same list or new list)
     */
    public static List<IEcoItemStack> modifyDrops(
        IEcoLevel level, int blockX, int blockZ,
        String sourceId, List<IEcoItemStack> originalDrops
    ) {
        if (sessionReset || originalDrops == null || originalDrops.isEmpty()) {
            return originalDrops == null ? List.of() : originalDrops;
        }

        DropCategory dc = DropCategory.of(sourceId);
        if (dc == null) return originalDrops; // uncategorised — pass through

        // ── Resolve environment context ───────────────────────────────────────
        Optional<IChunkEnvironmentData> chunkOpt = level.getChunkData(blockX, blockZ);
        ChunkState cs = chunkOpt.map(IChunkEnvironmentData::getChunkState)
                               .orElse(ChunkState.INTACT);
        if (cs == null) cs = ChunkState.INTACT;

        Optional<IDimensionEnvironmentData> dimOpt = level.getDimensionData();
        HealthCategory hc = dimOpt.map(d -> HealthCategory.fromScore(d.getHealthScore()))
                                   .orElse(HealthCategory.STABLE);

        List<IEcoItemStack> drops = new ArrayList<>(originalDrops);
        List<IEcoItemStack> before = originalDrops.stream().map(s -> s.withItem(s.getItemId(), s.getCount())).toList();

        // ── Step 1: Apply quantity multiplier ────────────────────────────────
        float qtyMult = DropModifierProfile.getQuantityMultiplier(cs, hc, dc);
        if (qtyMult != 1.0f) {
            for (IEcoItemStack stack : drops) {
                int newCount = probabilisticRound(stack.getCount() * qtyMult);
                stack.setCount(newCount);
            }
        }

        // ── Step 2: Bonus drop (THRIVING biome) ───────────────────────────────
        float bonusChance = DropModifierProfile.getBonusDropChance(cs, hc, dc);
        if (bonusChance > 0f && RNG.nextFloat() < bonusChance) {
            IEcoItemStack bonus = makeBonusDrop(sourceId, dc, hc, drops);
            if (bonus != null) drops.add(bonus);
        }

        // ── Step 3: Penalty drop (by chunk state) ────────────────────────────
        float penaltyChance = DropModifierProfile.getPenaltyDropChance(cs, hc, dc);
        if (penaltyChance > 0f) {
            applyPenaltyRules(drops, sourceId, cs, dc, penaltyChance);
        }

        // ── Step 4: Special rules ─────────────────────────────────────────────
        EcoDropQualityRules.applyQualityRules(drops, sourceId, cs, hc, dc);

        // ── Remove zero-count stacks ──────────────────────────────────────────
        drops.removeIf(s -> s.getCount() <= 0);

        // ── History ───────────────────────────────────────────────────────────
        if (!dropsEqual(before, drops)) {
            recordHistory(sourceId, blockX >> 4, blockZ >> 4, cs, hc, drops);
        }

        return drops;
    }

    /**
     * Convenience: get the current quantity multiplier(s) for HUD display.
     * Returns a float array indexed by DropCategory.ordinal().
     */
    public static float[] getMultipliers(IEcoLevel level, int blockX, int blockZ) {
        if (sessionReset) return allOnes();

        ChunkState cs = level.getChunkData(blockX, blockZ)
                            .map(IChunkEnvironmentData::getChunkState)
                            .orElse(ChunkState.INTACT);
        if (cs == null) cs = ChunkState.INTACT;

        HealthCategory hc = level.getDimensionData()
                                .map(d -> HealthCategory.fromScore(d.getHealthScore()))
                                .orElse(HealthCategory.STABLE);

        float[] mults = new float[DropCategory.values().length];
        for (DropCategory dc : DropCategory.values()) {
            mults[dc.ordinal()] = DropModifierProfile.getQuantityMultiplier(cs, hc, dc);
        }
        return mults;
    }

    /** Returns the last 10 drop-modification descriptions for the HUD. */
    public static List<String> getDropHistory() {
        synchronized (EcoDropManager.class) {
            return List.copyOf(dropHistory);
        }
    }

    public static void setSessionReset(boolean reset) { sessionReset = reset; }
    public static boolean isSessionReset()             { return sessionReset; }

    // ── Bonus Drop ────────────────────────────────────────────────────────────

    private static IEcoItemStack makeBonusDrop(
        String sourceId, DropCategory dc,
        HealthCategory hc, List<IEcoItemStack> drops
    ) {
        // THRIVING biome — grant a bonus drop appropriate to the source category,
        // using the first drop as a template with the item ID overridden.
        if (hc != HealthCategory.THRIVING || drops.isEmpty()) return null;
        IEcoItemStack ref = drops.get(0);

        return switch (dc) {
            case MINERAL   -> ref.withItem("minecraft:bone_meal", 1);
            case WOOD      -> { String sap = saplingFor(sourceId); yield sap != null ? ref.withItem(sap, 1) : null; }
            case CROP      -> { String seed = seedsFor(sourceId);  yield seed != null ? ref.withItem(seed, 1) : null; }
            case MOB_PASSIVE -> switch (sourceId) {
                case "minecraft:cow", "minecraft:mooshroom" -> ref.withItem("minecraft:leather", 1);
                case "minecraft:chicken"                    -> ref.withItem("minecraft:feather", 1);
                default -> null;
            };
            default -> null;
        };
    }

    // ── Penalty Rules ─────────────────────────────────────────────────────────

    private static void applyPenaltyRules(
        List<IEcoItemStack> drops, String sourceId,
        ChunkState cs, DropCategory dc, float chance
    ) {
        switch (cs) {
            case STRESSED -> {
                // Occasional: dirt drops gravel, wheat drops 1 fewer seed, rabbit drops hide
                if (dc == DropCategory.MISC && sourceId.contains("dirt")) {
                    if (RNG.nextFloat() < chance) {
                        for (IEcoItemStack s : drops) {
                            if (s.getItemId().equals("minecraft:dirt")
                                || s.getItemId().equals("minecraft:grass_block")) {
                                drops.set(drops.indexOf(s), s.withItem("minecraft:gravel"));
                                break;
                            }
                        }
                    }
                }
                if (dc == DropCategory.CROP && sourceId.contains("wheat")) {
                    if (RNG.nextFloat() < chance) {
                        reduceItemCount(drops, "minecraft:wheat_seeds", 1);
                    }
                }
                if (dc == DropCategory.MOB_PASSIVE && sourceId.equals("minecraft:rabbit")) {
                    if (RNG.nextFloat() < chance) {
                        replaceFirstDrop(drops, "minecraft:rabbit_hide");
                    }
                }
            }
            case DAMAGED -> {
                if (dc == DropCategory.MINERAL && RNG.nextFloat() < chance)
                    replaceFirstDrop(drops, "minecraft:cobblestone");
                if (dc == DropCategory.WOOD && RNG.nextFloat() < chance && sourceId.contains("leaves"))
                    drops.clear(); // no drops on leaf blocks
                if (dc == DropCategory.CROP && RNG.nextFloat() < chance) {
                    String seed = seedsFor(sourceId);
                    if (seed != null) reduceItemCount(drops, seed, 1);
                }
                if (dc == DropCategory.MOB_PASSIVE && RNG.nextFloat() < chance)
                    replaceFirstDrop(drops, "minecraft:bone");
            }
            case EXHAUSTED -> {
                if (dc == DropCategory.CROP) {
                    // Only seeds drop; all food items removed
                    String seeds = seedsFor(sourceId);
                    drops.removeIf(s -> seeds == null || !s.getItemId().equals(seeds));
                }
                if (dc == DropCategory.MOB_PASSIVE && RNG.nextFloat() < chance) {
                    // Replace all drops with a single bone
                    if (!drops.isEmpty()) {
                        IEcoItemStack boneRef = drops.get(0).withItem("minecraft:bone", 1);
                        drops.clear();
                        drops.add(boneRef);
                    }
                }
                if (dc == DropCategory.MOB_HOSTILE && RNG.nextFloat() < chance) {
                    // Extra rotten flesh on top of the normal drops
                    if (!drops.isEmpty())
                        drops.add(drops.get(0).withItem("minecraft:rotten_flesh", 1));
                }
            }
            default -> {}
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    public static int probabilisticRound(float value) {
        if (value <= 0) return 0;
        int floor = (int) value;
        float frac = value - floor;
        return floor + (RNG.nextFloat() < frac ? 1 : 0);
    }

    private static void replaceFirstDrop(List<IEcoItemStack> drops, String newItemId) {
        if (!drops.isEmpty()) {
            drops.set(0, drops.get(0).withItem(newItemId));
        }
    }

    private static void reduceItemCount(List<IEcoItemStack> drops, String itemId, int amount) {
        for (IEcoItemStack s : drops) {
            if (s.getItemId().equals(itemId)) {
                s.setCount(Math.max(0, s.getCount() - amount));
                return;
            }
        }
    }

    private static boolean dropsEqual(List<IEcoItemStack> a, List<IEcoItemStack> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).getItemId().equals(b.get(i).getItemId())
                || a.get(i).getCount() != b.get(i).getCount())
                return false;
        }
        return true;
    }

    private static synchronized void recordHistory(
        String sourceId, int cx, int cz,
        ChunkState cs, HealthCategory hc,
        List<IEcoItemStack> drops
    ) {
        StringBuilder sb = new StringBuilder(sourceId)
            .append(" → ").append(cs).append("+").append(hc)
            .append(" @(").append(cx).append(",").append(cz).append(")");
        if (!drops.isEmpty())
            sb.append(" ").append(drops.get(0).getCount()).append("x").append(drops.get(0).getItemId());
        else
            sb.append(" [NO DROPS]");
        if (dropHistory.size() >= HISTORY_MAX) dropHistory.pollFirst();
        dropHistory.addLast(sb.toString());
    }

    private static float[] allOnes() {
        float[] v = new float[DropCategory.values().length];
        Arrays.fill(v, 1.0f);
        return v;
    }

    private static String saplingFor(String logOrLeafId) {
        // dark_oak is checked before oak, since "dark_oak" also contains "oak"
        if (logOrLeafId.contains("dark_oak"))  return "minecraft:dark_oak_sapling";
        if (logOrLeafId.contains("oak"))       return "minecraft:oak_sapling";
        if (logOrLeafId.contains("spruce"))    return "minecraft:spruce_sapling";
        if (logOrLeafId.contains("birch"))     return "minecraft:birch_sapling";
        if (logOrLeafId.contains("jungle"))    return "minecraft:jungle_sapling";
        if (logOrLeafId.contains("acacia"))    return "minecraft:acacia_sapling";
        if (logOrLeafId.contains("cherry"))    return "minecraft:cherry_sapling";
        if (logOrLeafId.contains("mangrove"))  return "minecraft:mangrove_propagule";
        return null;
    }

    private static String seedsFor(String cropId) {
        if (cropId.contains("wheat"))      return "minecraft:wheat_seeds";
        if (cropId.contains("carrot"))     return "minecraft:carrot";
        if (cropId.contains("potato"))     return "minecraft:potato";
        if (cropId.contains("beetroot"))   return "minecraft:beetroot_seeds";
        if (cropId.contains("melon"))      return "minecraft:melon_seeds";
        if (cropId.contains("pumpkin"))    return "minecraft:pumpkin_seeds";
        if (cropId.contains("nether_wart"))return "minecraft:nether_wart";
        return null;
    }
}
