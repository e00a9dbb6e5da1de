/*
 * Draws a health panel on the client HUD while the player holds an item registered as
 * ecosystem:antenna in either hand. The first overlay event loads the client config, whose flags
 * then decide whether the panel is drawn. Each event that draws the panel also tells
 * EcoClientCache when the player's integer position changes. renderHud then lays out a background,
 * a centred category label and a fill bar from EcoHudHelper values.
 */
package com.jalvelio.forge.client;

import com.jalvelio.client.EcoClientCache;
import com.jalvelio.client.EcoClientConfig;
import com.jalvelio.client.EcoHudHelper;
import com.jalvelio.util.HealthCategory;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.core.Registry;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public final class EcoHudRenderer {

    private EcoHudRenderer() {}


    /**
     * These start at Integer.MIN_VALUE, so the first drawn frame always counts as a move and
     * notifies the cache.
     */
    private static int lastPX = Integer.MIN_VALUE, lastPZ = Integer.MIN_VALUE;
    private static boolean clientConfigLoaded = false;


    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();

        // Loading comes before the hudVisible check so that flag comes from the file; if
        // loadOrCreate throws, the flag stays false and loading is retried on the next event.
        if (!clientConfigLoaded) {
            Path configDir = mc.f_91069_.toPath().resolve("config");
            EcoClientConfig.loadOrCreate(configDir);
            clientConfigLoaded = true;
        }

        if (!EcoClientConfig.hudVisible) return;

        // The null player check also protects isHoldingAntenna, which dereferences f_91074_.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        if (!isHoldingAntenna(mc)) return;

        int cx = mc.f_91074_.m_146903_(), cz = mc.f_91074_.m_146907_();
        if (cx != lastPX || cz != lastPZ) {
            lastPX = cx; lastPZ = cz;
            EcoClientCache.notifyPlayerMoved();
        }

        PoseStack ps = event.getPoseStack();
        renderHud(ps, mc.f_91062_, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
    }


    private static void renderHud(PoseStack ps, Font font, int sw, int sh) {
        final int W = EcoHudHelper.PANEL_WIDTH, H = EcoHudHelper.PANEL_HEIGHT;

        int[] p = EcoHudHelper.getPanelPosition(EcoClientConfig.hudPosition, sw, sh);
        int px = p[0], py = p[1];

        float bgAlpha = EcoHudHelper.getBackgroundAlpha();
        // Only the alpha byte is set, so the panel is black: an alpha of 0.5 gives 127 << 24,
        // which is 0x7F000000.
        int bgColor = ((int)(bgAlpha * 255) << 24);
        GuiComponent.m_93172_(ps, px, py, px + W, py + H, bgColor);

        int animColor = EcoHudHelper.getAnimatedColor();
        float nameAlpha = EcoHudHelper.getNameAlpha();

        HealthCategory cat = EcoClientConfig.getEffectiveCategory();
        String catLabel = cat != null ? cat.name() : "?";
        // Centres the label: with a panel width of 100 and a 40-pixel label, the text starts 30
        // pixels in. A null category shows as ?.
        int textX = px + (W - font.m_92895_(catLabel)) / 2;
        // The top byte carries the name alpha and the lower three bytes carry the animated
        // colour's RGB.
        font.m_92883_(ps, catLabel, textX, py + EcoHudHelper.TEXT_Y, ((int)(nameAlpha * 255) << 24) | (animColor & 0x00FFFFFF));

        int barX = px + EcoHudHelper.BAR_X, barY = py + EcoHudHelper.BAR_Y, barW = EcoHudHelper.BAR_WIDTH, barH = EcoHudHelper.BAR_HEIGHT;
        GuiComponent.m_93172_(ps, barX, barY, barX + barW, barY + barH, 0x80333333);
        // The fill fraction is truncated: 0.37 of an 80-pixel bar gives 29 pixels, and a zero
        // width draws nothing over the grey track.
        int fillW = (int)(barW * EcoHudHelper.getHealthBarFill());
        if (fillW > 0) {
            GuiComponent.m_93172_(ps, barX, barY, barX + fillW, barY + barH,
                    0xFF000000 | (animColor & 0x00FFFFFF));
        }
    }


    /**
     * Compares the registry ids of the main-hand and off-hand items as strings; f_91074_ must be
     * non-null.
     */
    private static boolean isHoldingAntenna(Minecraft mc) {
        String main = Registry.f_122827_.m_7981_(
                mc.f_91074_.m_21205_().m_41720_()).toString();
        String off  = Registry.f_122827_.m_7981_(
                mc.f_91074_.m_21206_().m_41720_()).toString();
        return "ecosystem:antenna".equals(main) || "ecosystem:antenna".equals(off);
    }
}
