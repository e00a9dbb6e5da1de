// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Horse extends Animal {
    public Horse(EntityType<?> type, Level level) { super(type, level, "minecraft:golden_carrot", "minecraft:golden_apple"); }
}
