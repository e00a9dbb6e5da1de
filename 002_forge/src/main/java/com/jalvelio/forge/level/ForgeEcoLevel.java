/*
 * Adapts a Minecraft ServerLevel to the IEcoLevel interface, so shared ecology code can read
 * chunk, biome and dimension data, change blocks, steer weather and reach players. Most calls
 * fetch this level's ForgeEcoDimensionData through getForLevel each time. The block modification
 * queue is taken once in the constructor and drained by processPendingBlockMods through setBlock.
 * Biome aggregation finds each loaded chunk's majority biome, packs the chunk's coordinates into a
 * long key, and passes the list to BiomeAggregator with the dimension data's m_77762_ as callback.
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
import net.minecraft.core.registries.BuiltInRegistries;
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
 * Forge implementation of {@link IEcoLevel}.
 */
public class ForgeEcoLevel implements IEcoLevel {

    private final ServerLevel level;
    /**
     * Captured once at construction, so every later call uses this same queue instance rather than
     * asking getForLevel again.
     */
    private final BlockModificationQueue queue;

    public ForgeEcoLevel(ServerLevel level) {
        this.level = level;
        this.queue = ForgeEcoDimensionData.getForLevel(level).getBlockModQueue();
    }

    @Override
    public Optional<IChunkEnvironmentData> getChunkData(int blockX, int blockZ) {
        // Y is fixed at 0 because only the column picks the chunk; when m_46749_ rejects the
        // position the method returns empty, so m_46745_ and the capability lookup run only for
        // accepted positions.
        BlockPos pos = new BlockPos(blockX, 0, blockZ);
        if (!this.level.m_46749_(pos)) return Optional.empty();
        return Optional.of(ChunkEnvironmentCapability.get(this.level.m_46745_(pos)));
    }

    @Override
    public Optional<IBiomeEnvironmentData> getBiomeData(String biomeId) {
        // Optional.of throws NullPointerException if the registry returns null, so callers never
        // receive an empty Optional from this method.
        return Optional.of(
                ForgeEcoDimensionData.getForLevel(this.level).getRegistry().getBiomeData(biomeId));
    }

    @Override
    public Optional<IDimensionEnvironmentData> getDimensionData() {
        return Optional.of(
                ForgeEcoDimensionData.getForLevel(this.level).getDimensionData());
    }

    @Override
    public String getDimensionKey() {
        return this.level.m_46472_().m_135782_().toString();
    }

    @Override
    public List<int[]> getPlayerBlockPositions() {
        // Each entry is a two-element array holding one player's m_146903_ then m_146907_ values,
        // in the order of the level's m_6907_ list.
        List<int[]> result = new ArrayList<>();
        for (ServerPlayer p : this.level.m_6907_()) {
            result.add(new int[]{p.m_146903_(), p.m_146907_()});
        }
        return result;
    }

    @Override
    public void triggerBiomeAggregation() {
        ForgeEcoDimensionData dimData = ForgeEcoDimensionData.getForLevel(this.level);

        // Build the raw chunk entry list for the aggregator.
        List<BiomeAggregator.RawChunkEntry> rawChunks = new ArrayList<>();
        // Chunks whose sampled biome map yields null are skipped, so they add nothing to the
        // aggregation.
        ChunkUtil.forEachLoadedChunk(this.level, chunk -> {
            String biomeId = getMajorityBiome(chunk);
            if (biomeId == null) return;
            int bx = chunk.m_7697_().m_45604_();
            int bz = chunk.m_7697_().m_45605_();
            // The first coordinate fills the upper 32 bits and the second the lower 32; the mask
            // stops a negative second value from sign-extending over the first. Example: bx = 1,
            // bz = -1 gives 0x00000001FFFFFFFF, while without the mask the OR would give -1.
            long chunkKey = ((long) bx << 32) | (bz & 0xFFFFFFFFL);
            rawChunks.add(new BiomeAggregator.RawChunkEntry(
                    ChunkEnvironmentCapability.get(chunk), biomeId, chunkKey));
        });

        // m_77762_ is the same call markDirty makes, handed over so the aggregator can trigger it.
        BiomeAggregator.aggregate(rawChunks,
                dimData.getRegistry(),
                dimData.getDimensionData(),
                dimData::m_77762_);
    }

    @Override
    public void markDirty() {
        ForgeEcoDimensionData.getForLevel(this.level).m_77762_();
    }

    @Override
    public int getActiveBiomeCount() {
        return ForgeEcoDimensionData.getForLevel(this.level).getRegistry().getBiomeCount();
    }

    @Override
    public int getTrackedChunkCount() {
        return ForgeEcoDimensionData.getForLevel(this.level).getRegistry().getTotalChunkCount();
    }

    @Override
    public boolean setBlock(int x, int y, int z, String blockId) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blockId));
        // Unknown ids return false on either check, before any position or state is built.
        if (block == null || !ForgeRegistries.BLOCKS.containsKey(new ResourceLocation(blockId))) return false;
        BlockPos pos = new BlockPos(x, y, z);
        BlockState newState = block.m_49966_();
        // Only the block's default state is compared, so a block of the same type in another state
        // is still replaced; an exact match returns false without writing.
        if (this.level.m_8055_(pos).equals(newState)) return false;
        return this.level.m_7731_(pos, newState, 3);
    }

    @Override
    public String getBlock(int x, int y, int z) {
        BlockState state = this.level.m_8055_(new BlockPos(x, y, z));
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return key != null ? key.toString() : "minecraft:air";
    }

    @Override
    public int getSurfaceY(int chunkX, int chunkZ, int localX, int localZ) {
        // chunk << 4 converts chunk coords to block coords.
        int bx = (chunkX << 4) + localX;
        // Shifting by 4 multiplies by 16 and keeps negative chunks correct. Example: chunkX = -2,
        // localX = 5 gives -32 + 5 = -27.
        int bz = (chunkZ << 4) + localZ;
        // getHeight gives the first air block above the surface (1-based exclusive);
        // -1 gives the top solid block (0-based inclusive).
        int firstAir = this.level.m_6924_(Heightmap.Types.WORLD_SURFACE, bx, bz);
        return firstAir - 1;
    }

    @Override
    public void processPendingBlockMods() {
        // Each queued entry goes through setBlock, so unknown ids and unchanged blocks are skipped
        // the same way as direct calls; how many entries run per call is decided by processBatch.
        queue.processBatch((bx, by, bz, id) -> setBlock(bx, by, bz, id));
    }

    @Override
    public BlockModificationQueue getBlockModQueue() { return queue; }

    @Override
    public List<int[]> getLoadedChunkCoords() {
        List<int[]> result = new ArrayList<>();
        // Reads the position fields f_45578_ and f_45579_, whereas triggerBiomeAggregation calls
        // m_45604_ and m_45605_ on the same position object.
        ChunkUtil.forEachLoadedChunk(this.level, chunk ->
                result.add(new int[]{ chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_ }));
        return result;
    }

    @Override
    public String getBiomeForChunk(int chunkX, int chunkZ) {
        // Tests the chunk's corner column; null is returned when m_46749_ rejects it, matching the
        // null getMajorityBiome gives for chunks with no biome key.
        BlockPos pos = new BlockPos(chunkX << 4, 0, chunkZ << 4);
        if (!this.level.m_46749_(pos)) return null;
        return getMajorityBiome(this.level.m_46745_(pos));
    }

    // ─── Private helpers ──────────────────────────────────────────────────────

    private String getMajorityBiome(LevelChunk chunk) {
        // Counts biome ids over nine columns at offsets 4, 8 and 12 from cx and cz, each sampled
        // at the height m_5452_ reports. An empty map yields null, and ties between equal counts
        // are settled by HashMap iteration order.
        Map<String, Integer> counts = new HashMap<>();
        int cx = chunk.m_7697_().m_45604_();
        int cz = chunk.m_7697_().m_45605_();
        // Sample a 3x3 grid of surface positions and pick the most common biome
        for (int ox : new int[]{4, 8, 12}) {
            for (int oz : new int[]{4, 8, 12}) {
                int y = this.level.m_5452_(Heightmap.Types.WORLD_SURFACE, new BlockPos(cx + ox, 0, cz + oz)).m_123342_();
                this.level.m_204166_(new BlockPos(cx + ox, y, cz + oz))
                        .m_203543_()
                        .ifPresent(k -> counts.merge(k.m_135782_().toString(), 1, Integer::sum));
            }
        }
        return counts.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse(null);
    }

    @Override
    public List<PlayerData> getConnectedPlayerData() {
        List<PlayerData> result = new ArrayList<>();
        for (ServerPlayer p : this.level.m_6907_()) {
            BlockPos pos = p.m_20183_();
            // A player whose biome holder has no key is reported as minecraft:plains rather than
            // skipped.
            String biomeId = this.level.m_204166_(pos).m_203543_()
                    .map(k -> k.m_135782_().toString())
                    .orElse("minecraft:plains");
            result.add(new PlayerData(p.m_20148_(), p.m_146903_(), p.m_146907_(), biomeId));
        }
        return result;
    }

    @Override
    public void sendBiomeStatusToPlayer(UUID playerId,
                                         EcoBiomeStatusPacket packet) {
        // Only players in this level's m_6907_ list are searched, so a matching UUID in another
        // level receives nothing, and an unmatched UUID sends nothing.
        this.level.m_6907_().stream()
                .filter(p -> p.m_20148_().equals(playerId))
                .findFirst()
                .ifPresent(p -> EcoNetworkHandler.sendToPlayer(p, packet));
    }

    @Override
    public int getRainTime() {
        return ((ServerLevelData) this.level.m_6106_()).m_6531_();
    }

    @Override
    public void setRainTime(int ticks) {
        ServerLevelData ld =
                (ServerLevelData) this.level.m_6106_();
        ld.m_6399_(ticks);
        // The second flag is set only for positive ticks; zero or negative values change the timer
        // and leave the flag as it was.
        if (ticks > 0) ld.m_5565_(true);
    }

    @Override
    public int getThunderTime() {
        return ((ServerLevelData) this.level.m_6106_()).m_6558_();
    }

    @Override
    public void setThunderTime(int ticks) {
        ServerLevelData ld =
                (ServerLevelData) this.level.m_6106_();
        ld.m_6398_(ticks);
        if (ticks > 0) {
            // Both flags are raised together for positive ticks, so a thunder time also switches
            // on the flag setRainTime sets.
            ld.m_5557_(true);
            ld.m_5565_(true);
        }
    }

    @Override
    public void sendAtmosphereToAllPlayers(EcoAtmospherePacket p) {
        // Sends only to players in this level's m_6907_ list, not to every player on the server.
        for (ServerPlayer sp : this.level.m_6907_()) {
            EcoNetworkHandler.sendAtmosphereToPlayer(sp, p);
        }
    }

    @Override
    public void spawnParticle(String particleId, double x, double y, double z) {
        // Look up the particle type from the registry.
        // Only SimpleParticleType is supported here.
        ResourceLocation rl =
                new ResourceLocation(particleId);
        ParticleType<?> type =
                BuiltInRegistries.f_257034_.m_7745_(rl);
        // Only SimpleParticleType instances are spawned; any other type returned for the id
        // produces no particle and no error.
        if (type instanceof SimpleParticleType simple) {
            this.level.m_8767_(
                    simple,
                    x, y, z,
                    1, 0.0, 0.2, 0.0, 0.05
            );
        }
        // Particle types that need extra parameters are skipped.
    }
}
