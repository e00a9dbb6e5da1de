// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Keeps the location of each sound played, in order, for the host to print. */
public class SoundManager {
    public final List<String> played = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) { played.add(sound.getLocation().toString()); }
}
