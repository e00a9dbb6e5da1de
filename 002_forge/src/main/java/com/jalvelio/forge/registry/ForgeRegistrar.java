/*
 * Registers this mod's item with Forge under the "ecosystem" namespace and places it in a creative
 * tab. registerAll attaches the static deferred register and a tab listener to the bus given to
 * the constructor.
 */
package com.jalvelio.forge.registry;

import com.jalvelio.EcoSystem;
import com.jalvelio.registry.IRegistrar;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ForgeRegistrar implements IRegistrar {

    /** Item register for the "ecosystem" namespace. */
    private static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "ecosystem");

    /**
     * The handle holds no item until the register fires, so get() is only called from the tab
     * event, after registration.
     */
    public static final RegistryObject<Item> ANTENNA = ITEMS.register("antenna",
        () -> new Item(new Item.Properties()));

    private final IEventBus modBus;

    public ForgeRegistrar(IEventBus modBus) {
        this.modBus = modBus;
    }

    /** Adds the antenna to the matching vanilla creative tab. */
    private void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // This event fires once per tab; the key check adds the item to one tab only.
        if (event.getTabKey().equals(CreativeModeTabs.f_256869_)) {
            event.m_246326_(ANTENNA.get());
        }
    }

    @Override
    public void registerAll() {
        // Without this hookup, entries are never created and ANTENNA never resolves.
        ITEMS.register(modBus);
        modBus.addListener(this::addCreativeTabItems);
        EcoSystem.LOGGER.info("[EcoSystem/Forge 1.20.1] registerAll()");
    }
}
