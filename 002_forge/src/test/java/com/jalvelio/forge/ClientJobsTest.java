/*
 * Plays the client side through a ConsoleHost: each test types host lines and checks either the
 * text the host prints or the static fields of EcoClientCache and EcoClientConfig that those lines
 * change. Those statics outlive a host, so freshClient rebuilds them before every test and only
 * then starts the host. The host writes into one byte buffer, and line() clears that buffer before
 * each command so its result holds that command's output alone. Job 10 follows a biome status and
 * atmosphere overrides into the cache, job 11 the HUD panel and its saved config, and job 12 fog
 * interpolation and the timing of ambient sounds.
 */
package com.jalvelio.forge;

import com.jalvelio.client.EcoClientCache;
import com.jalvelio.client.EcoClientConfig;
import com.jalvelio.forge.network.EcoNetworkHandler;
import com.jalvelio.network.EcoBiomeStatusPacket;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.world.AtmosphereProfile;
import host.ConsoleHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 10, 11, 12 : le côté client du build 1.20.1, à travers les lignes de l'hôte. */
class ClientJobsTest {

    /**
     * A new folder per test; it holds the client config and the world the host starts in.
     */
    @TempDir Path dir;
    /**
     * Collects everything the host prints; line() empties it before each command.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private ConsoleHost host;

    /** Les statiques du mod survivent d'un hôte à l'autre : config client dans ce dossier, valeurs par défaut. */
    @BeforeEach
    void freshClient() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Points the client config at this test's config folder, which must exist first.
        EcoClientConfig.loadOrCreate(dir.resolve("config"));
        // Runs after loading so that HUD values left in the statics by an earlier test go back to
        // defaults.
        EcoClientConfig.reset();
        // Puts the cache back on a STABLE plains status with a zero score and white fog, so the
        // forest and fog checks below start from known values.
        EcoClientCache.update(HealthCategory.STABLE, 0f, "minecraft:plains", HealthCategory.STABLE);
        EcoClientCache.currentFogDensity = 0f;
        EcoClientCache.currentFogColor = 0xFFFFFF;
        // Autoflush is on, so each printed line is in the buffer as soon as host.line returns.
        host = ConsoleHost.start(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        EcoClientCache.notifyPlayerMoved();
    }

    /** Ce que la ligne a imprimé. */
    private String line(String text) {
        // Without this reset the returned text would also hold the output of every earlier line.
        bytes.reset();
        host.line(text);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /**
     * Each part must appear somewhere in the output; a failure names the missing part and shows
     * the whole output.
     */
    private static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), part + " absent de :\n" + out);
    }

    @Test
    void job10BiomeStatusAndAtmosphereReachTheClient() {
        line("hold ecosystem:antenna");
        // Killing a villager adds violence, which is what pushes the forest score below zero in
        // the check further down.
        line("kill villager");
        line("tick 600");   // tick moyen : statut du biome envoyé au joueur
        assertEquals("minecraft:forest", EcoClientCache.currentBiomeName);
        assertTrue(EcoClientCache.currentBiomeScore < 0f, "score " + EcoClientCache.currentBiomeScore);
        has(line("hud"), "text \"STABLE\"", "fill (10,18)-(41,20)");   // barre sous la moitié
        // The test category sets the targets the fog moves toward, so the checks read the target
        // fields, not the current density that freshClient left at 0.
        line("/ecosystem atmosphere test collapsed");
        AtmosphereProfile collapsed = AtmosphereProfile.forCategory(HealthCategory.COLLAPSED);
        assertEquals(collapsed.fogDensity, EcoClientCache.targetFogDensity);
        assertEquals(collapsed.fogColor, EcoClientCache.targetFogColor);
        // A fog override replaces only the target density and keeps the collapsed colour.
        line("/ecosystem atmosphere fog 0.5");
        assertEquals(0.5f, EcoClientCache.targetFogDensity);
        line("/ecosystem atmosphere sky #123456");
        // The hex argument arrives as a plain RGB int.
        assertEquals(0x123456, EcoClientCache.targetSkyTint);
    }

    @Test
    void job11PanelWhileTheAntennaIsHeldFollowingHudCommands() throws Exception {
        String none = "[hud] nothing drawn";
        // No antenna is held yet, so the HUD draws nothing.
        has(line("hud"), none);
        // An antenna in the off hand is enough to draw the panel.
        line("hold offhand ecosystem:antenna");
        // Default opacity 40 gives alpha 40 % of 255 = 102 = 0x66, the first byte of the colour.
        has(line("hud"), "[hud] fill (8,8)-(76,22) #66000000", "text \"STABLE\"");
        line("hold offhand minecraft:air");
        has(line("hud"), none);
        line("hold ecosystem:antenna");
        line("/ecosystem hud off");
        // Hiding the HUD wins even while the main hand holds the antenna.
        has(line("hud"), none);
        line("/ecosystem hud on");
        line("/ecosystem hud position bottom-right");
        line("/ecosystem hud opacity 80");
        // Opacity 80 gives alpha 204 = 0xCC; the panel keeps its 68 × 14 size and only moves to
        // the other corner.
        has(line("hud"), "[hud] fill (244,218)-(312,232) #CC000000");
        has(line("/ecosystem hud test collapsed"), "HUD test -> collapsed");
        // An unknown category is refused and leaves COLLAPSED in place, as the next frame shows.
        has(line("/ecosystem hud test nope"), "Unknown: nope");
        has(line("hud"), "text \"COLLAPSED\"");
        line("/ecosystem hud off");
        // The file holds the last values set, so every hud command saves the config.
        has(Files.readString(dir.resolve("config/ecosystem-client.properties")),
                "hud.visible=false", "hud.position=bottom-right", "hud.opacity=80");
        // The statics are changed by hand, so the values checked after loading can only come from
        // the file.
        EcoClientConfig.hudVisible = true;
        EcoClientConfig.hudPosition = "top-left";
        EcoClientConfig.loadOrCreate(dir.resolve("config"));   // ce que lit le démarrage suivant
        assertEquals(List.of(false, "bottom-right", 80),
                List.of(EcoClientConfig.hudVisible, EcoClientConfig.hudPosition, EcoClientConfig.hudOpacity));
        // Reset also drops the HUD test category, since the panel shows STABLE again.
        line("/ecosystem hud reset");
        line("/ecosystem hud position middle");   // inconnue : en haut à gauche
        String frame = line("hud");
        has(frame, "[hud] fill (8,8)-(76,22) #66000000", "text \"STABLE\"");
        // Reset is saved as well: visible again and opacity back to 40.
        has(Files.readString(dir.resolve("config/ecosystem-client.properties")), "hud.visible=true", "hud.opacity=40");
    }

    @Test
    void job12FogTurnsAndShortensAndAmbientSoundsWaitOutTheCooldown() {
        line("/ecosystem atmosphere test collapsed");
        // The same fog line is read at two moments; between them the colour grows redder and the
        // far plane shorter as the collapsed target is approached.
        float[] first = fog(line("fog")), later = fog(line("fog 300"));
        assertTrue(later[0] > first[0] && later[3] < first[3] && first[3] < 192f,
                "rouge " + first[0] + " → " + later[0] + ", distance " + first[3] + " → " + later[3]);

        // Raising the medium interval keeps the server's own status from overwriting the packets
        // soundTicks sends.
        line("/ecosystem tick medium 100000");   // le serveur ne renvoie pas son propre statut pendant l'écoute
        try {
            String thriving = "minecraft:ambient.crimson_forest.additions";
            assertEquals(1, soundTicks(HealthCategory.THRIVING, thriving, 601).size());   // l'attente laissée par d'autres tests
            // After a sound, the next one waits out the cooldown and arrives on the 601st tick.
            assertEquals(List.of(601), soundTicks(HealthCategory.THRIVING, thriving, 601));
            // Switching to DEGRADED does not restart the wait: the cooldown is shared between
            // categories.
            assertEquals(List.of(601), soundTicks(HealthCategory.DEGRADED, "minecraft:ambient.nether_wastes.loop", 601));
            // An empty name makes the check match any sound line, so this proves STABLE plays
            // nothing in 700 ticks.
            assertEquals(List.of(), soundTicks(HealthCategory.STABLE, "", 700));
        } finally {
            // Tick intervals are statics too, so they are put back even when an assertion fails.
            line("/ecosystem tick reset");
        }
    }

    /** Rouge, vert, bleu et distance du brouillard qu'imprime la ligne fog. */
    private static float[] fog(String out) {
        // Captures the three colour values and the far plane distance from the fog line.
        Matcher m = Pattern.compile("colour (\\S+) (\\S+) (\\S+) .*far plane (\\S+) \\(cancelled").matcher(out);
        assertTrue(m.find(), out);
        return new float[]{Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3)),
                Float.parseFloat(m.group(4))};
    }

    /** La dimension passe à cette catégorie (paquet du serveur), puis tick par tick jusqu'au premier son : son tick. */
    private List<Integer> soundTicks(HealthCategory dimension, String sound, int ticks) {
        // Only the dimension category changes between calls; the biome part of the packet stays
        // STABLE forest.
        EcoNetworkHandler.sendToPlayer(host.player, new EcoBiomeStatusPacket(HealthCategory.STABLE, 0f, "minecraft:forest", dimension));
        // Each tick is its own host line, so the returned number is the 1-based count of ticks
        // until the sound.
        for (int t = 1; t <= ticks; t++) if (line("tick").contains("[sound] " + sound)) return List.of(t);
        return List.of();
    }
}
