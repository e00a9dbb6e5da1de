// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity, known by its registry key, that makes new entities of its kind. */
public class EntityType<T extends Entity> {
    private static final Map<ResourceLocation, EntityType<?>> BY_KEY = new LinkedHashMap<>();

    public static final EntityType<Player> PLAYER = of("player", null);
    /**
     * Item and TNT get no factory, so m_20615_ gives null for them, whereas Minecraft builds the
     * entity.
     */
    public static final EntityType<ItemEntity> ITEM = of("item", null);
    public static final EntityType<PrimedTnt> TNT = of("tnt", null);

    static {
        // Goats, bats, mooshrooms and every hostile mob except the creeper are built as plain
        // Animal, Mob, Cow or Monster, whereas Minecraft has a class for each, and unlisted ids
        // give an empty byString, unlike the game's full registry.
        of("cow", Cow::new); of("mooshroom", Cow::new); of("pig", Pig::new); of("sheep", Sheep::new);
        of("chicken", Chicken::new); of("rabbit", Rabbit::new); of("fox", Fox::new); of("bee", Bee::new);
        of("horse", Horse::new); of("llama", Llama::new); of("turtle", Turtle::new); of("squid", Squid::new);
        of("cat", Cat::new); of("goat", Animal::new); of("wolf", Wolf::new); of("polar_bear", PolarBear::new);
        of("dolphin", Dolphin::new); of("axolotl", Axolotl::new); of("villager", Villager::new);
        of("creeper", Creeper::new); of("zombie", Monster::new); of("skeleton", Monster::new);
        of("spider", Monster::new); of("cave_spider", Monster::new); of("enderman", Monster::new);
        of("witch", Monster::new); of("slime", Monster::new); of("bat", Mob::new);
    }

    private final ResourceLocation key;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(ResourceLocation key, BiFunction<EntityType<T>, Level, T> factory) {
        this.key = key;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> of(String id, BiFunction<EntityType<T>, Level, T> factory) {
        EntityType<T> type = new EntityType<>(new ResourceLocation(id), factory);
        BY_KEY.put(type.key, type);
        return type;
    }

    /** Host: the type of that id ("cow" or "minecraft:cow"). */
    public static Optional<EntityType<?>> byString(String id) { return Optional.ofNullable(BY_KEY.get(new ResourceLocation(id))); }

    public static ResourceLocation m_20613_(EntityType<?> type) { return type.key; }

    /** A new entity of this type in that level, not yet added to it. */
    public T m_20615_(Level level) { return factory == null ? null : factory.apply(this, level); }
}
