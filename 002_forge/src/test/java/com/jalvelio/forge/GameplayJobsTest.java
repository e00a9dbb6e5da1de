/*
 * Plays the server-side jobs as scripted host sessions: session() passes a list of player lines to
 * ConsoleHost.session in the test's temp dir and returns all printed text, which the tests search
 * with has, after and regexes. Many checks use after to look only at the text printed after a
 * marker such as tick(s) or level loaded again, so a value counts only if it is still printed
 * after ticking or after a reload. Tests that change statics shared across hosts (tick intervals,
 * event subscribers, spawn and drop session reset) undo them in finally blocks.
 */
package com.jalvelio.forge;

import com.jalvelio.event.EcoEventBus;
import com.jalvelio.forge.level.ForgeEcoLevel;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.EcoDataHelper;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoLevel;
import com.jalvelio.world.EcoDropManager;
import com.jalvelio.world.EcoSpawnManager;
import host.ConsoleHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Le jeu en cours (build 1.20.1) : chaque job à travers les lignes de l'hôte, comme un joueur joue. */
class GameplayJobsTest {

    @TempDir Path dir;

    private String session(String... lines) throws Exception { return ConsoleHost.session(dir, lines); }

    private static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), part + " absent de :\n" + out);
    }

    /**
     * Cuts from the first occurrence of the marker; a missing marker gives index -1 and substring
     * throws, which fails the test.
     */
    private static String after(String out, String marker) { return out.substring(out.indexOf(marker)); }

    /** 8 × 8 chunks de forêt épuisés autour du joueur, puis retour au chunk (0,0) : forêt et dimension STRESSED. */
    private static List<String> exhaustForest(String... then) {
        List<String> lines = new ArrayList<>();
        // cx runs 0..7 and cz −4..3, 64 chunks; each goto aims at the chunk centre, e.g. cx 2, cz
        // −4 gives goto 40 −56.
        for (int cx = 0; cx < 8; cx++) {
            for (int cz = -4; cz < 4; cz++) {
                lines.add("goto " + (cx * 16 + 8) + " " + (cz * 16 + 8));
                lines.add("/ecosystem chunk set exhausted");
            }
        }
        // Ends in chunk (0,0), so later status lines describe that chunk.
        lines.add("goto 8 8");
        lines.addAll(List.of(then));
        return lines;
    }

    @Test
    void job2_eachActionMovesItsCounterThatDecaysAndSurvivesReload() throws Exception {
        String out = session("break iron_ore", "break oak_log", "break wheat", "place oak_sapling", "place poppy",
                "place beehive", "place moss_block", "place wheat", "place chest", "place furnace", "place bricks",
                "use flint_and_steel", "use fermented_spider_eye", "use water_bucket", "place water", "use bucket",
                "bonemeal", "breed cow", "feed cow", "feed sheep hurt", "kill villager", "kill cow", "kill wolf",
                "kill zombie", "explode tnt", "explode creeper", "sleep", "/ecosystem status", "tick 200",
                "/ecosystem status", "reload", "/ecosystem status");
        // E = 15+10+8 +3×5 +6 ; S = 15+8+10+5+10 +8 +12+10+6+8 ; V = 15+18 +20+12+10+3 +25+8 ; P = 3×3 +5
        has(out, "presence=  14 | exploitation=  54 | violence= 111 | soin=  92");
        // 200 ticks : deux déplacements (+2), trois ticks de chunk (P -3, E -1, S -1) ; la violence reste
        String decayed = "presence=   9 | exploitation=  51 | violence= 111 | soin=  89";
        // The decayed counters must show after ticking and again after the reload.
        has(after(out, "tick(s)"), decayed);
        has(after(out, "level loaded again"), decayed);
        // Un chunk que seule la décroissance change est sauvé décru
        String far = session("goto 40 8", "place chest", "goto 8 8", "reload", "tick 200", "goto 40 8", "/ecosystem status",
                "reload", "/ecosystem status");
        // Takes the chunk (2,0) status line printed after ticking.
        Matcher chunk = Pattern.compile("Chunk §7\\(2,0\\) .*").matcher(after(far, "tick(s)"));
        assertTrue(chunk.find(), far);
        // After the second reload the line must be identical, so the decayed values were saved.
        has(after(far, "level loaded again; the player stands at 40"), chunk.group());
    }

    @Test
    void job3_chunksAggregateIntoBiomeAndDimensionThatSurviveReload() throws Exception {
        List<String> heard = new ArrayList<>();
        // The listener records each biome change as "id old→new".
        EcoEventBus.subscribeBiomeChanged(e -> heard.add(e.getBiomeId() + " " + e.getOldCategory() + "→" + e.getNewCategory()));
        try {
            List<String> lines = new ArrayList<>(List.of("/ecosystem simulate propagation"));
            lines.addAll(exhaustForest("tick 6000", "/ecosystem status biome minecraft:forest", "/ecosystem status dimension",
                    "reload", "/ecosystem status biome minecraft:forest", "/ecosystem status dimension"));
            String out = session(lines.toArray(String[]::new));
            // The forest must report the move from STABLE to STRESSED at least once.
            assertTrue(heard.contains("minecraft:forest STABLE→STRESSED"), heard.toString());
            Matcher biome = Pattern.compile("Biome §fminecraft:forest \\[STRESSED] .*chunks=\\d+").matcher(out);
            // The dimension line must show a negative health with one decimal and two biomes.
            Matcher dim = Pattern.compile("Dim health=-\\d+\\.\\d \\[STRESSED] biomes=2 chunks=\\d+").matcher(out);
            assertTrue(biome.find() && dim.find(), out);
            // Both lines must be printed the same way after the reload.
            has(after(out, "level loaded again"), biome.group(), dim.group());
        } finally {
            // The bus is static, so the listener is dropped even when a check fails.
            EcoEventBus.reset();
        }
    }

    @Test
    void job4_theSchedulerRunsAtTheConfiguredIntervals() throws Exception {
        try {
            // With fast at 10 and medium at 50, tick 49 stops one tick before the first medium
            // tick and tick 1 reaches it.
            String out = session("/ecosystem tick fast 10", "/ecosystem tick medium 50", "/ecosystem chunk set exhausted",
                    "tick 49", "/ecosystem status dimension", "/ecosystem queue status",
                    "tick 1", "/ecosystem status dimension", "/ecosystem queue status", "tick 10", "/ecosystem queue status");
            // Before game time 50 nothing is aggregated and the queue is empty.
            has(out, "chunks=0", "Queue: §f0 pending");
            // Tick moyen : agrégation et visuels mis en queue vers l'état du biome ; tick rapide : 64 posés
            has(after(out, "game time 50,"), "biomes=2 chunks=289", "Queue: §f256 pending", "Queue: §f192 pending | last=64");
        } finally {
            // The intervals are statics, so a new session puts them back.
            session("/ecosystem tick reset");
        }
    }

    @Test
    void job5_theGroundShowsTheChunkStateAndIsRestored() throws Exception {
        String[] care = new String[15];
        // Fifteen bonemeal lines, the amount of care that moves the chunk from DAMAGED to
        // STRESSED.
        java.util.Arrays.fill(care, "bonemeal");
        List<String> lines = new ArrayList<>(List.of("/ecosystem chunk set exhausted", "surface", "/ecosystem chunk reset",
                "surface", "/ecosystem chunk apply", "/ecosystem chunk set damaged", "surface"));
        lines.addAll(List.of(care));                                   // soin : DAMAGED → STRESSED
        // A slow interval of 1 lets the restoration steps run within the 200 ticks.
        lines.addAll(List.of("/ecosystem tick slow 1", "tick 200", "surface", "/ecosystem queue status"));
        try {
            String out = session(lines.toArray(String[]::new));
            // EXHAUSTED covers all 256 columns; DAMAGED covers about 60 % of 256 ≈ 154, here 152.
            has(out, "[surface] chunk (0,0): 256 minecraft:coarse_dirt", "[surface] chunk (0,0): 256 minecraft:grass_block",
                    "(0,0) → §eEXHAUSTED §7(256 blocks)", "forced to §eDAMAGED", "[surface] chunk (0,0): 152 minecraft:coarse_dirt");
            // Restauration en 4 tranches au tick lent, posée par les ticks rapides : la part de STRESSED
            has(after(out, "game time 200"), "[surface] chunk (0,0): 73 minecraft:coarse_dirt, 183 minecraft:grass_block",
                    "Queue: §f0 pending");
        } finally {
            // Puts the slow interval back for the tests that follow.
            session("/ecosystem tick reset");
        }
    }

    @Test
    void job6_aCollapsedAtmosphereForcesRainAndThunder() throws Exception {
        String out = session("weather", "/ecosystem atmosphere test collapsed", "weather", "tick 100", "weather");
        // No weather at first; the collapsed atmosphere turns on rain 4000 and thunder 6000; both
        // then count down by 100 over 100 ticks.
        has(out, "[weather] rain off (rain time 0), thunder off (thunder time 0)",
                "[weather] rain on (rain time 4000), thunder on (thunder time 6000)",
                "[weather] rain on (rain time 3900), thunder on (thunder time 5900)");
        // Le nether lit le temps de l'overworld sans pouvoir le changer
        ConsoleHost host = ConsoleHost.start(dir, new PrintStream(OutputStream.nullOutputStream()));
        // The nether level gets a DerivedLevelData over the overworld data, so both read the same
        // weather values.
        ServerLevel nether = new ServerLevel(ResourceKey.create("dimension", "the_nether"),
                new DerivedLevelData(host.level.m_6106_()), new DimensionDataStorage(Map.of()), chunk -> {}, s -> {});
        try {
            host.line("/ecosystem tick slow 1");
            // With the slow interval at 1, a single END tick on the nether runs the slow tick for
            // it.
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, nether));   // tick lent
            // The overworld value stays 0: the nether tick did not write to it.
            assertEquals(0, host.level.m_6106_().m_6531_());
        } finally {
            host.line("/ecosystem tick reset");
        }
    }

    @Test
    void job7_particlesFollowDimensionHealth() throws Exception {
        String out = session(exhaustForest("tick 600").toArray(String[]::new));
        // Dimension STRESSED : 2 fumées par chunk à 4 chunks du joueur ou moins
        assertEquals(2 * 81, out.split("\\[particles] minecraft:smoke ", -1).length - 1);
        // A STRESSED dimension shows no large smoke.
        assertTrue(!out.contains("large_smoke"), out);
    }

    @Test
    void job8_dropsFollowTheChunkAndResetGivesThemBack() throws Exception {
        try {
            String out = session("kill zombie minecraft:rotten_flesh 10", "/ecosystem chunk set damaged",
                    "kill zombie minecraft:rotten_flesh 10", "/ecosystem drops history", "/ecosystem drops reset",
                    "kill zombie minecraft:rotten_flesh 10");
            // Piece 0 is the text before the first drop line; pieces 1 to 3 follow the three kills
            // in order.
            String[] drops = out.split("\\[drops] minecraft:zombie: ");
            assertTrue(drops[1].startsWith("10 minecraft:rotten_flesh"), out);
            // 10 × 0.60 = 6; 7 is also accepted.
            assertTrue(drops[2].matches("(?s)[67] minecraft:rotten_flesh\n.*"), out);       // DAMAGED : × 0.60
            assertTrue(drops[3].startsWith("10 minecraft:rotten_flesh"), out);
            // The history line records the chunk state, the dimension category, the chunk and the
            // reduced count.
            assertTrue(out.matches("(?s).*minecraft:zombie → DAMAGED\\+STABLE @\\(0,0\\) [67]xminecraft:rotten_flesh.*"), out);
        } finally {
            // drops reset turns session reset on and no command turns it off, so it is turned off
            // here.
            EcoDropManager.setSessionReset(false);
        }
    }

    @Test
    void job9_anExhaustedChunkDeniesPassivesAndMultipliesSpiders() throws Exception {
        try {
            String out = session("/ecosystem chunk set exhausted", "spawn cow", "spawn spider", "/ecosystem spawn history",
                    "/ecosystem spawn reset", "spawn cow", "spawn spider");
            // Exhausted: the cow is denied with modifier 0 while the spider gets modifier 4.
            has(out, "[spawn] minecraft:cow: denied, 0 mobs added", "[spawn] minecraft:spider: allowed, 4 mobs added",
                    "minecraft:cow @ (0,0) modifier=0.00", "minecraft:spider @ (0,0) modifier=4.00");
            // After spawn reset both mobs spawn singly again.
            has(after(out, "Spawn multipliers"), "[spawn] minecraft:cow: allowed, 1 mobs added",
                    "[spawn] minecraft:spider: allowed, 1 mobs added");
        } finally {
            EcoSpawnManager.setSessionReset(false);
        }
    }

    @Test
    void job15_atmosphereCommandsAndTheirErrors() throws Exception {
        // Each valid command echoes its new value; an unknown category and a non-hex colour are
        // refused with their own messages.
        has(session("/ecosystem atmosphere test degraded", "/ecosystem atmosphere reset", "/ecosystem atmosphere fog 0.5",
                        "/ecosystem atmosphere sky #FF8800", "/ecosystem atmosphere test nope", "/ecosystem atmosphere sky zz"),
                "Atmosphere → §eDEGRADED", "[EcoSystem] Atmosphere reset", "Fog → §e0.5", "Sky → §e#FF8800",
                "Unknown: nope", "Invalid hex: zz");
    }

    @Test
    void job16_unloadMarksTheDataThatIsSavedAndLoadedBack() throws Exception {
        // One reload unloads the dimension, marks its data dirty, saves 289 chunks and the biome
        // data, then loads the dimension again.
        String out = session("reload");
        has(out, "Dimension unloaded + data marked dirty: minecraft:overworld",
                "[host] saved 289 chunks and the saved data [ecosystem_biome_data]");
        has(after(out, "saved 289"), "Dimension loaded: minecraft:overworld | biomes=0 chunks=0");
    }

    @Test
    void job17_otherModsHearDimensionChangesAndLookUpData() throws Exception {
        List<String> heard = new ArrayList<>();
        // The listener records each dimension change as "id old→new".
        EcoEventBus.subscribeDimensionChanged(e -> heard.add(e.getDimensionId() + " " + e.getOldCategory() + "→" + e.getNewCategory()));
        try {
            // A host kept open gives direct access to host.level for the lookups below.
            ConsoleHost host = ConsoleHost.start(dir, new PrintStream(OutputStream.nullOutputStream()));
            host.line("/ecosystem simulate propagation");
            exhaustForest("/ecosystem simulate propagation").forEach(host::line);
            // The first aggregation reports null→STABLE, and exhausting the forest then gives
            // STABLE→STRESSED, with no other event.
            assertEquals(List.of("minecraft:overworld null→STABLE", "minecraft:overworld STABLE→STRESSED"), heard);
            // Other mods read through EcoDataHelper on an IEcoLevel, here a ForgeEcoLevel over the
            // host level.
            IEcoLevel level = new ForgeEcoLevel(host.level);
            assertEquals(ChunkState.EXHAUSTED, EcoDataHelper.getChunkData(level, 8, 8).orElseThrow().getChunkState());
            assertEquals(HealthCategory.STRESSED, EcoDataHelper.getDimensionCategory(level));
            assertTrue(EcoDataHelper.getBiomeData(level, "minecraft:forest").orElseThrow().getHealthScore() < -150);
            String ground = level.getBlock(8, 64, 8);                       // un id inconnu ne pose rien
            assertFalse(level.setBlock(8, 64, 8, "minecraft:no_such_block"));
            assertEquals(ground, level.getBlock(8, 64, 8));
        } finally {
            EcoEventBus.reset();
        }
    }
}
