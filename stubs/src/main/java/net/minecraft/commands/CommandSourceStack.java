// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** Who runs a command (a player, or the console when the entity is null), where, with which rights. */
public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(Entity entity, ServerLevel level, int permissionLevel, Consumer<String> output) {
        this.entity = entity;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getEntity */
    public Entity m_81373_() { return entity; }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** sendSuccess (1.19.2) */
    public void m_81354_(Component message, boolean broadcastToAdmins) { output.accept(message.getString()); }

    /** sendSuccess (1.20.1) */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get().getString()); }

    /** sendFailure */
    public void m_81352_(Component message) { output.accept(message.getString()); }
}
