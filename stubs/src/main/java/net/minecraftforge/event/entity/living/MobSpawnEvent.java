// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/** 1.20.1: a mob spawning in a level. */
public class MobSpawnEvent extends Event {
    private final Mob entity;
    private final Level level;

    public MobSpawnEvent(Mob entity, Level level) {
        this.entity = entity;
        this.level = level;
    }

    public Mob getEntity() { return entity; }

    /**
     * Forge returns a ServerLevelAccessor here, not a Level.
     */
    public Level getLevel() { return level; }

    /** May the mob spawn here? DENY stops it. */
    public static class PositionCheck extends MobSpawnEvent {
        public PositionCheck(Mob entity, Level level) { super(entity, level); }
    }

    /** The mob is about to be added. */
    public static class FinalizeSpawn extends MobSpawnEvent {
        public FinalizeSpawn(Mob entity, Level level) { super(entity, level); }
    }
}
