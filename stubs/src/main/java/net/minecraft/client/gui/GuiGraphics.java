// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

/** 1.20.1 drawing: what is drawn goes to its pose. */
public class GuiGraphics {
    private final PoseStack pose;

    public GuiGraphics(PoseStack pose) { this.pose = pose; }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { GuiComponent.m_93172_(pose, x1, y1, x2, y2, argb); }

    /** drawString: returns the x where the text ends */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        return font.m_92883_(pose, text, x, y, argb);
    }

    /** hLine */
    public void m_280656_(int x1, int x2, int y, int argb) {
        pose.record("hline (" + x1 + ".." + x2 + "," + y + ") " + PoseStack.colour(argb));
    }

    /** vLine */
    public void m_280315_(int x, int y1, int y2, int argb) {
        pose.record("vline (" + x + "," + y1 + ".." + y2 + ") " + PoseStack.colour(argb));
    }
}
