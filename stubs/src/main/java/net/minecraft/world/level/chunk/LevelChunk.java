// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/** 16 x 16 columns of a level: the blocks changed from the ground, and the capabilities attached. */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final Map<BlockPos, BlockState> changed = new HashMap<>();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean unsaved = true;   // a new chunk is yet to be saved

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos m_7697_() { return pos; }

    public void m_8092_(boolean unsaved) { this.unsaved = unsaved; }

    /** Host: true where the chunk is new or changed since it was loaded. */
    public boolean isUnsaved() { return unsaved; }

    public Level getLevel() { return level; }

    /**
     * Unlike Minecraft's full chunk sections, only blocks that differ from Level.ground are kept,
     * and setting a block back to the ground forgets it.
     */
    public BlockState getBlockState(BlockPos p) { return changed.getOrDefault(p, Level.ground(p.m_123342_())); }

    /** True where the block changed. */
    public boolean setBlockState(BlockPos p, BlockState state) {
        if (getBlockState(p) == state) return false;
        if (state == Level.ground(p.m_123342_())) changed.remove(p);
        else changed.put(p, state);
        unsaved = true;
        return true;
    }

    /** The highest y worth looking at in a column: the ground's, or a changed block above it. */
    public int topChangedY(int x, int z) {
        int top = Level.GROUND_Y;
        for (BlockPos p : changed.keySet()) {
            if (p.m_123341_() == x && p.m_123343_() == z) top = Math.max(top, p.m_123342_());
        }
        return top;
    }

    /** Host: the providers an AttachCapabilitiesEvent gathered. */
    public void attachCapabilities(Map<ResourceLocation, ICapabilityProvider> providers) { capabilities.putAll(providers); }

    /** Host: the blocks changed from the ground, to be saved. */
    public Map<BlockPos, BlockState> changedBlocks() { return new HashMap<>(changed); }

    /** Host, on saving: a tag per serializable capability, under its key. */
    @SuppressWarnings("unchecked")
    public CompoundTag writeCapabilities() {
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> s) tag.m_128365_(key.toString(), ((ICapabilitySerializable<CompoundTag>) s).serializeNBT());
        });
        return tag;
    }

    /** Host, on loading: each serializable capability reads its tag back. */
    @SuppressWarnings("unchecked")
    public void readCapabilities(CompoundTag tag) {
        capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> s && tag.m_128441_(key.toString()))
                ((ICapabilitySerializable<CompoundTag>) s).deserializeNBT(tag.m_128469_(key.toString()));
        });
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, null);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }
}
