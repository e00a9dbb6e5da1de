// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.event.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkEvent extends LevelEvent {
    public ChunkEvent(LevelChunk chunk) {
        super(chunk.getLevel());
    }

    public static class Load extends ChunkEvent {
        public Load(LevelChunk chunk) { super(chunk); }
    }

    public static class Unload extends ChunkEvent {
        public Unload(LevelChunk chunk) { super(chunk); }
    }
}
