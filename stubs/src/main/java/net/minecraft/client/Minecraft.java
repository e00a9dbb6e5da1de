// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client: its player and level (set by the host), no screen, a font, a 320x240 window, a sound manager. */
public class Minecraft {
    private static Minecraft instance;

    /** player */
    public Player f_91074_;
    /** level */
    public Level f_91073_;
    /** open screen, none here */
    public Object f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** gameDirectory */
    public final File f_91069_;

    private final Window window = new Window(320, 240);
    private final SoundManager soundManager = new SoundManager();

    private Minecraft(File gameDirectory) { this.f_91069_ = gameDirectory; }

    public static void hostReset(File gameDirectory) { instance = new Minecraft(gameDirectory); }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** getWindow */
    public Window m_91268_() { return window; }

    /** isPaused */
    public boolean m_91104_() { return false; }

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }
}
