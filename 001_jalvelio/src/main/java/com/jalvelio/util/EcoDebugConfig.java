package com.jalvelio.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Configuration serveur de debug et des intervalles de tick.
 * Le drapeau debug est sauvegardé dans {@code ecosystem-debug.properties}
 * du dossier config ; les intervalles se règlent en jeu via {@code /ecosystem tick}.
 */
public final class EcoDebugConfig {

    private EcoDebugConfig() {}

    // ── Intervalles de tick (en ticks serveur) ───────────────────────────────
    public static int fastTickInterval   = 100;
    public static int mediumTickInterval = 600;
    public static int slowTickInterval   = 6000;

    // ── Debug ────────────────────────────────────────────────────────────────
    private static boolean debugEnabled = false;

    public static boolean isDebugEnabled() { return debugEnabled; }

    /** Active ou coupe le debug, sauvegarde immédiate. */
    public static void setDebugEnabled(boolean on) { debugEnabled = on; save(); }

    // ── Persistence ──────────────────────────────────────────────────────────
    private static Path configFile;

    public static void loadOrCreate(Path configDir) {
        configFile = configDir.resolve("ecosystem-debug.properties");
        if (!Files.exists(configFile)) {
            debugEnabled = false;
            save();
            return;
        }
        Properties p = new Properties();
        try (InputStream is = Files.newInputStream(configFile)) {
            p.load(is);
            debugEnabled = Boolean.parseBoolean(p.getProperty("debug.enabled", "false"));
        } catch (IOException ignored) {}
    }

    private static void save() {
        if (configFile == null) return;
        Properties p = new Properties();
        p.setProperty("debug.enabled", String.valueOf(debugEnabled));
        try (OutputStream os = Files.newOutputStream(configFile)) {
            p.store(os, "EcoSystem debug configuration");
        } catch (IOException ignored) {}
    }
}
