/*
 * Runs at the END phase of each server level tick. It forwards every tick to the dimension's
 * scheduler. Only when m_46467_ is a multiple of BIOME_AGGREGATE_INTERVAL_TICKS does it decay
 * violence in each loaded chunk, group the chunks' environment data by the biome most sampled on
 * their surface, and pass those groups to BiomeAggregator together with the dimension's registry,
 * dimension data and the m_77762_ callback.
 */
package com.jalvelio.forge.event;

import com.jalvelio.biome.BiomeAggregator;
import com.jalvelio.capability.ChunkEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.forge.capability.ChunkEnvironmentCapability;
import com.jalvelio.forge.data.ForgeEcoDimensionData;
import com.jalvelio.forge.level.ForgeEcoLevel;
import com.jalvelio.forge.util.ChunkUtil;
import com.jalvelio.util.EcoCounters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Agrégation globale des chunks par biome.
 * Déclenchée toutes les 6000 ticks (5 minutes).
 */
@Mod.EventBusSubscriber(modid = "ecosystem")
public class BiomeAggregationHandler {

    @SubscribeEvent
    @SuppressWarnings("resource")
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Only the END phase is handled, so the scheduler and aggregation run once per tick rather
        // than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // The scheduler is called on every server tick, before the interval check, so aggregation
        // timing never holds it back.
        ForgeEcoDimensionData.getForLevel(level).getScheduler().onServerTick(new ForgeEcoLevel(level));
        if (level.m_46467_() % EcoCounters.BIOME_AGGREGATE_INTERVAL_TICKS != 0L) return; // toutes les 5 min

        ForgeEcoDimensionData dimData = ForgeEcoDimensionData.getForLevel(level);

        // Construction du regroupement : biome_id → liste des chunks
        Map<String, List<IChunkEnvironmentData>> biomeChunks = new HashMap<>();
        ChunkUtil.forEachLoadedChunk(level, chunk -> {
            // Violence decays in every loaded chunk holding ChunkEnvironmentData, including chunks
            // that return no biome below and are therefore left out of the grouping.
            if (ChunkEnvironmentCapability.get(chunk) instanceof ChunkEnvironmentData d) { d.tickViolence(); chunk.m_8092_(true); } // violence : -1 toutes les 6000 ticks
            String biomeId = getMajorityBiome(level, chunk);
            if (biomeId == null) return;
            biomeChunks.computeIfAbsent(biomeId, k -> new ArrayList<>())
                       .add(ChunkEnvironmentCapability.get(chunk));
        });

        BiomeAggregator.aggregate(biomeChunks, dimData.getRegistry(), dimData.getDimensionData(), dimData::m_77762_);
    }

    /**
     * Détermine le biome majoritaire d'un chunk en échantillonnant 9 points.
     */
    @SuppressWarnings("deprecation")
    private static String getMajorityBiome(ServerLevel level, LevelChunk chunk) {
        // Nine surface points on a 3x3 grid, at offsets 4, 8 and 12 from cx and cz, each vote for
        // their biome key; a point whose biome holder yields no key casts no vote.
        Map<String, Integer> counts = new HashMap<>();
        int cx = chunk.m_7697_().m_45604_();
        int cz = chunk.m_7697_().m_45605_();
        int[] offsets = {4, 8, 12};
        for (int x : offsets) for (int z : offsets) {
            int y = level.m_5452_(Heightmap.Types.WORLD_SURFACE, new BlockPos(cx + x, 0, cz + z)).m_123342_();
            BlockPos pos = new BlockPos(cx + x, y, cz + z);
            level.m_204166_(pos).m_203543_().ifPresent(k ->
                counts.merge(k.m_135782_().toString(), 1, Integer::sum));
        }
        // The highest count wins, e.g. 5 plains votes against 4 forest gives plains. Equal counts
        // are settled by HashMap iteration order, and no votes at all gives null.
        return counts.entrySet().stream()
            .max(Map.Entry.comparingByValue())
            .map(Map.Entry::getKey)
            .orElse(null);
    }
}
