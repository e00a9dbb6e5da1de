// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** An explosion at a position, set off by an entity (primed TNT, a creeper) or by nothing. */
public class Explosion {
    private final Entity source;
    private final Vec3 position;

    public Explosion(Entity source, double x, double y, double z) {
        this.source = source;
        this.position = new Vec3(x, y, z);
    }

    /** 1.19.2. */
    public Entity getExploder() { return source; }

    /** 1.20.1. */
    public Entity m_253049_() { return source; }

    public Vec3 getPosition() { return position; }
}
