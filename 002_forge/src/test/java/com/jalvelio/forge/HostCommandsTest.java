/*
 * Checks the startup messages and the /ecosystem command tree by running short ConsoleHost
 * sessions and searching their printed text for expected fragments. Some tests also read the
 * static fields of EcoDebugConfig or the properties files written into the temp dir. Commands that
 * leave statics changed are undone by a reset command or in a finally block.
 */
package com.jalvelio.forge;

import com.jalvelio.util.EcoDebugConfig;
import com.jalvelio.world.EcoDropManager;
import com.jalvelio.world.EcoSpawnManager;
import host.ConsoleHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Le build 1.20.1 à travers l'hôte console, comme un joueur tape ses commandes. */
class HostCommandsTest {

    @TempDir Path dir;

    /**
     * Returns everything printed while the lines ran in this test's folder.
     */
    private String session(String... lines) throws Exception { return ConsoleHost.session(dir, lines); }

    private static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), part + " absent de :\n" + out);
    }

    @Test
    void modLoadsAndAnswersStatus() throws Exception {
        // Startup must register the antenna item, its creative tab entry and the chunk capability,
        // then load the overworld and answer status for chunk (0,0).
        has(session("/ecosystem status"), "[EcoSystem/Forge 1.20.1] Glue code registered.", "[load] item ecosystem:antenna",
                "[load] creative tab tools_and_utilities: ecosystem:antenna",
                "[load] capability com.jalvelio.capability.IChunkEnvironmentData",
                "Dimension loaded: minecraft:overworld", "§a[EcoSystem] Chunk §7(0,0)");
    }

    @Test
    void statusOfChunkBiomeAndDimension() throws Exception {
        // Defaults: an INTACT chunk, STABLE forest and plains, and dimension health 0.0.
        has(session("/ecosystem status", "/ecosystem status biome minecraft:plains", "/ecosystem status dimension"),
                "State: §eINTACT", "§b[EcoSystem] Biome §7minecraft:forest [STABLE]", "§e[EcoSystem] Dim [STABLE]",
                "§b[EcoSystem] Biome §fminecraft:plains [STABLE]", "§e[EcoSystem] Dim health=0.0 [STABLE]",
                "minecraft:plains score=0.0");
    }

    @Test
    void debugIsSavedAndReadBackAtTheNextStart(@TempDir Path other) throws Exception {
        has(session("/ecosystem debug on"), "[EcoSystem] Debug §aON");
        // The debug flag is written to config/ecosystem-debug.properties.
        has(Files.readString(dir.resolve("config/ecosystem-debug.properties")), "debug.enabled=true");
        has(ConsoleHost.session(other, "/ecosystem debug off"), "[EcoSystem] Debug §cOFF");   // ailleurs : le drapeau retombe
        // A new host in the first folder reads the flag back as on, even though the session in the
        // other folder turned it off.
        ConsoleHost host = ConsoleHost.start(dir, new PrintStream(OutputStream.nullOutputStream()));
        assertTrue(EcoDebugConfig.isDebugEnabled());
        // Turned off again so later tests do not start with debug on.
        host.line("/ecosystem debug off");
    }

    @Test
    void tickSetsTheIntervalsAndResetPutsThemBack() throws Exception {
        has(session("/ecosystem tick fast 5", "/ecosystem tick medium 7", "/ecosystem tick slow 9"),
                "fast tick → 5", "medium tick → 7", "slow tick → 9");
        // The intervals remain in EcoDebugConfig after the session ends.
        assertArrayEquals(new int[]{5, 7, 9}, intervals());
        has(session("/ecosystem tick reset"), "[EcoSystem] Tick intervals reset");
        // Reset puts back 100, 600 and 6000.
        assertArrayEquals(new int[]{100, 600, 6000}, intervals());
    }

    private static int[] intervals() {
        return new int[]{EcoDebugConfig.fastTickInterval, EcoDebugConfig.mediumTickInterval, EcoDebugConfig.slowTickInterval};
    }

    @Test
    void spawnAndDropsStatusAndReset() throws Exception {
        try {
            // Reset sets every multiplier to 1.0 and marks the session reset as active.
            has(session("/ecosystem spawn reset", "/ecosystem spawn status"), "Spawn multipliers → §e1.0",
                    "Spawn chunk (0,0) state=§eINTACT", "Passive x1.00 Neutral x1.00 Hostile x1.00", "[Session reset active]");
            has(session("/ecosystem drops reset", "/ecosystem drops status"), "Drop multipliers → §e1.0",
                    "Drops state=§eINTACT §7health=STABLE", "[Session reset active]", "MINERAL qty=§71.00", "MISC qty=§71.00");
        } finally {   // aucune commande ne lève la remise à zéro de session
            EcoSpawnManager.setSessionReset(false);
            EcoDropManager.setSessionReset(false);
        }
    }

    @Test
    void atmosphereStatus() throws Exception {
        has(session("/ecosystem atmosphere status"), "§b[EcoSystem] Atmosphere: §fSTABLE Sky=#");
    }

    @Test
    void badInputIsRefused() throws Exception {
        // The console prefix runs a command without a player; 0 and 150 fall outside the allowed
        // ranges of 1 and up and 100 or less; an unknown word is not a valid argument.
        has(session("console /ecosystem status", "/ecosystem tick fast 0", "/ecosystem hud opacity 150", "/ecosystem nope"),
                "Must be a player.", "Integer must not be less than 1, found 0",
                "Integer must not be more than 100, found 150", "Incorrect argument for command");
    }
}
