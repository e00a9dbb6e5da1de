/*
 * Keeps one DimensionEcoData per dimension id in a static ConcurrentHashMap, which all handler
 * instances share and fill from chunk-load events whose level is a Level.
 */
package com.jalvelio.forge.event;

import com.jalvelio.data.DimensionEcoData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ForgeEventHandler {
    private static final Map<String, DimensionEcoData> dimensionData = new ConcurrentHashMap<>();

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel() instanceof Level level) {
            String dimId = level.m_46472_().m_135782_().toString();
            // computeIfAbsent calls the String constructor only for an id with no entry yet, so
            // later chunk loads in that dimension reuse the first instance.
            dimensionData.computeIfAbsent(dimId, DimensionEcoData::new);
        }
    }

    @SubscribeEvent
    public void onChunkUnload(ChunkEvent.Unload event) {
    }
}
