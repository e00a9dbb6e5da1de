/*
 * Runs a ConsoleHost session end to end to check that the 1.19.2 client glue draws the HUD panel
 * and that server packets update EcoClientCache.
 */
package com.jalvelio.forge;

import com.jalvelio.client.EcoClientCache;
import com.jalvelio.client.EcoClientConfig;
import com.jalvelio.util.HealthCategory;
import host.ConsoleHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** La colle client du build 1.19.2 : paquets par sendTo, panneau par RenderGuiOverlayEvent. */
class ClientGlueTest {

    @Test
    void biomeStatusReachesTheHudAndAtmosphereTheCache(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        EcoClientConfig.loadOrCreate(dir.resolve("config"));
        EcoClientConfig.reset();
        EcoClientCache.update(HealthCategory.STABLE, 0f, "minecraft:plains", HealthCategory.STABLE);
        // The expected output covers a hud call that draws nothing and one that draws the STABLE
        // label and bar after the antenna is held and 600 ticks have passed.
        String out = ConsoleHost.session(dir, "hud", "hold offhand ecosystem:antenna", "kill villager", "tick 600",
                "hud", "/ecosystem atmosphere fog 0.25");
        for (String part : new String[]{"[hud] nothing drawn", "[hud] text \"STABLE\" at (24,11)", "[hud] fill (10,18)-(41,20)"})
            assertTrue(out.contains(part), part + " absent de :\n" + out);
        // The cache was seeded with plains, so reading forest here shows that a biome status
        // packet reached it.
        assertEquals("minecraft:forest", EcoClientCache.currentBiomeName);
        assertEquals(0.25f, EcoClientCache.targetFogDensity);
    }
}
