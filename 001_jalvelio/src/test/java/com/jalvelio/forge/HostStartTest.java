/*
 * Starts the 1.19.2 build in ConsoleHost, runs /ecosystem status, and checks the registration and
 * item load messages and the chunk, biome and dimension status lines.
 */
package com.jalvelio.forge;

import host.ConsoleHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HostStartTest {

    @Test
    void the1192BuildStartsAndAnswersStatus(@TempDir Path dir) throws Exception {
        String out = ConsoleHost.session(dir, "/ecosystem status");
        for (String part : new String[]{"[EcoSystem/Forge 1.19.2] Glue code registered.", "[load] item ecosystem:antenna",
                "§a[EcoSystem] Chunk §7(0,0)", "§b[EcoSystem] Biome §7minecraft:forest", "§e[EcoSystem] Dim [STABLE]"})
            assertTrue(out.contains(part), part + " absent de :\n" + out);
        // The § colour codes written in the wrong charset would show up as a stray Â.
        assertFalse(out.contains("Â"), out);
    }
}
