// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/** A player on the server, linked to their client. */
public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(new Connection());

    public ServerPlayer(ServerLevel level) { super(level); }

    @Override
    public ServerLevel m_9236_() { return (ServerLevel) super.m_9236_(); }

    public ServerLevel m_284548_() { return m_9236_(); }
}
