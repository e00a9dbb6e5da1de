package com.jalvelio.forge.event;

import com.jalvelio.forge.data.ForgeEcoDimensionData;

import java.util.logging.Logger;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Forge game-bus event handler for level (dimension) load and unload.
 */
public class LevelLifecycleHandler {

    private static final Logger LOG = Logger.getLogger("EcoSystem");

    /**
     * Fired when a dimension is loaded. Fetches the dimension's eco data
     * and logs its biome and chunk counts.
     */
    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        String dimId = level.m_46472_().m_135782_().toString();
        ForgeEcoDimensionData data = ForgeEcoDimensionData.getForLevel(level);

        LOG.info("[EcoSystem] Dimension loaded: " + dimId
                + " | biomes=" + data.getRegistry().getBiomeCount()
                + " chunks=" + data.getRegistry().getTotalChunkCount());
    }

    /**
     * Fired when a dimension is being unloaded.
     *
     * The data is marked dirty so the current state gets saved.
     */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        ForgeEcoDimensionData data = ForgeEcoDimensionData.getForLevel(level);
        data.m_77762_();                 // mark dirty so the final state is saved

        LOG.info("[EcoSystem] Dimension unloaded + data marked dirty: "
                + level.m_46472_().m_135782_());
    }
}
