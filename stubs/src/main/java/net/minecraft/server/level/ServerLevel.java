// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;

/** The server's level: its players, its saved data, and the particles it sends (printed). */
public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    private final Consumer<String> out;

    public ServerLevel(ResourceKey<Level> dimension, ServerLevelData levelData, DimensionDataStorage dataStorage,
                       Consumer<LevelChunk> onChunkLoad, Consumer<String> out) {
        super(dimension, levelData, onChunkLoad);
        this.dataStorage = dataStorage;
        this.out = out;
    }

    public void addNewPlayer(ServerPlayer player) { players.add(player); }

    public List<ServerPlayer> m_6907_() { return players; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** Sends particles to the players (the host prints them); returns how many players got them. */
    public int m_8767_(ParticleType<?> type, double x, double y, double z,
                       int count, double dx, double dy, double dz, double speed) {
        // Ignores count, spread and speed, and counts every player, where Minecraft sends only to
        // players in range.
        out.accept(String.format(Locale.ROOT, "[particles] %s %.1f %.1f %.1f",
                BuiltInRegistries.f_257034_.m_7981_(type), x, y, z));
        return players.size();
    }
}
