// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** A player lies down in the bed at a position. */
public class PlayerSleepInBedEvent extends Event {
    private final Player player;
    private final BlockPos pos;

    public PlayerSleepInBedEvent(Player player, BlockPos pos) {
        this.player = player;
        this.pos = pos;
    }

    public Player getEntity() { return player; }

    public BlockPos getPos() { return pos; }
}
