package com.jalvelio.forge.registry;

import com.jalvelio.EcoSystem;
import com.jalvelio.registry.IRegistrar;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Forge 1.19.2 implementation of {@link IRegistrar}.
 *
 * <p>Registers all EcoSystem items into the {@code ecosystem} namespace.
 *
 * <pre>
 *   ForgeRegistrar registrar = new ForgeRegistrar(modEventBus);
 *   registrar.registerAll();
 * </pre>
 */
public class ForgeRegistrar implements IRegistrar {

    // ── DeferredRegister ──────────────────────────────────────────────────────────

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "ecosystem");

    // ── Registered items ──────────────────────────────────────────────────────────

    /**
     * Antenna item.
     */
    public static final RegistryObject<Item> ANTENNA =
            ITEMS.register("antenna", () -> new Item(new Item.Properties()
                    .m_41491_(CreativeModeTab.f_40753_)));

    // ── State ─────────────────────────────────────────────────────────────────────

    private final IEventBus modBus;

    // ── Constructor ───────────────────────────────────────────────────────────────

    /**
     * @param modBus the mod-specific event bus from the mod entry point
     */
    public ForgeRegistrar(IEventBus modBus) {
        this.modBus = modBus;
    }

    // ── IRegistrar ────────────────────────────────────────────────────────────────

    @Override
    public void registerAll() {
        ITEMS.register(modBus);
        EcoSystem.LOGGER.info("[EcoSystem/Forge 1.19.2] registerAll()");
    }
}
