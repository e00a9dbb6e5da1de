/*
 * Checks EcoAtmosphereRenderer's fog handlers against the values in EcoClientCache. The colour
 * handler adds the fog colour to the sky colour, and the density handler shortens the far plane
 * and cancels the event. Each colour event also moves the cached density and colour one step
 * toward their targets, and tickInterpolation does the same step on its own.
 */
package com.jalvelio.client;

import com.jalvelio.forge.client.EcoAtmosphereRenderer;
import org.junit.jupiter.api.Test;

import net.minecraftforge.client.event.ViewportEvent;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Le brouillard d'une image : densité et couleur approchent leur cible de 1 %, la couleur s'ajoute au ciel. */
class FogBlendTest {

    /**
     * The current values are set equal to the targets, so the interpolation step inside the
     * handlers leaves them unchanged. The result is {red, green, blue, far plane, 1 if canceled
     * else 0}.
     */
    private static float[] frame(float density, int colour, float[] sky, float farPlane) {
        EcoClientCache.updateAtmosphere(0, density, 0f, colour);
        EcoClientCache.currentFogDensity = density;
        EcoClientCache.currentFogColor = colour;
        ViewportEvent.ComputeFogColor c = new ViewportEvent.ComputeFogColor(sky[0], sky[1], sky[2]);
        EcoAtmosphereRenderer.onFogColors(c);
        ViewportEvent.RenderFog f = new ViewportEvent.RenderFog(farPlane);
        EcoAtmosphereRenderer.onFogDensity(f);
        return new float[]{c.getRed(), c.getGreen(), c.getBlue(), f.getFarPlaneDistance(), f.isCanceled() ? 1 : 0};
    }

    @Test
    void fogColourAddsToTheSkyByFourTimesTheDensityAndShortensTheFarPlane() {
        float[] sky = {0.5f, 0.5f, 0.5f};
        // With density 0.2 the colour 0xFF3300, which is (1, 0.2, 0), is added to 0.5 at four
        // times the density. Red becomes 0.5 + 0.8 = 1.3 and comes out as 1, green becomes 0.5 +
        // 0.16 = 0.66, and blue stays 0.5. The far plane becomes 100 × (1 − 0.2) = 80.
        assertArrayEquals(new float[]{1f, 0.66f, 0.5f, 80f, 1}, frame(0.2f, 0xFF3300, sky, 100f), 1e-5f);
        assertEquals(10f, frame(0.95f, 0x000000, sky, 100f)[3], 1e-4);   // jamais sous 10 %
        // Zero density leaves the sky colour and far plane as they were and the event is not
        // canceled.
        assertArrayEquals(new float[]{0.5f, 0.5f, 0.5f, 100f, 0}, frame(0f, 0xFF3300, sky, 100f), 1e-6f);
    }

    @Test
    void eachFrameBringsDensityAndColourOnePercentCloser() {
        EcoClientCache.currentFogDensity = 0f;
        EcoClientCache.currentFogColor = 0xFFFFFF;
        EcoClientCache.updateAtmosphere(0, 0.5f, 0f, 0x553322);
        EcoAtmosphereRenderer.onFogColors(new ViewportEvent.ComputeFogColor(0f, 0f, 0f));
        // One colour event moves density 1 % of the way, 0 + 0.5 × 0.01 = 0.005. Each channel
        // moves the same way and is truncated, so green goes 255 − 204 × 0.01 = 252.96 → 0xFC.
        assertEquals(0.005f, EcoClientCache.currentFogDensity, 1e-6);
        assertEquals(0xFDFCFC, EcoClientCache.currentFogColor);
        for (int i = 0; i < 1000; i++) EcoClientCache.tickInterpolation();
        assertEquals(0.5f, EcoClientCache.currentFogDensity, 1e-3);
        // After 1000 steps the colour lands exactly on the target instead of stalling just short
        // of it through truncation.
        assertEquals(0x553322, EcoClientCache.currentFogColor);
        EcoClientCache.updateAtmosphere(0, 0.5f, 0f, 0x9C9CFF);       // en montant aussi, jusqu'à la cible
        for (int i = 0; i < 1000; i++) EcoClientCache.tickInterpolation();
        assertEquals(0x9C9CFF, EcoClientCache.currentFogColor);
        ViewportEvent.RenderFog f = new ViewportEvent.RenderFog(100f);
        EcoAtmosphereRenderer.onFogDensity(f);
        assertTrue(f.isCanceled());
        // The density is now within 1e-3 of 0.5, so the far plane comes to about 100 × 0.5 = 50.
        assertFalse(f.getFarPlaneDistance() > 50.1f);
    }
}
