// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;
    private final Explosion explosion;

    public ExplosionEvent(Level level, Explosion explosion) {
        this.level = level;
        this.explosion = explosion;
    }

    public Level getLevel() { return level; }

    public Explosion getExplosion() { return explosion; }

    /** The explosion is about to hit blocks and entities. */
    public static class Detonate extends ExplosionEvent {
        /**
         * Forge's Detonate also lists the affected blocks and entities.
         */
        public Detonate(Level level, Explosion explosion) { super(level, explosion); }
    }
}
