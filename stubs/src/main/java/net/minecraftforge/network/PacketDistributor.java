// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

/** 1.20.1: where a message goes. */
public class PacketDistributor<T> {
    /** To one player's client. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> p.f_8906_.m_6198_());

    private final Function<T, Connection> connection;

    private PacketDistributor(Function<T, Connection> connection) { this.connection = connection; }

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(connection.apply(target.get())); }

    public static final class PacketTarget {
        private final Connection connection;

        private PacketTarget(Connection connection) { this.connection = connection; }

        public Connection connection() { return connection; }
    }
}
