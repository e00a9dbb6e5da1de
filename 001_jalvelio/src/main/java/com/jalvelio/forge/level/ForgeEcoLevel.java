/*
 * Adapts one ServerLevel to IEcoLevel so shared ecosystem code can read and change the world
 * without touching Forge types. Per-dimension state comes from ForgeEcoDimensionData.getForLevel,
 * which most methods call again on each use. The block queue is the exception: it is fetched once,
 * in the constructor. Biome aggregation walks every loaded chunk, tags it with a sampled majority
 * biome and its capability data, and hands the list to BiomeAggregator, which marks the data dirty
 * through a callback. Weather methods act on the level's ServerLevelData, and player-facing
 * methods send packets through EcoNetworkHandler.
 */
package com.jalvelio.forge.level;

import com.jalvelio.biome.BiomeAggregator;
import com.jalvelio.biome.IBiomeEnvironmentData;
import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.forge.capability.ChunkEnvironmentCapability;
import com.jalvelio.forge.data.ForgeEcoDimensionData;
import com.jalvelio.forge.network.EcoNetworkHandler;
import com.jalvelio.forge.util.ChunkUtil;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;
import com.jalvelio.network.PlayerData;
import com.jalvelio.util.BlockModificationQueue;
import com.jalvelio.util.IEcoLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Forge implementation of IEcoLevel.
 */
public class ForgeEcoLevel implements IEcoLevel {

    private final ServerLevel level;
    /**
     * Captured once at construction, so processPendingBlockMods and getBlockModQueue both use this
     * same instance instead of looking it up per call.
     */
    private final BlockModificationQueue queue;

    public ForgeEcoLevel(ServerLevel level) {
        this.level = level;
        this.queue = ForgeEcoDimensionData.getForLevel(level).getBlockModQueue();
    }

    @Override
    public Optional<IChunkEnvironmentData> getChunkData(int blockX, int blockZ) {
        // Y is fixed at 0 because only the x and z column selects the chunk.
        BlockPos pos = new BlockPos(blockX, 0, blockZ);
        // Returns empty without fetching the chunk when m_46749_ is false for this position.
        if (!level.m_46749_(pos)) return Optional.empty();
        LevelChunk chunk = level.m_46745_(pos);
        return Optional.of(ChunkEnvironmentCapability.get(chunk));
    }

    @Override
    public Optional<IBiomeEnvironmentData> getBiomeData(String biomeId) {
        return Optional.of(ForgeEcoDimensionData.getForLevel(level)
                .getRegistry().getBiomeData(biomeId));
    }

    @Override
    public Optional<IDimensionEnvironmentData> getDimensionData() {
        return Optional.of(ForgeEcoDimensionData.getForLevel(level).getDimensionData());
    }

    @Override
    public String getDimensionKey() {
        return level.m_46472_().m_135782_().toString();
    }

    @Override
    public List<int[]> getPlayerBlockPositions() {
        List<int[]> result = new ArrayList<>();
        // Each entry is a two-element array built from m_146903_ then m_146907_, in the order the
        // level's player list gives.
        for (ServerPlayer p : level.m_6907_()) {
            result.add(new int[]{ p.m_146903_(), p.m_146907_() });
        }
        return result;
    }

    @Override
    public void triggerBiomeAggregation() {
        ForgeEcoDimensionData dimData = ForgeEcoDimensionData.getForLevel(level);

        List<BiomeAggregator.RawChunkEntry> rawChunks = new ArrayList<>();
        ChunkUtil.forEachLoadedChunk(level, chunk -> {
            String biomeId = getMajorityBiome(chunk);
            // Chunks where no sample yielded a biome key are left out of the aggregation entirely.
            if (biomeId == null) return;
            int bx = chunk.m_7697_().m_45604_();
            int bz = chunk.m_7697_().m_45605_();
            // Packs bx into the high 32 bits and bz into the low 32. For bx = 1 and bz = -1 this
            // gives 0x00000001FFFFFFFF; without the mask, the sign extension of -1 would set every
            // bit and wipe out bx.
            long chunkKey = ((long) bx << 32) | (bz & 0xFFFFFFFFL);
            IChunkEnvironmentData chunkData = ChunkEnvironmentCapability.get(chunk);
            rawChunks.add(new BiomeAggregator.RawChunkEntry(chunkData, biomeId, chunkKey));
        });

        // dimData::m_77762_ is passed as the callback, so the aggregator decides when the
        // dimension data is marked dirty.
        BiomeAggregator.aggregate(rawChunks, dimData.getRegistry(),
                dimData.getDimensionData(), dimData::m_77762_);
    }

    @Override
    public void markDirty() {
        ForgeEcoDimensionData.getForLevel(level).m_77762_();
    }

    @Override
    public int getActiveBiomeCount() {
        return ForgeEcoDimensionData.getForLevel(level).getRegistry().getBiomeCount();
    }

    @Override
    public int getTrackedChunkCount() {
        return ForgeEcoDimensionData.getForLevel(level).getRegistry().getTotalChunkCount();
    }

    @Override
    public boolean setBlock(int x, int y, int z, String blockId) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blockId));
        // containsKey also rejects ids that are not registered even when getValue returned a
        // non-null block.
        if (block == null || !ForgeRegistries.BLOCKS.containsKey(new ResourceLocation(blockId))) return false;
        BlockPos pos = new BlockPos(x, y, z);
        // m_49966_ supplies the only state this method places, so no block properties can be
        // chosen through it.
        BlockState newState = block.m_49966_();
        // Returns false without writing when the state is already in place, so true means the
        // block actually changed.
        if (level.m_8055_(pos).equals(newState)) return false;
        return level.m_7731_(pos, newState, 3);
    }

    @Override
    public String getBlock(int x, int y, int z) {
        BlockState state = level.m_8055_(new BlockPos(x, y, z));
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return key != null ? key.toString() : "minecraft:air";
    }

    @Override
    public int getSurfaceY(int chunkX, int chunkZ, int localX, int localZ) {
        // Chunk coordinates are scaled by 16 and then offset. For chunkX = -1 and localX = 3 this
        // gives -16 + 3 = -13.
        int bx = (chunkX << 4) + localX;
        int bz = (chunkZ << 4) + localZ;
        // The returned Y is one below the WORLD_SURFACE heightmap value for that column.
        return level.m_6924_(Heightmap.Types.WORLD_SURFACE, bx, bz) - 1;
    }

    @Override
    public void processPendingBlockMods() {
        // Every entry that processBatch hands over goes through setBlock, so it gets the same
        // registry and unchanged-state checks.
        queue.processBatch((bx, by, bz, id) -> setBlock(bx, by, bz, id));
    }

    @Override
    public BlockModificationQueue getBlockModQueue() {
        return queue;
    }

    @Override
    public List<int[]> getLoadedChunkCoords() {
        List<int[]> result = new ArrayList<>();
        ChunkUtil.forEachLoadedChunk(level, chunk ->
                result.add(new int[]{ chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_ }));
        return result;
    }

    @Override
    public String getBiomeForChunk(int chunkX, int chunkZ) {
        // Converts chunk coordinates to the chunk's corner block. For chunkX = 2 this gives x =
        // 32.
        BlockPos pos = new BlockPos(chunkX << 4, 0, chunkZ << 4);
        // Gives null here, the same value getMajorityBiome returns when no sample has a biome key.
        if (!level.m_46749_(pos)) return null;
        LevelChunk chunk = level.m_46745_(pos);
        return getMajorityBiome(chunk);
    }

    // Samples a 3x3 grid of surface positions and returns the most frequent biome id
    private String getMajorityBiome(LevelChunk chunk) {
        Map<String, Integer> counts = new HashMap<>();
        int cx = chunk.m_7697_().m_45604_();
        int cz = chunk.m_7697_().m_45605_();
        // Offsets 4, 8 and 12 give nine sample columns away from the chunk edges. cx and cz are
        // added to them directly as block coordinates.
        for (int ox : new int[]{4, 8, 12}) {
            for (int oz : new int[]{4, 8, 12}) {
                // Each sample takes its Y from the surface heightmap, so the biome is read at the
                // surface rather than at a fixed height.
                int y = level.m_5452_(Heightmap.Types.WORLD_SURFACE,
                        new BlockPos(cx + ox, 0, cz + oz)).m_123342_();
                // Samples whose holder has no key are skipped, so the counts can total fewer than
                // nine.
                level.m_204166_(new BlockPos(cx + ox, y, cz + oz))
                        .m_203543_()
                        .ifPresent(k -> counts.merge(k.m_135782_().toString(), 1, Integer::sum));
            }
        }
        // With 5 plains and 4 forest samples, plains wins. On a tie the winner depends on HashMap
        // iteration order, and empty counts yield null.
        return counts.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse(null);
    }

    @Override
    public List<PlayerData> getConnectedPlayerData() {
        List<PlayerData> result = new ArrayList<>();
        for (ServerPlayer p : level.m_6907_()) {
            BlockPos pos = p.m_20183_();
            // Falls back to "minecraft:plains" when the biome holder at the player's position has
            // no key.
            String biomeId = level.m_204166_(pos).m_203543_()
                    .map(k -> k.m_135782_().toString())
                    .orElse("minecraft:plains");
            // The m_20148_ value stored here is the same id that sendBiomeStatusToPlayer matches
            // on.
            result.add(new PlayerData(p.m_20148_(), p.m_146903_(), p.m_146907_(), biomeId));
        }
        return result;
    }

    @Override
    public void sendBiomeStatusToPlayer(UUID playerId, EcoBiomeStatusPacket packet) {
        // Only players in this level are searched, so an id belonging to another dimension or an
        // absent player sends nothing.
        level.m_6907_().stream()
                .filter(p -> p.m_20148_().equals(playerId))
                .findFirst()
                .ifPresent(p -> EcoNetworkHandler.sendToPlayer(p, packet));
    }

    @Override
    public int getRainTime() {
        return ((ServerLevelData) level.m_6106_()).m_6531_();
    }

    @Override
    public void setRainTime(int ticks) {
        ServerLevelData d = (ServerLevelData) level.m_6106_();
        d.m_6399_(ticks);
        // Positive ticks also set the flag through m_5565_. Zero or negative values only store the
        // time and leave the flag as it was.
        if (ticks > 0) d.m_5565_(true);
    }

    @Override
    public int getThunderTime() {
        return ((ServerLevelData) level.m_6106_()).m_6558_();
    }

    @Override
    public void setThunderTime(int t) {
        ServerLevelData d = (ServerLevelData) level.m_6106_();
        d.m_6398_(t);
        // A positive value sets both m_5557_ and m_5565_ to true, so thunder also turns the flag
        // that setRainTime uses on.
        if (t > 0) { d.m_5557_(true); d.m_5565_(true); }
    }

    @Override
    public void sendAtmosphereToAllPlayers(EcoAtmospherePacket p) {
        for (ServerPlayer sp : level.m_6907_())
            EcoNetworkHandler.sendAtmosphereToPlayer(sp, p);
    }

    @Override
    public void spawnParticle(String particleId, double x, double y, double z) {
        ResourceLocation rl = new ResourceLocation(particleId);
        ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(rl);
        // Unregistered ids and particle types that are not SimpleParticleType spawn nothing and
        // report no error.
        if (type instanceof SimpleParticleType simple) {
            level.m_8767_(simple, x, y, z, 1, 0.0, 0.2, 0.0, 0.05);
        }
    }
}
