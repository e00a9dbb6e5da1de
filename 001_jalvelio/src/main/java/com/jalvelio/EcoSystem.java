package com.jalvelio;

import com.jalvelio.registry.IRegistrar;

import java.util.logging.Logger;

/**
 * Entry point principal du mod EcoSystem.
 *
 * Est volontairement agnostique au chargeur de mod :
 * le registrar platform-specific est injecté
 * via {@link #init(IRegistrar)}.
 */
public final class EcoSystem {

    // ── Identité ──
    /** Identifiant mod unique. */
    public static final String MOD_ID   = "ecosystem";
    public static final String MOD_NAME = "EcoSystem";

    // ── Logger partagé ──
    public static final Logger LOGGER = Logger.getLogger(MOD_ID);

    // ── Registrar platform-specific (injecté à l'init) ──
    private static IRegistrar registrar;

    // ── Version ──
    public static final String MOD_VERSION = "0.1.0";

    private EcoSystem() {}

    /**
     * Initialise le mod avec le registrar correspondant à la plateforme.
     *
     * @param reg : implémentation du {@link IRegistrar} adaptée au loader utilisé
     */
    public static void init(IRegistrar reg) {
        registrar = reg;
        LOGGER.info("[EcoSystem] Initializing mod " + MOD_VERSION + "…");

        // Initialise tous les systèmes via le registrar
        registrar.registerAll();

        LOGGER.info("[EcoSystem] Ready.");
    }

    // ────────────────────────────────────────────────────────────────────
    // Accesseurs
    // ────────────────────────────────────────────────────────────────────

    /** Registrar platform-specific. Disponible après {@link #init}. */
    public static IRegistrar getRegistrar() {
        return registrar;
    }
}
