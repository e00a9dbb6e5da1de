// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/** A player uses the item in hand. */
public class PlayerInteractEvent extends Event {
    private final Player player;
    private final ItemStack stack;

    public PlayerInteractEvent(Player player, ItemStack stack) {
        this.player = player;
        this.stack = stack;
    }

    public Player getEntity() { return player; }

    public ItemStack getItemStack() { return stack; }

    /** ... on a block. */
    public static class RightClickBlock extends PlayerInteractEvent {
        private final BlockPos pos;

        public RightClickBlock(Player player, ItemStack stack, BlockPos pos) {
            super(player, stack);
            this.pos = pos;
        }

        public BlockPos getPos() { return pos; }
    }

    /** ... on an entity. */
    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, ItemStack stack, Entity target) {
            super(player, stack);
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }
}
