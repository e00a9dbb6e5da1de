// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Extends Mob here, not Minecraft's AbstractVillager.
 */
public class Villager extends Mob {
    public Villager(EntityType<?> type, Level level) { super(type, level); }
}
