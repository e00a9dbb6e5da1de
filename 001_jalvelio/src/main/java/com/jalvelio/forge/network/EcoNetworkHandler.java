/*
 * Builds a Forge SimpleChannel and two server-to-client messages that wrap EcoBiomeStatusPacket
 * and EcoAtmospherePacket. On the server, each message writes a length prefix followed by its
 * packet's own byte encoding, and decode reads that length and exactly that many bytes back. On
 * the client, each handler schedules an EcoClientCache update and marks the packet handled.
 * register must run before the send methods are used, so that discriminators 0 and 1 are bound to
 * their message classes.
 */
package com.jalvelio.forge.network;

import com.jalvelio.client.EcoClientCache;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Forge SimpleChannel registration for EcoSystem packets.
 *
 * Channel: ecosystem:main
 * Protocol version: "1"
 */
public final class EcoNetworkHandler {

    private EcoNetworkHandler() {}

    private static final String PROTOCOL = "1";

    /**
     * The version supplier and both acceptance predicates use PROTOCOL, so a peer reporting any
     * version string other than "1" fails the check.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("ecosystem", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /** Registers all packets. */
    public static void register() {
        // Discriminators 0 and 1 tie bytes on the wire to message classes, so both sides must
        // register the same ids in the same way.
        CHANNEL.registerMessage(
                0,
                EcoBiomeStatusMsg.class,
                EcoBiomeStatusMsg::encode,
                EcoBiomeStatusMsg::decode,
                EcoBiomeStatusMsg::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
                1,
                EcoAtmosphereMsg.class,
                EcoAtmosphereMsg::encode,
                EcoAtmosphereMsg::decode,
                EcoAtmosphereMsg::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
    }

    /** Server → single client: sync biome status. */
    public static void sendToPlayer(ServerPlayer player, EcoBiomeStatusPacket packet) {
        // Sends only to this one player's connection, using the same message wrapping that
        // register set up for id 0.
        CHANNEL.sendTo(new EcoBiomeStatusMsg(packet),
                player.f_8906_.m_6198_(),
                NetworkDirection.PLAY_TO_CLIENT);
    }

    public static void sendAtmosphereToPlayer(ServerPlayer player, EcoAtmospherePacket packet) {
        CHANNEL.sendTo(new EcoAtmosphereMsg(packet),
                player.f_8906_.m_6198_(),
                NetworkDirection.PLAY_TO_CLIENT);
    }

    // ── Packet message classes ────────────────────────────────────────────────

    public static final class EcoAtmosphereMsg {
        private final EcoAtmospherePacket packet;
        public EcoAtmosphereMsg(EcoAtmospherePacket p) { this.packet = p; }

        public static void encode(EcoAtmosphereMsg m, FriendlyByteBuf buf) {
            // The length prefix lets decode size its array before reading the raw bytes, so the
            // two must stay in the same order.
            byte[] b = m.packet.encode(); buf.m_130130_(b.length); buf.writeBytes(b);
        }
        public static EcoAtmosphereMsg decode(FriendlyByteBuf buf) {
            // Allocates exactly the prefixed length and reads that many bytes, leaving any bytes
            // after it in the buffer untouched.
            byte[] b = new byte[buf.m_130242_()]; buf.readBytes(b);
            return new EcoAtmosphereMsg(EcoAtmospherePacket.decode(b));
        }
        public static void handle(EcoAtmosphereMsg m, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context ctx = contextSupplier.get();
            EcoAtmospherePacket p = m.packet;
            // The cache update is deferred through enqueueWork, and the third argument is always
            // the constant 0f, whatever the packet contains.
            ctx.enqueueWork(() -> {
                EcoClientCache.updateAtmosphere(p.skyTint, p.fogDensity, 0f, p.fogColor);
            });
            // Marked handled right away, before the queued work has actually run.
            ctx.setPacketHandled(true);
        }
    }

    public static final class EcoBiomeStatusMsg {
        public final EcoBiomeStatusPacket packet;

        public EcoBiomeStatusMsg(EcoBiomeStatusPacket packet) { this.packet = packet; }

        public static void encode(EcoBiomeStatusMsg m, FriendlyByteBuf buf) {
            byte[] bytes = m.packet.encode();
            buf.m_130130_(bytes.length);
            buf.writeBytes(bytes);
        }

        public static EcoBiomeStatusMsg decode(FriendlyByteBuf buf) {
            byte[] bytes = new byte[buf.m_130242_()];
            buf.readBytes(bytes);
            return new EcoBiomeStatusMsg(EcoBiomeStatusPacket.decode(bytes));
        }

        /**
         * Handler — client-side only.
         * enqueueWork schedules the cache update on the client main thread,
         * not the network thread.
         */
        public static void handle(EcoBiomeStatusMsg m, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            // The record accessors are read inside the lambda, so the values are taken when the
            // queued work runs, from the packet decoded earlier.
            ctx.enqueueWork(() -> EcoClientCache.update(
                    m.packet.biomeCategory(),
                    m.packet.biomeScore(),
                    m.packet.biomeName(),
                    m.packet.dimensionCategory()
            ));
            ctx.setPacketHandled(true);
        }
    }
}
