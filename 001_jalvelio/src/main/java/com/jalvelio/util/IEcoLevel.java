package com.jalvelio.util;

import java.util.List;

/**
 * Platform-agnostic interface representing a server level (world).
 * 
 * Abstracts ServerLevel functionality away from the core logic.
 */
public interface IEcoLevel {
    
    /**
     * Returns environment data for a chunk by its coordinates.
     */
    java.util.Optional<com.jalvelio.capability.IChunkEnvironmentData> getChunkData(int chunkX, int chunkZ);
    
    /**
     * Returns environment data for a biome by registry ID.
     */
    java.util.Optional<com.jalvelio.biome.IBiomeEnvironmentData> getBiomeData(String biomeId);
    
    /**
     * Returns environment data for this dimension.
     */
    java.util.Optional<com.jalvelio.biome.IDimensionEnvironmentData> getDimensionData();
    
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
     * Returns the Y-coordinate of the surface in the given X,Z column.
     * 
     * @param x The x coordinate
     * @param z The z coordinate
     * @param minY Minimum Y to check
     * @param maxY Maximum Y to check
     * @return The Y-coordinate of the surface
     */
    int getSurfaceY(int x, int minY, int maxY, int z);

    /**
     * Processes any pending block modifications.
     */
    void processPendingBlockMods();

    /**
     * Returns the block modification queue.
     */
    com.jalvelio.util.BlockModificationQueue getBlockModQueue();
    
    /**
     * Returns the biome ID for a given chunk, or null if unavailable.
     */
    default String getBiomeForChunk(int chunkX, int chunkZ) {
        return null;
    }
    
    /**
     * Returns a list of all currently loaded chunk coordinates [x, z].
     */
    List<int[]> getLoadedChunkCoords();
    
    /**
     * Returns a list of data for all connected players.
     */
    List<com.jalvelio.network.PlayerData> getConnectedPlayerData();
    
    /**
     * Sends a biome status packet to a specific player.
     */
    void sendBiomeStatusToPlayer(java.util.UUID playerUUID, com.jalvelio.network.EcoBiomeStatusPacket packet);
    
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
    void sendAtmosphereToAllPlayers(com.jalvelio.network.EcoAtmospherePacket packet);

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
