// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound to play. */
public interface SoundInstance {
    ResourceLocation getLocation();

    enum Attenuation { NONE }
}
