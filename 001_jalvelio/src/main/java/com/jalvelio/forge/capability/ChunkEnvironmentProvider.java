/*
 * Capability provider that owns one chunk's environment data and exposes it only under the
 * chunk-environment capability. It saves the data as a compound tag of string-to-integer entries
 * and restores it by reading every key back into a map for the data object.
 */
package com.jalvelio.forge.capability;

import com.jalvelio.capability.ChunkEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChunkEnvironmentProvider implements ICapabilitySerializable<CompoundTag> {

    private final ChunkEnvironmentData data = new ChunkEnvironmentData();
    private final LazyOptional<IChunkEnvironmentData> optional =
            LazyOptional.of(() -> data);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Yields the held optional only when cap is CHUNK_ENV; any other capability gets an empty
        // result.
        return ChunkEnvironmentCapability.CHUNK_ENV.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Copies every entry of data.serialize() into the tag through m_128405_.
        data.serialize().forEach(tag::m_128405_);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        Map<String, Integer> map = new HashMap<>();
        // Reads each key listed by m_128431_ as an integer via m_128451_ before handing the full
        // map to deserialize.
        for (String key : tag.m_128431_()) {
            map.put(key, tag.m_128451_(key));
        }
        data.deserialize(map);
    }

    public ChunkEnvironmentData getData() { return data; }

    /**
     * Once invalidated, the optional is empty for every holder, so the provider's owner calls this
     * when the data must stop being reachable.
     */
    public void invalidate() { optional.invalidate(); }
}
