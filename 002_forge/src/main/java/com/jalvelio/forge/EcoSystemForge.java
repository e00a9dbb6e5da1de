package com.jalvelio.forge;

import com.jalvelio.EcoSystem;
import com.jalvelio.forge.capability.ChunkEnvironmentCapability;
import com.jalvelio.forge.command.ForgeEcoCommand;
import com.jalvelio.forge.event.ForgeEventHandler;
import com.jalvelio.forge.event.LevelLifecycleHandler;
import com.jalvelio.forge.network.EcoNetworkHandler;
import com.jalvelio.forge.registry.ForgeRegistrar;
import com.jalvelio.util.EcoDebugConfig;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Point d'entrée Forge 1.20.1.
 *
 * Ce fichier ne fait que :
 *   1. Instancier le registrar Forge
 *   2. Appeler EcoSystem.init(registrar) du common
 *   3. S'abonner aux events Forge pour déclencher la logique common
 */
@Mod("ecosystem")
public class EcoSystemForge {

    public EcoSystemForge() {
        // ── Réseau ────────────────────────────────────────────────────────────
        EcoNetworkHandler.register();

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Charger la config de debug avant EcoSystem.init
        EcoDebugConfig.loadOrCreate(FMLPaths.CONFIGDIR.get());

        // ── Init common ──────────────────────────────────────────────────────
        EcoSystem.init(new ForgeRegistrar(modBus));

        // ── Enregistrement de la Capability ──────────────────────────────────
        modBus.addListener(ChunkEnvironmentCapability::register);

        // ── Bus Forge — events gameplay → common ─────────────────────────────
        MinecraftForge.EVENT_BUS.register(new ForgeEventHandler());

        // ── LevelLifecycleHandler ────────────────────────────────────────────
        MinecraftForge.EVENT_BUS.register(LevelLifecycleHandler.class);

        // ── Commandes ────────────────────────────────────────────────────────
        // RegisterCommandsEvent est firé sur le bus Forge (pas le mod bus)
        MinecraftForge.EVENT_BUS.addListener(ForgeEcoCommand::onRegisterCommands);

        EcoSystem.LOGGER.info("[EcoSystem/Forge 1.20.1] Glue code registered.");
    }
}
