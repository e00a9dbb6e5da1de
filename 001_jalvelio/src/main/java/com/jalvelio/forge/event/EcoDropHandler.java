/*
 * On each living-entity death on the server, rebuilds the drop list. Every dropped stack is copied
 * into a wrapper and passed to EcoDropManager.modifyDrops together with the entity's block x/z and
 * type id. The returned wrappers are turned back into item entities at the entity's exact
 * position. The event's list is cleared before it is refilled, so anything the manager leaves out
 * is lost and anything it adds appears. The unwrap step casts each result to
 * ForgeItemStackWrapper, so the manager must return only wrappers of that type.
 */
package com.jalvelio.forge.event;

import com.jalvelio.forge.level.ForgeEcoLevel;
import com.jalvelio.util.IEcoItemStack;
import com.jalvelio.world.EcoDropManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Appelle EcoDropManager.modifyDrops à chaque mort d'entité vivante (LivingDropsEvent).
 *
 * Les drops sont reconstruits depuis l'event puis remplacés dans sa liste.
 */
@Mod.EventBusSubscriber(modid = "ecosystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EcoDropHandler {

    private EcoDropHandler() {}

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Deaths outside a ServerLevel return early and leave the event's drops untouched.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) return;

        String mobId = EntityType.m_20613_(event.getEntity().m_6095_()).toString();
        // These are integer block coordinates for the manager. The respawned drops below use the
        // entity's double position instead.
        int x = event.getEntity().m_20183_().m_123341_();
        int z = event.getEntity().m_20183_().m_123343_();

        List<IEcoItemStack> wrapped = new ArrayList<>();
        for (ItemEntity ie : event.getDrops()) {
            // Copie défensive avant modification
            wrapped.add(new ForgeItemStackWrapper(ie.m_32055_().m_41777_(), serverLevel));
        }

        ForgeEcoLevel ecoLevel = new ForgeEcoLevel(serverLevel);
        List<IEcoItemStack> modified = EcoDropManager.modifyDrops(ecoLevel, x, z, mobId, wrapped);

        // Remplacer les drops dans la liste de l'event
        event.getDrops().clear();
        // Each stack that passes the m_41619_ check gets a fresh ItemEntity at the dead entity's
        // coordinates. Stacks that fail the check are left out of the new drops.
        for (IEcoItemStack eco : modified) {
            ItemStack s = ((ForgeItemStackWrapper) eco).getStack();
            if (!s.m_41619_()) {
                ItemEntity ie = new ItemEntity(serverLevel,
                        event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(), s);
                event.getDrops().add(ie);
            }
        }
    }

    // ── Wrapper Forge IEcoItemStack ──────────────────────────────────────────

    static final class ForgeItemStackWrapper implements IEcoItemStack {
        private ItemStack stack;
        /**
         * Carried only so that wrappers made by withItem can be built with the same level.
         */
        private final ServerLevel level;

        ForgeItemStackWrapper(ItemStack stack, ServerLevel level) {
            this.stack = stack;
            this.level = level;
        }

        ItemStack getStack() { return stack; }

        /**
         * Returns the registry key as text in namespace:path form, the same form withItem parses
         * back.
         */
        @Override public String getItemId() {
            return ForgeRegistries.ITEMS
                    .getKey(stack.m_41720_()).toString();
        }

        @Override public int getCount() { return stack.m_41613_(); }

        @Override public void setCount(int count) {
            stack.m_41764_(count);
        }

        /**
         * Keeps the current count, so a stack of 3 becomes 3 of the new item.
         */
        @Override public IEcoItemStack withItem(String itemId) {
            return withItem(itemId, stack.m_41613_());
        }

        /**
         * Builds a new wrapper and leaves this one unchanged, so the caller decides whether to
         * replace the old entry. The itemId is parsed as a ResourceLocation such as
         * "minecraft:bone".
         */
        @Override public IEcoItemStack withItem(String itemId, int count) {
            Item item =
                    ForgeRegistries.ITEMS
                            .getValue(new ResourceLocation(itemId));
            return new ForgeItemStackWrapper(new ItemStack(item, count), level);
        }
    }
}
