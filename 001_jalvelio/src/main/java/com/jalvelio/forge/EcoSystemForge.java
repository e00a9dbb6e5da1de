/*
 * Forge entry point whose constructor, run by the mod loader for mod id "ecosystem", connects the
 * shared EcoSystem core to Forge. It registers networking, loads or creates the debug config from
 * the Forge config directory, and initializes the core with a registrar bound to the mod event
 * bus. It then hooks capability registration on the mod bus, and gameplay handlers and command
 * registration on the global Forge bus.
 */
package com.jalvelio.forge;

import com.jalvelio.EcoSystem;
import com.jalvelio.forge.capability.ChunkEnvironmentCapability;
import com.jalvelio.forge.command.ForgeEcoCommand;
import com.jalvelio.forge.event.ForgeEventHandler;
import com.jalvelio.forge.event.LevelLifecycleHandler;
import com.jalvelio.forge.network.EcoNetworkHandler;
import com.jalvelio.forge.registry.ForgeRegistrar;
import com.jalvelio.util.EcoDebugConfig;

import java.nio.file.Path;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod("ecosystem")
public class EcoSystemForge {

    public EcoSystemForge() {
        EcoNetworkHandler.register();

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        Path configDir = FMLPaths.CONFIGDIR.get();
        EcoDebugConfig.loadOrCreate(configDir);

        // The registrar receives the mod event bus, which it can use to register content.
        EcoSystem.init(new ForgeRegistrar(modEventBus));

        modEventBus.addListener(ChunkEnvironmentCapability::register);

        MinecraftForge.EVENT_BUS.register(new ForgeEventHandler());
        // Registering the class rather than an instance subscribes only its static handler
        // methods.
        MinecraftForge.EVENT_BUS.register(LevelLifecycleHandler.class);

        MinecraftForge.EVENT_BUS.addListener(ForgeEcoCommand::onRegisterCommands);

        EcoSystem.LOGGER.info("[EcoSystem/Forge 1.19.2] Glue code registered.");
    }
}
