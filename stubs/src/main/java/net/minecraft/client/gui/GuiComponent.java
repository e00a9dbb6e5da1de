// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

/** 1.19.2 drawing helpers. */
public abstract class GuiComponent {
    /** fill */
    public static void m_93172_(PoseStack pose, int x1, int y1, int x2, int y2, int argb) {
        // Records a text line instead of drawing, unlike Minecraft, which fills the rectangle.
        pose.record("fill (" + x1 + "," + y1 + ")-(" + x2 + "," + y2 + ") " + PoseStack.colour(argb));
    }
}
