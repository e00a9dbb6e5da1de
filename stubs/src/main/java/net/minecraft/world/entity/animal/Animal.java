// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.entity.animal;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An animal that breeds and eats: its food is a set of item ids (wheat unless said). */
public class Animal extends Mob {
    private final Set<String> food;

    public Animal(EntityType<?> type, Level level) { this(type, level, "minecraft:wheat"); }

    protected Animal(EntityType<?> type, Level level, String... food) {
        super(type, level);
        this.food = Set.of(food);
    }

    public boolean m_6898_(ItemStack stack) { return food.contains(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString()); }
}
