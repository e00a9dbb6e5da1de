package com.jalvelio.forge.client;

import com.jalvelio.client.EcoClientCache;
import com.jalvelio.client.EcoClientConfig;
import com.jalvelio.client.EcoHudHelper;
import com.jalvelio.util.HealthCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * HUD Renderer Forge 1.20.1.
 *
 * Sur {@link RenderGuiEvent.Post} :
 *  - vérifie que le joueur tient une Antenne (main ou offhand) ;
 *  - déclenche un refresh si la position du joueur a changé ;
 *  - dessine le panneau via {@link GuiGraphics} Forge ;
 *  - ne dessine rien si un écran de GUI est ouvert
 *    (coffre, inventaire, etc.) — pas de spam du cache.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class EcoHudRenderer {

    // Cache de la dernière position pour le refresh au déplacement.
    private static int    lastPX = Integer.MIN_VALUE;
    /**
     * Both start at Integer.MIN_VALUE, a value no normal position takes, so the first drawn frame
     * counts as a move and refreshes the cache.
     */
    private static int    lastPZ = Integer.MIN_VALUE;
    private static boolean clientConfigLoaded = false;

    private EcoHudRenderer() {}

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();

        // Charger la config client une seule fois.
        if (!clientConfigLoaded) {
            EcoClientConfig.loadOrCreate(
                    mc.f_91069_.toPath().resolve("config"));
            // The flag is set only after loadOrCreate returns, so if loading throws, the next
            // frame tries again.
            clientConfigLoaded = true;
        }

        // Respecter le réglage hudVisible de la config.
        if (!EcoClientConfig.hudVisible) return;

        // Ne rien dessiner si aucun joueur ou si un écran de GUI est ouvert.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;
        // This must stay after the null check on f_91074_, because isHoldingAntenna reads the
        // player without checking it.
        if (!isHoldingAntenna(mc)) return;

        // Refresh si le joueur a bougé.
        int cx = mc.f_91074_.m_146903_();
        int cz = mc.f_91074_.m_146907_();
        // The stored pair is updated only on frames that reach this point. A move made while the
        // HUD is hidden, a screen is open or no antenna is held triggers one notifyPlayerMoved on
        // the next drawn frame, not one per move.
        if (cx != lastPX || cz != lastPZ) {
            lastPX = cx;
            lastPZ = cz;
            EcoClientCache.notifyPlayerMoved();
        }

        GuiGraphics g = event.getGuiGraphics();
        renderHud(g, mc.f_91062_, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
    }

    // ── Rendu du panneau ──────────────────────────────────────────────────────

    private static void renderHud(GuiGraphics g, Font font, int sw, int sh) {
        final int W = EcoHudHelper.PANEL_WIDTH;
        final int H = EcoHudHelper.PANEL_HEIGHT;
        int[] pos = EcoHudHelper.getPanelPosition(
                EcoClientConfig.hudPosition, sw, sh);
        int px = pos[0], py = pos[1];

        // Fond semi-transparent
        float bgAlpha = EcoHudHelper.getBackgroundAlpha();
        // The alpha goes into the top byte over black. For example, bgAlpha 0.5 gives (int) 127.5
        // = 127, so the colour is 0x7F000000.
        g.m_280509_(px, py, px + W, py + H, ((int)(bgAlpha * 255)) << 24);

        // Texte de catégorie — animé selon la catégorie effective
        int animColor = EcoHudHelper.getAnimatedColor();
        float nameAlpha = EcoHudHelper.getNameAlpha();
        HealthCategory cat = EcoClientConfig.getEffectiveCategory();
        String catLabel = (cat != null) ? cat.name() : "?";
        // This centres the label in the panel: with W 100 and a label 40 wide, the offset is 30.
        // Integer division drops an odd pixel, and a label wider than W gives a negative offset.
        int textX = px + (W - font.m_92895_(catLabel)) / 2;
        g.m_280056_(font, catLabel, textX, py + EcoHudHelper.TEXT_Y,
                ((int)(nameAlpha * 255) << 24) | (animColor & 0x00FFFFFF), false);

        // Mini barre de santé sous le texte
        int barX = px + EcoHudHelper.BAR_X, barY = py + EcoHudHelper.BAR_Y, barW = EcoHudHelper.BAR_WIDTH, barH = EcoHudHelper.BAR_HEIGHT;
        g.m_280509_(barX, barY, barX + barW, barY + barH, 0x80333333);
        // The cast truncates: a fill of 0.5 with barW 60 gives 30. Any fill below 1/barW gives 0,
        // and then nothing is drawn over the grey track.
        int fillW = (int)(barW * EcoHudHelper.getHealthBarFill());
        if (fillW > 0)
            g.m_280509_(barX, barY, barX + fillW, barY + barH, 0xFF000000 | (animColor & 0x00FFFFFF));

        // Bordure fine
        int border = 0x60FFFFFF;
        g.m_280656_(px,         px + W - 1, py,         border);
        g.m_280656_(px,         px + W - 1, py + H - 1, border);
        g.m_280315_(px,         py,         py + H - 1, border);
        g.m_280315_(px + W - 1, py,         py + H - 1, border);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static boolean isHoldingAntenna(Minecraft mc) {
        String main = BuiltInRegistries.f_257033_.m_7981_(
                mc.f_91074_.m_21205_().m_41720_()).toString();
        String off = BuiltInRegistries.f_257033_.m_7981_(
                mc.f_91074_.m_21206_().m_41720_()).toString();

        // Either hand counts. The match is on the full item id string, so no other item id passes.
        return "ecosystem:antenna".equals(main) || "ecosystem:antenna".equals(off);
    }
}
