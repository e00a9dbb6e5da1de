/*
 * Calls the rule classes ChunkVisualizer, EcoDropManager, EcoSpawnManager and EcoWeatherController
 * directly on a ForgeEcoLevel that wraps a freshly started host's level, instead of going through
 * host lines. chunk() forces a chunk into a chosen state by writing its counters and checks that
 * the state came out as asked, so each test can step through every state and compare results with
 * the profiles. Host output is thrown away; the checks read world blocks, returned stacks and
 * weather fields.
 */
package com.jalvelio.forge.event;

import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.forge.level.ForgeEcoLevel;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoItemStack;
import com.jalvelio.world.ChunkVisualizer;
import com.jalvelio.world.DropModifierProfile;
import com.jalvelio.world.EcoDropManager;
import com.jalvelio.world.EcoSpawnManager;
import com.jalvelio.world.EcoWeatherController;
import host.ConsoleHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.PrimaryLevelData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Les règles derrière les jobs du jeu, sur le ForgeEcoLevel d'un hôte démarré (build 1.20.1). */
class GameplayRulesTest {

    @TempDir Path dir;
    private ConsoleHost host;
    private ForgeEcoLevel level;

    @BeforeEach
    void start() throws Exception {
        // Output goes nowhere; the tests read the world and return values instead.
        host = ConsoleHost.start(dir, new PrintStream(OutputStream.nullOutputStream()));
        level = new ForgeEcoLevel(host.level);
    }

    /** Counters giving each state: degradation = 1.2 E + V − 1.5 S − 0.1 P. */
    private IChunkEnvironmentData chunk(int x, int z, ChunkState state) {
        IChunkEnvironmentData d = level.getChunkData(x, z).orElseThrow();
        // Only exploitation and soin are set: by the formula above, 200 gives degradation 240, 400
        // gives 480, 600 gives 720, and soin 300 gives −450; the assertion confirms the state.
        d.setExploitation(switch (state) { case STRESSED -> 200; case DAMAGED -> 400; case EXHAUSTED -> 600; default -> 0; });
        d.setSoin(state == ChunkState.FLOURISHING ? 300 : 0);
        assertEquals(state, d.getChunkState());
        return d;
    }

    private Set<Integer> coarseColumns(int cx, int cz) {
        Set<Integer> coarse = new HashSet<>();
        for (int i = 0; i < 256; i++) {
            // Column i sits at x = cx·16 + i % 16 and z = cz·16 + i / 16, e.g. i = 17 in chunk
            // (1,1) gives (17, 17).
            int x = (cx << 4) + i % 16, z = (cz << 4) + i / 16;
            if (level.getBlock(x, level.getSurfaceY(cx, cz, i % 16, i / 16), z).equals("minecraft:coarse_dirt")) coarse.add(i);
        }
        return coarse;
    }

    @Test
    void groundSharePerStateAndRestorationReaching100() {
        // Coarse share in percent for each state, by ordinal.
        int[] share = {0, 0, 25, 60, 100};
        // Starts with an empty set so the first state has a set to compare against.
        List<Set<Integer>> coarse = new java.util.ArrayList<>(List.of(Set.of()));
        for (ChunkState state : ChunkState.values()) {
            // Block (16,16) lies in chunk (1,1), the chunk whose columns are read.
            ChunkVisualizer.applyImmediate(level, 1, 1, chunk(16, 16, state));
            coarse.add(coarseColumns(1, 1));
            // Percent × 2.56 gives columns, e.g. 60 % → 153.6, within 20 columns.
            assertEquals(share[state.ordinal()] * 2.56, coarse.get(coarse.size() - 1).size(), 20, state.name());
            // A worse state must keep every coarse column of the state before it.
            assertTrue(coarse.get(coarse.size() - 1).containsAll(coarse.get(coarse.size() - 2)), state + " garde les colonnes des états meilleurs");
        }
        // Starts the restoration from the DAMAGED ground while the counters now say STRESSED.
        ChunkVisualizer.applyImmediate(level, 1, 1, chunk(16, 16, ChunkState.DAMAGED));
        IChunkEnvironmentData d = chunk(16, 16, ChunkState.STRESSED);
        for (int step = 1; step <= 4; step++) {
            ChunkVisualizer.scheduleRestoration(level, 1, 1, d, true);
            // Each call adds 25 to the progress, so four calls reach 100.
            assertEquals(25 * step, d.getRestorationProgress());
        }
        while (level.getBlockModQueue().size() > 0) level.processPendingBlockMods();
        // Index 1 + ordinal skips the empty set at the front of the list.
        assertEquals(coarse.get(1 + ChunkState.STRESSED.ordinal()), coarseColumns(1, 1));   // rendu aux colonnes de STRESSED
        assertEquals(ChunkState.DAMAGED, d.getLastAppliedState());                  // EcoTickScheduler l'enregistre ensuite
    }

    private IEcoItemStack stack(String id, int count) {
        // Wraps a real ItemStack of the given id and count for the drop rules.
        return new EcoDropHandler.ForgeItemStackWrapper(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)), count), host.level);
    }

    private List<IEcoItemStack> drops(String source, String... idCount) {
        List<IEcoItemStack> in = new java.util.ArrayList<>();
        // Arguments come as id, count pairs; an odd count of arguments runs past the end.
        for (int i = 0; i < idCount.length; i += 2) in.add(stack(idCount[i], Integer.parseInt(idCount[i + 1])));
        // Every drop comes from block (8,8), in chunk (0,0).
        return EcoDropManager.modifyDrops(level, 8, 8, source, in);
    }

    @Test
    void dropQuantityAndPenaltyRules() {
        for (ChunkState state : ChunkState.values()) {
            chunk(8, 8, state);
            float mult = DropModifierProfile.getQuantityMultiplier(state, HealthCategory.STABLE, null);
            int n = drops("minecraft:zombie", "minecraft:rotten_flesh", "100").get(0).getCount();
            // The count must be the floor of 100 × multiplier or one more, e.g. 0.6 gives 60 or
            // 61.
            assertTrue(n >= (int) (100 * mult) && n <= (int) (100 * mult) + 1, state + " : " + n);
        }
        chunk(8, 8, ChunkState.INTACT);
        // Repeated because drop outcomes may vary from call to call.
        for (int i = 0; i < 50; i++) {                                   // INTACT : ni quantité ni pénalité
            List<IEcoItemStack> cow = drops("minecraft:cow", "minecraft:beef", "3", "minecraft:leather", "1");
            assertEquals("3 minecraft:beef, 1 minecraft:leather", cow.get(0).getCount() + " " + cow.get(0).getItemId()
                    + ", " + cow.get(1).getCount() + " " + cow.get(1).getItemId());
        }
        chunk(8, 8, ChunkState.EXHAUSTED);
        List<IEcoItemStack> wheat = drops("minecraft:wheat", "minecraft:wheat", "10", "minecraft:wheat_seeds", "10");
        assertEquals(1, wheat.size());                                   // culture épuisée : les graines seules
        assertEquals("minecraft:wheat_seeds", wheat.get(0).getItemId());
        for (int i = 0; i < 50; i++) {                                   // animal épuisé : 3 viandes, ou un seul os
            List<IEcoItemStack> cow = drops("minecraft:cow", "minecraft:beef", "10");
            String got = cow.get(0).getCount() + " " + cow.get(0).getItemId();
            assertTrue(cow.size() == 1 && (got.equals("1 minecraft:bone") || got.matches("[34] minecraft:beef")), got);
        }
    }

    @Test
    void specialSpawnRules() {
        try {
            chunk(8, 8, ChunkState.EXHAUSTED);
            // Exhausted: the cow is cancelled and the spider gets 4.
            assertTrue(EcoSpawnManager.shouldCancelSpawn(level, 8, 8, "minecraft:cow", false, false));
            assertEquals(4f, EcoSpawnManager.getModifier(level, 8, 8, "minecraft:spider", false, false));   // × 4, borné à 4
            // The wither skeleton is cancelled with both flags false but gets modifier 3 with the
            // first flag true.
            assertTrue(EcoSpawnManager.shouldCancelSpawn(level, 8, 8, "minecraft:wither_skeleton", false, false));
            assertEquals(3f, EcoSpawnManager.getModifier(level, 8, 8, "minecraft:wither_skeleton", true, false));
            assertFalse(EcoSpawnManager.shouldCancelSpawn(level, 8, 8, "minecraft:pillager", false, false));
            chunk(8, 8, ChunkState.DAMAGED);
            for (String blocked : new String[]{"minecraft:bee", "minecraft:fox", "minecraft:panda"})
                assertTrue(EcoSpawnManager.shouldCancelSpawn(level, 8, 8, blocked, false, false), blocked);
            chunk(8, 8, ChunkState.STRESSED);
            // In a STRESSED chunk the cave spider gets 1.4 times the enderman's modifier.
            assertEquals(EcoSpawnManager.getModifier(level, 8, 8, "minecraft:enderman", false, false) * 1.4f,
                    EcoSpawnManager.getModifier(level, 8, 8, "minecraft:cave_spider", false, false), 1e-5);
            // With session reset on, the same exhausted chunk allows the cow and leaves the spider
            // at 1.
            EcoSpawnManager.setSessionReset(true);
            chunk(8, 8, ChunkState.EXHAUSTED);
            assertFalse(EcoSpawnManager.shouldCancelSpawn(level, 8, 8, "minecraft:cow", false, false));
            assertEquals(1f, EcoSpawnManager.getModifier(level, 8, 8, "minecraft:spider", false, false));
        } finally {
            EcoSpawnManager.setSessionReset(false);
        }
    }

    @Test
    void forcedWeatherPerCategory() {
        PrimaryLevelData w = (PrimaryLevelData) host.level.m_6106_();
        // Expected rain flag, thunder flag and the m_6531_ and m_6558_ values, one string per
        // category in ordinal order.
        String[] expected = {"false false -10285 0", "false false 0 0", "false false 0 0", "true false 8000 0", "true true 4000 6000"};
        for (HealthCategory cat : HealthCategory.values()) {
            // All four weather fields are cleared before each category so results do not carry
            // over.
            w.m_6399_(0); w.m_6398_(0); w.m_5565_(false); w.m_5557_(false);
            EcoWeatherController.checkAndApply(level, cat);
            assertEquals(expected[cat.ordinal()], w.isRaining() + " " + w.isThundering() + " " + w.m_6531_() + " " + w.m_6558_(), cat.name());
        }
        w.m_6399_(100);                                                  // la pluie en cours n'est pas rallongée
        EcoWeatherController.checkAndApply(level, HealthCategory.DEGRADED);
        assertEquals(100, w.m_6531_());
    }
}
