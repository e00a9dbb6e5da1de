package com.jalvelio.registry;

/**
 * Contract for registering all EcoSystem mod content into the game registries.
 *
 * Each mod loader provides its own concrete implementation.
 */
public interface IRegistrar {

    /**
     * Registers all EcoSystem content.
     */
    void registerAll();
}
