// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An entity with health and two hands. */
public class LivingEntity extends Entity {
    private final float maxHealth = 20f;
    private float health = maxHealth;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public float m_21223_() { return health; }

    public float m_21233_() { return maxHealth; }

    /** Host. */
    public void setHealth(float health) { this.health = health; }

    public ItemStack m_21205_() { return mainHand; }

    public ItemStack m_21206_() { return offHand; }

    /** Host: puts the stack in the main or the off hand. */
    public void hostHold(boolean inOffHand, ItemStack stack) {
        if (inOffHand) offHand = stack; else mainHand = stack;
    }
}
