/*
 * Holds one dimension's ecosystem state in a single SavedData object stored under KEY: a biome
 * registry, dimension-wide environment data, a tick scheduler and a block-modification queue.
 * getForLevel fetches or creates the instance through the level's storage and sets the dimension
 * id on every call. On save, each biome's float map becomes a child tag named by biome id, and the
 * dimension map goes under DIM_KEY. load reverses this and skips DIM_KEY when rebuilding biomes.
 * Only the registry and the dimension data are written, so the scheduler and the queue start empty
 * after load.
 */
package com.jalvelio.forge.data;

import com.jalvelio.biome.BiomeEnvironmentRegistry;
import com.jalvelio.biome.DimensionEnvironmentData;
import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.util.BlockModificationQueue;
import com.jalvelio.util.EcoTickScheduler;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Données SavedData Forge par dimension.
 */
public class ForgeEcoDimensionData extends SavedData {

    public static final String KEY = "ecosystem_biome_data";
    /**
     * Reserved child-tag name for the dimension map. A biome id equal to it is skipped by load,
     * and on save it is overwritten because the dimension tag is written last.
     */
    private static final String DIM_KEY = "_dimension";

    private final BiomeEnvironmentRegistry registry = new BiomeEnvironmentRegistry();
    private final DimensionEnvironmentData dimensionData = new DimensionEnvironmentData();
    private final EcoTickScheduler scheduler = new EcoTickScheduler();
    private final BlockModificationQueue blockModQueue = new BlockModificationQueue();

    public BiomeEnvironmentRegistry getRegistry() { return registry; }
    public IDimensionEnvironmentData getDimensionData() { return dimensionData; }
    public EcoTickScheduler getScheduler() { return scheduler; }
    public BlockModificationQueue getBlockModQueue() { return blockModQueue; }

    public static ForgeEcoDimensionData getForLevel(ServerLevel level) {
        // load and the no-arg constructor are passed as the two factories, together with KEY, so
        // one path rebuilds from a saved tag and the other starts fresh.
        ForgeEcoDimensionData d = level.m_8895_()
            .m_164861_(ForgeEcoDimensionData::load, ForgeEcoDimensionData::new, KEY);
        // The dimension id is never written to NBT, so a loaded instance only gets it here.
        d.dimensionData.setDimensionId(level.m_46472_().m_135782_().toString());
        return d;
    }

    // ------------------------------------------------------------------ //
    // SavedData — persistance NBT
    // ------------------------------------------------------------------ //

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        registry.serializeAll().forEach((biomeId, fm) -> {
            CompoundTag bt = new CompoundTag();
            fm.forEach(bt::m_128350_);
            tag.m_128365_(biomeId, bt);
        });
        CompoundTag dt = new CompoundTag();
        dimensionData.serialize().forEach(dt::m_128350_);
        tag.m_128365_(DIM_KEY, dt);
        return tag;
    }

    public static ForgeEcoDimensionData load(CompoundTag tag) {
        ForgeEcoDimensionData d = new ForgeEcoDimensionData();
        Map<String, Map<String, Float>> all = new HashMap<>();
        for (String key : tag.m_128431_()) {
            // The dimension map shares the top-level tag with the biomes and is handled separately
            // below.
            if (key.equals(DIM_KEY)) continue;
            CompoundTag bt = tag.m_128469_(key);
            Map<String, Float> fm = new HashMap<>();
            for (String k : bt.m_128431_()) fm.put(k, bt.m_128457_(k));
            all.put(key, fm);
        }
        d.registry.deserializeAll(all);
        // A tag without DIM_KEY leaves dimensionData as constructed.
        if (tag.m_128441_(DIM_KEY)) {
            CompoundTag dt = tag.m_128469_(DIM_KEY);
            Map<String, Float> dm = new HashMap<>();
            for (String k : dt.m_128431_()) dm.put(k, dt.m_128457_(k));
            d.dimensionData.deserialize(dm);
        }
        return d;
    }
}
