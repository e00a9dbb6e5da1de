/*
 * Rewrites a dying entity's drops on the server. Each dropped stack is wrapped as an IEcoItemStack
 * and handed to EcoDropManager.modifyDrops, along with the level, the x/z position and the mob id.
 * The event's drop list is then rebuilt from whatever comes back. ForgeItemStackWrapper carries
 * stacks in both directions, so the manager never touches Forge types.
 */
package com.jalvelio.forge.event;

import com.jalvelio.forge.level.ForgeEcoLevel;
import com.jalvelio.util.IEcoItemStack;
import com.jalvelio.world.EcoDropManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge item drop event handler.
 *
 * Fires on {@link LivingDropsEvent} and does not cancel the event.
 *
 * <p>The drops list is cleared and refilled with the modified stacks,
 * placed at the entity's position.</p>
 */
@Mod.EventBusSubscriber(modid = "ecosystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EcoDropHandler {

    private EcoDropHandler() {}

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Client levels are skipped, because the ServerLevel is needed both for the ForgeEcoLevel
        // view and to build the replacement ItemEntity objects.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) return;

        String mobId = EntityType.m_20613_(event.getEntity().m_6095_()).toString();
        // Use death position
        int x = event.getEntity().m_20183_().m_123341_();
        int z = event.getEntity().m_20183_().m_123343_();

        // Wrap drops into IEcoItemStack list
        List<IEcoItemStack> wrapped = new ArrayList<>();
        for (ItemEntity ie : event.getDrops()) {
            // Each wrapper holds the stack returned by m_41777_ together with the level, so that
            // withItem can create further wrappers later.
            wrapped.add(new ForgeItemStackWrapper(ie.m_32055_().m_41777_(), serverLevel));
        }

        ForgeEcoLevel ecoLevel = new ForgeEcoLevel(serverLevel);
        // The manager may return fewer, more or different wrappers than it was given, and from
        // here on only its result is used.
        List<IEcoItemStack> modified = EcoDropManager.modifyDrops(ecoLevel, x, z, mobId, wrapped);

        // Replace drops: clear and re-add modified ItemEntity instances at the death position
        event.getDrops().clear();
        for (IEcoItemStack eco : modified) {
            // Expects every returned element to be a ForgeItemStackWrapper; any other
            // IEcoItemStack implementation throws ClassCastException here.
            ForgeItemStackWrapper w = (ForgeItemStackWrapper) eco;
            // Stacks for which m_41619_ returns true get no ItemEntity.
            if (!w.getStack().m_41619_()) {
                ItemEntity ie = new ItemEntity(
                        serverLevel,
                        event.getEntity().m_20185_(),
                        event.getEntity().m_20186_(),
                        event.getEntity().m_20189_(),
                        w.getStack()
                );
                event.getDrops().add(ie);
            }
        }
    }

    // ── Minimal IEcoItemStack wrapper for Forge ───────────────────────────────

    /**
     * Wraps a Forge {@link ItemStack} in the {@link IEcoItemStack} API.
     */
    static final class ForgeItemStackWrapper implements IEcoItemStack {

        /**
         * setCount changes this referenced stack in place, and that same object is what ends up
         * inside the new ItemEntity.
         */
        private ItemStack stack;
        private final ServerLevel level;

        ForgeItemStackWrapper(ItemStack stack, ServerLevel level) {
            this.stack = stack;
            this.level = level;
        }

        ItemStack getStack() { return stack; }

        @Override public String getItemId() {
            return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        }

        @Override public int getCount() { return stack.m_41613_(); }

        @Override public void setCount(int count) { stack.m_41764_(count); }

        /**
         * Keeps the current count, so with 3 in the stack, withItem(id) equals withItem(id, 3).
         */
        @Override public IEcoItemStack withItem(String itemId) {
            return withItem(itemId, stack.m_41613_());
        }

        /**
         * Leaves this wrapper untouched and returns a new one that shares the level, after looking
         * up the id string as a ResourceLocation through m_7745_.
         */
        @Override public IEcoItemStack withItem(String itemId, int count) {
            Item item =
                    BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId));
            return new ForgeItemStackWrapper(new ItemStack(item, count), level);
        }
    }
}
