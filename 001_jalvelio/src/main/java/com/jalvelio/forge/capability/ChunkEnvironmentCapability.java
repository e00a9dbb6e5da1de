/*
 * Declares the Forge capability that attaches environment data to level chunks and gives a lookup
 * helper for it. The register method must be added as a mod-bus listener so Forge knows the
 * interface type before chunks ask for it.
 */
package com.jalvelio.forge.capability;

import com.jalvelio.capability.ChunkEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;

import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;

public final class ChunkEnvironmentCapability {

    public static final Capability<IChunkEnvironmentData> CHUNK_ENV =
            CapabilityManager.get(new CapabilityToken<>() {});

    private ChunkEnvironmentCapability() {}

    public static void register(RegisterCapabilitiesEvent event) {
        event.register(IChunkEnvironmentData.class);
    }

    public static IChunkEnvironmentData get(LevelChunk chunk) {
        // When the chunk carries no such capability, a fresh unattached ChunkEnvironmentData is
        // returned, so changes to it are not stored on the chunk.
        return chunk.getCapability(CHUNK_ENV).orElseGet(ChunkEnvironmentData::new);
    }
}
