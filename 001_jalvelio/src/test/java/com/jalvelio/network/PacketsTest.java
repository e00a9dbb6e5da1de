/*
 * Encodes and decodes one atmosphere packet and one biome status packet and checks that every
 * field comes back equal.
 */
package com.jalvelio.network;

import com.jalvelio.util.HealthCategory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PacketsTest {

    @Test
    void packetsSurviveEncodeDecode() {
        EcoAtmospherePacket a = EcoAtmospherePacket.decode(
                new EcoAtmospherePacket(HealthCategory.COLLAPSED, 0x7A5C3E, 0.042f, 0x332211).encode());
        assertEquals(HealthCategory.COLLAPSED, a.dimensionCategory);
        assertEquals(0x7A5C3E, a.skyTint);
        assertEquals(0.042f, a.fogDensity);
        assertEquals(0x332211, a.fogColor);

        EcoBiomeStatusPacket b = EcoBiomeStatusPacket.decode(
                new EcoBiomeStatusPacket(HealthCategory.DEGRADED, -512.5f, "mod:forêt_é", HealthCategory.THRIVING).encode());
        assertEquals(HealthCategory.DEGRADED, b.biomeCategory());
        assertEquals(-512.5f, b.biomeScore());
        assertEquals("mod:forêt_é", b.biomeName());
        assertEquals(HealthCategory.THRIVING, b.dimensionCategory());
    }
}
