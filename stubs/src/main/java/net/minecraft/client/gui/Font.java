// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

/** A font whose every character is 6 pixels wide. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    /** width */
    public int m_92895_(String text) { return text.length() * CHAR_WIDTH; }

    /** draw (1.19.2): returns the x where the text ends */
    public int m_92883_(PoseStack pose, String text, float x, float y, int argb) {
        pose.record("text \"" + text + "\" at (" + Math.round(x) + "," + Math.round(y) + ") " + PoseStack.colour(argb));
        return Math.round(x) + m_92895_(text);
    }
}
