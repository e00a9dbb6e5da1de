// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.Event;

/** Two animals bred. */
public class BabyEntitySpawnEvent extends Event {
    private final Mob parentA;

    public BabyEntitySpawnEvent(Mob parentA) { this.parentA = parentA; }

    /**
     * Forge's event also gives the second parent, the child and the player.
     */
    public Mob getParentA() { return parentA; }
}
