// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.ServerLevelData;

/**
 * A flat world: grass_block at y = 64 over dirt (61 to 63) and stone down to y = -64, air above;
 * minecraft:plains where x < 0, minecraft:forest where x >= 0. Chunks load on first use; block
 * changes are kept per chunk, apart from the ground they replace.
 */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("dimension", "overworld");
    public static final int MIN_Y = -64;
    public static final int GROUND_Y = 64;

    private static final Holder<Biome> PLAINS = new Holder<>(ResourceKey.create("worldgen/biome", "plains"));
    private static final Holder<Biome> FOREST = new Holder<>(ResourceKey.create("worldgen/biome", "forest"));

    private final ResourceKey<Level> dimension;
    private final Consumer<LevelChunk> onChunkLoad;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final ServerLevelData levelData;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private long dayTime;

    /** onChunkLoad: the host's part when a chunk loads (capabilities, ChunkEvent.Load). */
    public Level(ResourceKey<Level> dimension, ServerLevelData levelData, Consumer<LevelChunk> onChunkLoad) {
        this.dimension = dimension;
        this.levelData = levelData;
        this.onChunkLoad = onChunkLoad;
    }

    public static BlockState ground(int y) {
        if (y == GROUND_Y) return Blocks.f_50440_.m_49966_();
        if (y >= GROUND_Y - 3 && y < GROUND_Y) return Blocks.DIRT.m_49966_();
        if (y >= MIN_Y && y < GROUND_Y - 3) return Blocks.STONE.m_49966_();
        return Blocks.AIR.m_49966_();
    }

    /** A chunk's key: x in the high half, z in the low. */
    public static long key(int cx, int cz) { return ((long) cx << 32) | (cz & 0xFFFFFFFFL); }

    public boolean m_46749_(BlockPos pos) { return chunks.containsKey(key(pos.m_123341_() >> 4, pos.m_123343_() >> 4)); }

    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** The chunk, loaded first where it is not. */
    public LevelChunk m_6325_(int cx, int cz) {
        LevelChunk chunk = chunks.get(key(cx, cz));
        if (chunk != null) return chunk;
        chunk = new LevelChunk(this, new ChunkPos(cx, cz));
        chunks.put(key(cx, cz), chunk);
        onChunkLoad.accept(chunk);
        return chunk;
    }

    public BlockState m_8055_(BlockPos pos) { return m_46745_(pos).getBlockState(pos); }

    /**
     * Flags are ignored: no neighbour updates or client sync, unlike Minecraft.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_46745_(pos).setBlockState(pos, state); }

    /**
     * The heightmap type is ignored and any non-air block counts, while Minecraft's types differ
     * on leaves or water.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = m_46745_(new BlockPos(x, 0, z));
        for (int y = chunk.topChangedY(x, z); y >= MIN_Y; y--) {
            if (!chunk.getBlockState(new BlockPos(x, y, z)).m_60713_(Blocks.AIR)) return y + 1;
        }
        return MIN_Y;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    public Holder<Biome> m_204166_(BlockPos pos) { return pos.m_123341_() < 0 ? PLAINS : FOREST; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    public ServerLevelData m_6106_() { return levelData; }

    /**
     * Always adds and returns true; Minecraft can refuse an entity.
     */
    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    /** Host: one tick of the level's clock: game and day time, and the weather's countdown where the weather is its own. */
    public void tickTime() {
        gameTime++;
        dayTime++;
        if (levelData instanceof PrimaryLevelData own) own.tickWeather();
    }

    /** Host: the chunks loaded so far. */
    public Collection<LevelChunk> loadedChunks() { return chunks.values(); }

    /** Host: the entities added so far. */
    public List<Entity> entities() { return entities; }
}
