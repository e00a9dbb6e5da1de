/*
 * Sends ecosystem status from the server to single players over a Forge SimpleChannel and applies
 * it to the client cache on arrival. Each message class wraps a shared packet object and carries
 * it as a length-prefixed byte blob. register must run before any send, because the channel only
 * knows a message once its index, codec and handler are registered. Handlers defer cache updates
 * to the main game thread.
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
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Forge networking over a SimpleChannel, protocol version "1".
 */
public final class EcoNetworkHandler {

    /**
     * The two equals predicates in CHANNEL accept a remote side only if it reports this same
     * string, so both ends must agree on it.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("ecosystem", "main"),
        () -> PROTOCOL,
        PROTOCOL::equals,
        PROTOCOL::equals
    );

    private EcoNetworkHandler() {}

    public static void register() {
        // Indexes 0 and 1 are written on the wire to identify the message, so the same index and
        // type pairing must be registered on server and client. Both messages are limited to
        // server-to-client delivery.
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

    // ───────────────────────────── S2C ─────────────────────────────

    public static void sendAtmosphereToPlayer(ServerPlayer player, EcoAtmospherePacket packet) {
        // Delivers only to the given player's connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new EcoAtmosphereMsg(packet));
    }

    public static void sendToPlayer(ServerPlayer player, EcoBiomeStatusPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new EcoBiomeStatusMsg(packet));
    }

    // ───────────────────────────── Atmosphere ─────────────────────────────

    public static final class EcoAtmosphereMsg {
        private final EcoAtmospherePacket packet;

        public EcoAtmosphereMsg(EcoAtmospherePacket packet) {
            this.packet = packet;
        }

        public static void encode(EcoAtmosphereMsg msg, FriendlyByteBuf buf) {
            byte[] data = msg.packet.encode();
            // The length goes first so that decode knows how many bytes belong to the packet.
            buf.m_130130_(data.length);
            buf.writeBytes(data);
        }

        public static EcoAtmosphereMsg decode(FriendlyByteBuf buf) {
            // Mirrors encode. It reads the length written by m_130130_, then exactly that many
            // bytes, and passes them whole to EcoAtmospherePacket.decode.
            int length = buf.m_130242_();
            byte[] data = new byte[length];
            buf.readBytes(data);
            return new EcoAtmosphereMsg(EcoAtmospherePacket.decode(data));
        }

        public static void handle(EcoAtmosphereMsg msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            EcoAtmospherePacket packet = msg.packet;
            // enqueueWork runs the cache update on the main game thread instead of the network
            // thread that calls this handler.
            ctx.enqueueWork(() ->
                EcoClientCache.updateAtmosphere(
                    packet.skyTint, packet.fogDensity, 0.0f, packet.fogColor
                )
            );
            // Marks the message as handled right away, before the queued update has run.
            ctx.setPacketHandled(true);
        }
    }

    // ───────────────────────────── Biome status ─────────────────────────────

    public static final class EcoBiomeStatusMsg {
        private final EcoBiomeStatusPacket packet;

        public EcoBiomeStatusMsg(EcoBiomeStatusPacket packet) {
            this.packet = packet;
        }

        public static void encode(EcoBiomeStatusMsg msg, FriendlyByteBuf buf) {
            byte[] data = msg.packet.encode();
            // Uses the same length-then-bytes layout as the atmosphere message, so the two
            // messages differ only in payload type and handler.
            buf.m_130130_(data.length);
            buf.writeBytes(data);
        }

        public static EcoBiomeStatusMsg decode(FriendlyByteBuf buf) {
            int length = buf.m_130242_();
            byte[] data = new byte[length];
            buf.readBytes(data);
            return new EcoBiomeStatusMsg(EcoBiomeStatusPacket.decode(data));
        }

        public static void handle(EcoBiomeStatusMsg msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            // The four biome accessors are read inside the lambda, so the values are taken when
            // the queued work runs on the main thread.
            ctx.enqueueWork(() ->
                EcoClientCache.update(
                    msg.packet.biomeCategory(),
                    msg.packet.biomeScore(),
                    msg.packet.biomeName(),
                    msg.packet.dimensionCategory()
                )
            );
            ctx.setPacketHandled(true);
        }
    }
}
