/*
 * Keeps the HUD settings (visibility, corner position and opacity) in static fields. It loads them
 * from a properties file in the given config directory and writes them back after every setter
 * call or reset. loadOrCreate must run first because it sets the file path, and until then save
 * does nothing. A test override category, kept only in memory, replaces the cached biome category
 * and score for display, with each category mapped to a fixed approximate score.
 */
package com.jalvelio.client;

import com.jalvelio.util.HealthCategory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Persistent client-side HUD configuration.
 * Saved to {@code ecosystem-client.properties} in the given config directory.
 * Not synced to the server.
 */
public final class EcoClientConfig {

    private EcoClientConfig() {}

    // ── HUD principal ────────────────────────────────────────────────────────
    public static boolean       hudVisible  = true;
    public static String        hudPosition = "top-left";
    public static int           hudOpacity  = 40;
    /**
     * This field is never written to the properties file, so it is lost on restart.
     */
    public static HealthCategory testOverride = null;

    // ── Persistence ──────────────────────────────────────────────────────────
    private static Path configFile;

    public static void loadOrCreate(Path configDir) {
        // Storing the path here is what lets later save calls write. When the file does not exist
        // yet, the current defaults are written out instead of read.
        configFile = configDir.resolve("ecosystem-client.properties");
        if (!Files.exists(configFile)) {
            save();
            return;
        }
        Properties p = new Properties();
        try (InputStream is = Files.newInputStream(configFile)) {
            p.load(is);
            // HUD
            hudVisible  = Boolean.parseBoolean(p.getProperty("hud.visible",  "true"));
            hudPosition = p.getProperty("hud.position", "top-left");
            // A value such as 150 is clamped to 100. A non-numeric value throws, and the catch
            // leaves the opacity unchanged but keeps the visibility and position already read
            // above.
            hudOpacity  = clamp(Integer.parseInt(p.getProperty("hud.opacity", "40")), 0, 100);
        } catch (IOException | NumberFormatException ignored) {}
    }

    public static void save() {
        // Until loadOrCreate has set a path, changes stay in memory only.
        if (configFile == null) return;
        Properties p = new Properties();
        // HUD
        p.setProperty("hud.visible",  String.valueOf(hudVisible));
        p.setProperty("hud.position", hudPosition);
        p.setProperty("hud.opacity",  String.valueOf(hudOpacity));
        try (OutputStream os = Files.newOutputStream(configFile)) {
            p.store(os, "EcoSystem client HUD configuration");
        } catch (IOException ignored) {}
    }

    // ── HUD setters (save immédiat) ──────────────────────────────────────────

    public static void setVisible(boolean v)    { hudVisible = v;       save(); }
    public static void setPosition(String pos)  { hudPosition = validPosition(pos); save(); }
    public static void setOpacity(int op)       { hudOpacity = clamp(op, 0, 100); save(); }

    // ── Test override ────────────────────────────────────────────────────────

    public static void setTestOverride(HealthCategory cat) { testOverride = cat; }
    public static void clearTestOverride() { testOverride = null; }

    // ── Reset total ──────────────────────────────────────────────────────────

    public static void reset() {
        hudVisible   = true;
        hudPosition  = "top-left";
        hudOpacity   = 40;
        testOverride = null;
        save();
    }

    // ── Getters ──────────────────────────────────────────────────────────────

    public static HealthCategory getEffectiveCategory() {
        // The override wins whenever it is set. Otherwise the client cache's biome category is
        // shown.
        return testOverride != null ? testOverride : EcoClientCache.currentBiomeCategory;
    }

    public static float getEffectiveScore() {
        if (testOverride == null) return EcoClientCache.currentBiomeScore;
        // Approximate scores for each category for display purposes
        return switch (testOverride) {
            case THRIVING -> 600f;
            case STABLE   -> 50f;
            case STRESSED -> -100f;
            case DEGRADED -> -350f;
            case COLLAPSED -> -600f;
        };
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Any other string, including a differently cased one such as "Top-Left", falls back to
     * top-left. A null argument throws from the string switch.
     */
    private static String validPosition(String p) {
        return switch (p) {
            case "top-left", "top-right", "bottom-left", "bottom-right" -> p;
            default -> "top-left";
        };
    }
}
