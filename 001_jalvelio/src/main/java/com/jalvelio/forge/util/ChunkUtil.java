package com.jalvelio.forge.util;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Shared utility for player-proximity chunk scanning.
 *
 * Only chunks that are already loaded by the server are yielded.
 */
public final class ChunkUtil {

    private static final int SCAN_RADIUS_CHUNKS = 12;

    private ChunkUtil() {}

    /**
     * Iterates loaded chunks near all connected players.
     *
     * For each online player, expands a radius of SCAN_RADIUS_CHUNKS chunks around the
     * player's current chunk. Checks that the chunk is loaded (hasChunkAt) before
     * yielding it.
     *
     * The caller's action receives each LevelChunk exactly once per unique chunk
     * within the union of all player scan radii.
     */
    public static void forEachLoadedChunk(ServerLevel level, Consumer<LevelChunk> action) {
        // Use a seen-set to avoid processing the same chunk twice when two players
        // share overlapping scan radii.
        Set<Long> visited = new HashSet<>();

        for (ServerPlayer player : level.m_6907_()) {
            int pcx = player.m_20183_().m_123341_() >> 4;
            int pcz = player.m_20183_().m_123343_() >> 4;
            for (int dx = -SCAN_RADIUS_CHUNKS; dx <= SCAN_RADIUS_CHUNKS; dx++) {
                for (int dz = -SCAN_RADIUS_CHUNKS; dz <= SCAN_RADIUS_CHUNKS; dz++) {
                    int cx = pcx + dx;
                    int cz = pcz + dz;
                    long key = ((long) cx << 32) | (cz & 0xFFFFFFFFL);
                    if (!visited.add(key)) continue;          // already processed
                    BlockPos check = new BlockPos((cx << 4) + 8, 64, (cz << 4) + 8);
                    if (!level.m_46749_(check)) continue;
                    LevelChunk chunk = level.m_6325_(cx, cz);
                    if (chunk != null) {
                        action.accept(chunk);
                    }
                }
            }
        }
    }
}
