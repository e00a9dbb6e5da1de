// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Lit TNT, about to explode. */
public class PrimedTnt extends Entity {
    public PrimedTnt(Level level, double x, double y, double z) {
        // No owner or fuse, unlike Minecraft's 80-tick one.
        super(EntityType.TNT, level);
        m_7678_(x, y, z, 0f, 0f);
    }
}
