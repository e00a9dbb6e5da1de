// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages by index: a sent message is written by its encoder after its index, and the receiving side
 * (the client, in this same process) reads the index, decodes the bytes and runs the handler.
 */
public class SimpleChannel {
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    /** Registering an index again replaces its message. */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        messages.put(index, new Message<>(type, encoder, decoder, handler));
    }

    /** 1.19.2. */
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) { receive(encode(message)); }

    /** 1.20.1. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { sendTo(message, target.connection(), NetworkDirection.PLAY_TO_CLIENT); }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        for (Map.Entry<Integer, Message<?>> e : messages.entrySet()) {
            if (e.getValue().type() != message.getClass()) continue;
            FriendlyByteBuf buf = new FriendlyByteBuf().m_130130_(e.getKey());
            ((Message<M>) e.getValue()).encoder().accept(message, buf);
            return buf;
        }
        throw new IllegalArgumentException("Unregistered message on " + name + ": " + message.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf) {
        Message<M> message = (Message<M>) messages.get(buf.m_130242_());
        NetworkEvent.Context context = new NetworkEvent.Context();
        message.handler().accept(message.decoder().apply(buf), () -> context);
    }
}
