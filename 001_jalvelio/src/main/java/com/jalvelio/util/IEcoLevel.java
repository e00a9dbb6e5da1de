package com.jalvelio.util;

import com.jalvelio.biome.IBiomeEnvironmentData;
import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;
import com.jalvelio.network.PlayerData;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Platform-agnostic interface representing a server level (world).
 * 
 * Abstracts ServerLevel functionality away from the core logic.
 */
public interface IEcoLevel {
    
    /**
     * Returns environment data for the chunk holding the given block coordinates.
     */
    Optional<IChunkEnvironmentData> getChunkData(int blockX, int blockZ);
    
    /**
     * Returns environment data for a biome by registry ID.
     */
    Optional<IBiomeEnvironmentData> getBiomeData(String biomeId);
    
    /**
     * Returns environment data for this dimension.
     */
    Optional<IDimensionEnvironmentData> getDimensionData();
    
    /**
     * Returns the string key for this dimension (e.g. "minecraft:overworld").
     */
    String getDimensionKey();
    
    /**
     * Returns the current positions of all players in the dimension.
     * Format: int[] { x, y, z }
     */
    List<int[]> getPlayerBlockPositions();
    
    /**
     * Triggers a re-evaluation of all biomes in this dimension.
     */
    void triggerBiomeAggregation();
    
    /**
     * Marks the dimension data as dirty (needing save).
     */
    void markDirty();
    
    /**
     * Returns the number of actively tracked biomes.
     */
    int getActiveBiomeCount();
    
    /**
     * Returns the number of tracked chunks in this dimension.
     */
    int getTrackedChunkCount();
    
    /**
     * Attempts to modify a block in the world.
     * 
     * @param x The x coordinate
     * @param y The y coordinate
     * @param z The z coordinate
     * @param blockId The registry ID of the block to place
     * @return true if the modification was queued/performed
     */
    boolean setBlock(int x, int y, int z, String blockId);
    
    /**
     * Returns the block ID at the given coordinates.
     */
    String getBlock(int x, int y, int z);
    
    /**
     * Returns the Y-coordinate of the surface in the given column of a chunk.
     * 
     * @param chunkX The chunk x coordinate
     * @param chunkZ The chunk z coordinate
     * @param localX The column's x within the chunk (0-15)
     * @param localZ The column's z within the chunk (0-15)
     * @return The Y-coordinate of the surface
     */
    int getSurfaceY(int chunkX, int chunkZ, int localX, int localZ);

    /**
     * Processes any pending block modifications.
     */
    void processPendingBlockMods();

    /**
     * Returns the block modification queue.
     */
    BlockModificationQueue getBlockModQueue();
    
    /**
     * Returns the biome ID for a given chunk, or null if unavailable.
     */
    default String getBiomeForChunk(int chunkX, int chunkZ) {
        // This default always returns null, so a level that doesn't override it reports no biome
        // for any chunk. Unlike the Optional-returning lookups above, absence is signalled by null
        // here, so callers must null-check the result before using it as a biome ID.
        return null;
    }
    
    /**
     * Returns a list of all currently loaded chunk coordinates [x, z].
     */
    List<int[]> getLoadedChunkCoords();
    
    /**
     * Returns a list of data for all connected players.
     */
    List<PlayerData> getConnectedPlayerData();
    
    /**
     * Sends a biome status packet to a specific player.
     */
    void sendBiomeStatusToPlayer(UUID playerUUID, EcoBiomeStatusPacket packet);
    
    /**
     * Returns the remaining ticks for rain.
     */
    int getRainTime();
    
    /**
     * Sets the remaining ticks for rain.
     */
    void setRainTime(int ticks);
    
    /**
     * Returns the remaining ticks for thunder.
     */
    int getThunderTime();
    
    /**
     * Sets the remaining ticks for thunder.
     */
    void setThunderTime(int ticks);
    
    /**
     * Synchronizes ecosystem atmosphere data to all connected players.
     */
    void sendAtmosphereToAllPlayers(EcoAtmospherePacket packet);

    /**
     * Spawns a particle effect at the specified world coordinates.
     * 
     * @param particleTypeKey The registry key of the particle type (e.g., "minecraft:smoke")
     * @param x X coordinate
     * @param y Y coordinate
     * @param z Z coordinate
     */
    void spawnParticle(String particleTypeKey, double x, double y, double z);
}
