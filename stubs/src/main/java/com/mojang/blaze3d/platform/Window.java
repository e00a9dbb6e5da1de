// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package com.mojang.blaze3d.platform;

/** The game window, by its gui-scaled size. */
public class Window {
    private final int guiScaledWidth, guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    /** getGuiScaledWidth */
    public int m_85445_() { return guiScaledWidth; }

    /** getGuiScaledHeight */
    public int m_85446_() { return guiScaledHeight; }
}
