/*
 * Tints the fog and shortens its range on the client in proportion to the fog density cached in
 * EcoClientCache, and plays an ambient sound chosen by the cached dimension health category. The
 * fog-colour handler is the only place that advances the cache's interpolation, so the density
 * handler reads whatever value that step left. One static cooldown throttles how often a sound is
 * attempted.
 */
package com.jalvelio.forge.client;

import com.jalvelio.client.EcoClientCache;
import com.jalvelio.util.HealthCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public final class EcoAtmosphereRenderer {

    private static final ResourceLocation SOUND_THRIVING =
            new ResourceLocation("minecraft", "ambient.crimson_forest.additions");
    private static final ResourceLocation SOUND_DEGRADED =
            new ResourceLocation("minecraft", "ambient.nether_wastes.loop");

    /**
     * Client ticks left before the next sound attempt; it counts down once per END phase.
     */
    private static int soundCooldown = 0;

    private EcoAtmosphereRenderer() {}


    @SubscribeEvent
    public static void onFogColors(ViewportEvent.ComputeFogColor event) {
        // Advances the cached values before density and colour are read below.
        EcoClientCache.tickInterpolation();
        float density = EcoClientCache.currentFogDensity;
        if (density <= 0.0f) return;

        int c = EcoClientCache.currentFogColor;
        float cr = ((c >> 16) & 0xFF) / 255.0f;
        float cg = ((c >>  8) & 0xFF) / 255.0f;
        float cb = ( c        & 0xFF) / 255.0f;

        // Colour is added, not mixed: density 0.1 gives a blend of 0.4, so 0xFF8000 adds 0.4,
        // about 0.2 and 0 to red, green and blue, each capped at 1.
        float blend = density * 4.0f;
        event.setRed  (Math.min(1.0f, event.getRed  () + cr * blend));
        event.setGreen(Math.min(1.0f, event.getGreen() + cg * blend));
        event.setBlue (Math.min(1.0f, event.getBlue () + cb * blend));
    }


    @SubscribeEvent
    public static void onFogDensity(ViewportEvent.RenderFog event) {
        float density = EcoClientCache.currentFogDensity;
        if (density <= 0.0f) return;

        // The far plane shrinks to 1 - density, floored at 0.1: density 0.3 keeps 70% of the
        // distance, and any density from 0.9 up keeps 10%.
        event.scaleFarPlaneDistance(Math.max(0.1f, 1.0f - density));
        // Forge applies the changed fog distances only when this event is cancelled.
        event.setCanceled(true);
    }


    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        if (soundCooldown > 0) { soundCooldown--; return; }

        Minecraft mc = Minecraft.m_91087_();
        // While either client field is null or m_91104_ holds, the cooldown stays at zero, so the
        // attempt repeats on every tick.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.m_91104_()) return;

        HealthCategory cat = EcoClientCache.currentDimensionCategory;
        ResourceLocation soundLoc = switch (cat) {
            case THRIVING -> SOUND_THRIVING;
            case DEGRADED -> SOUND_DEGRADED;
            // Categories other than THRIVING and DEGRADED play nothing, yet they still restart the
            // cooldown below.
            default       -> null;
        };

        if (soundLoc != null) {
            mc.m_91106_().m_120367_(new SimpleSoundInstance(soundLoc, SoundSource.AMBIENT, 0.3f, 0.8f,
                    RandomSource.m_216327_(), false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true));
        }

        // Wait 600 ticks before the next ambient sound
        soundCooldown = 600;
    }
}
