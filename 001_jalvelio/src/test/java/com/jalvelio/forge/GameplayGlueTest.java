/*
 * Plays short ConsoleHost sessions through the 1.19.2 gameplay glue: a forced chunk state, block
 * breaks, mob kills with drops, saving across reloads, a posted nether tick and a refused unknown
 * block.
 */
package com.jalvelio.forge;

import com.jalvelio.forge.level.ForgeEcoLevel;
import com.jalvelio.util.IEcoLevel;
import host.ConsoleHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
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

/** La glue 1.19.2 en jeu : une action, une mort avec ses drops, un `chunk set`. */
class GameplayGlueTest {

    @Test
    void anActionAKillAndAChunkSetGoThroughThe1192Glue(@TempDir Path dir) throws Exception {
        String out = ConsoleHost.session(dir, "/ecosystem chunk set damaged", "surface", "break iron_ore",
                "kill zombie minecraft:rotten_flesh 10", "/ecosystem status");
        // Chunk (0,0) has 152 of its 256 columns showing coarse dirt, near DAMAGED's 60 % share in
        // ChunkVisualizer.
        for (String part : new String[]{"forced to §eDAMAGED", "[surface] chunk (0,0): 152 minecraft:coarse_dirt",
                "exploitation= 215 | violence= 383"})                       // minerai +15, mort hostile +3
            assertTrue(out.contains(part), part + " absent de :\n" + out);
        // 10 rotten flesh times QUANTITY[DAMAGED][STABLE] = 0.60 gives 6. The pattern allows 6 or
        // 7.
        assertTrue(out.matches("(?s).*\\[drops] minecraft:zombie: [67] minecraft:rotten_flesh\n.*"), out);   // × 0.60
    }

    @Test
    void decayIsSavedTheNetherTicksAndAnUnknownBlockIsRefused(@TempDir Path dir) throws Exception {
        String out = ConsoleHost.session(dir, "goto 40 8", "place chest", "goto 8 8", "reload", "tick 200", "goto 40 8",
                "/ecosystem status", "reload", "/ecosystem status");
        // The first status line for chunk (2,0) after the tick is captured here. It must be found
        // again in the output from the return to x = 40 onward.
        Matcher chunk = Pattern.compile("Chunk §7\\(2,0\\) .*").matcher(out.substring(out.indexOf("tick(s)")));
        assertTrue(chunk.find(), out);
        assertTrue(out.substring(out.indexOf("player stands at 40")).contains(chunk.group()), out);

        // A second host, whose output is thrown away, is used to build a nether ServerLevel that
        // shares the host level's data.
        ConsoleHost host = ConsoleHost.start(dir, new PrintStream(OutputStream.nullOutputStream()));
        ServerLevel nether = new ServerLevel(ResourceKey.create("dimension", "the_nether"),
                new DerivedLevelData(host.level.m_6106_()), new DimensionDataStorage(Map.of()), c -> {}, s -> {});
        try {
            // With the slow interval at 1, the single posted tick event runs the slow tick. The
            // finally block restores the static intervals so the change does not leak into other
            // tests.
            host.line("/ecosystem tick slow 1");
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, nether));   // tick lent
        } finally {
            host.line("/ecosystem tick reset");
        }
        IEcoLevel level = new ForgeEcoLevel(host.level);
        // An id the registry does not know makes setBlock return false and leaves the grass block
        // in place.
        assertFalse(level.setBlock(8, 64, 8, "minecraft:no_such_block"));
        assertEquals("minecraft:grass_block", level.getBlock(8, 64, 8));
    }
}
