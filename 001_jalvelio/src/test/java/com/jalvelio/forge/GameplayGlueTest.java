package com.jalvelio.forge;

import host.ConsoleHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** La glue 1.19.2 en jeu : une action, une mort avec ses drops, un `chunk set`. */
class GameplayGlueTest {

    @Test
    void anActionAKillAndAChunkSetGoThroughThe1192Glue(@TempDir Path dir) throws Exception {
        String out = ConsoleHost.session(dir, "/ecosystem chunk set damaged", "surface", "break iron_ore",
                "kill zombie minecraft:rotten_flesh 10", "/ecosystem status");
        for (String part : new String[]{"forced to §eDAMAGED", "[surface] chunk (0,0): 152 minecraft:coarse_dirt",
                "exploitation= 215 | violence= 383"})                       // minerai +15, mort hostile +3
            assertTrue(out.contains(part), part + " absent de :\n" + out);
        assertTrue(out.matches("(?s).*\\[drops] minecraft:zombie: [67] minecraft:rotten_flesh\n.*"), out);   // × 0.60
    }
}
