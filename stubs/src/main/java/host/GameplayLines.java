// Console host (not a stand-in): host lines for the game's own events and ticks (issue: gameplay).
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * The game's part in play: ticks, the player's actions and what the world does, each posting the events the
 * game would and printing what the player would see. Blocks are acted on in the player's column: "where they
 * stand" is the first air block above the ground, "the block below" the top block under it.
 */
final class GameplayLines {

    private GameplayLines() {}

    static void register(Map<String, ConsoleHost.Line> lines) {
        lines.put("tick", GameplayLines::tick);
        lines.put("goto", GameplayLines::walk);
        lines.put("break", GameplayLines::breakBlock);
        lines.put("place", GameplayLines::place);
        lines.put("use", GameplayLines::use);
        lines.put("bonemeal", (host, args) -> {
            BlockPos pos = below(host);
            MinecraftForge.EVENT_BUS.post(new BonemealEvent(host.level, pos));
            host.out.println("[host] bone meal used on " + blockId(host.level.m_8055_(pos)) + " at " + pos);
        });
        lines.put("kill", GameplayLines::kill);
        lines.put("explode", GameplayLines::explode);
        lines.put("breed", GameplayLines::breed);
        lines.put("sleep", (host, args) -> {
            MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(host.player, host.player.m_20183_()));
            host.out.println("[host] the player sleeps in a bed at " + host.player.m_20183_());
        });
        lines.put("feed", GameplayLines::feed);
        lines.put("spawn", GameplayLines::spawn);
        lines.put("surface", GameplayLines::surface);
        lines.put("weather", (host, args) -> {
            PrimaryLevelData w = (PrimaryLevelData) host.level.m_6106_();
            host.out.println("[weather] rain " + (w.isRaining() ? "on" : "off") + " (rain time " + w.m_6531_()
                    + "), thunder " + (w.isThundering() ? "on" : "off") + " (thunder time " + w.m_6558_() + ")");
        });
        lines.put("reload", (host, args) -> host.reload());
    }

    // ── Time ──

    /** n server ticks (1 unless said): the level's, the player's, the client's, each with START and END. */
    private static void tick(ConsoleHost host, String args) {
        int n = args.isEmpty() ? 1 : Integer.parseInt(args);
        for (int i = 0; i < n; i++) {
            ServerLevel level = host.level;
            // No ServerTickEvent is posted in this loop, unlike the game, which posts one at START
            // and END of every server tick.
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tickTime();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, host.player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, host.player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        host.out.println("[host] " + n + " tick(s): game time " + host.level.m_46467_() + ", day time " + host.level.m_46468_());
    }

    // ── The player's actions ──

    private static void walk(ConsoleHost host, String args) {
        String[] xz = args.split("\\s+");
        int x = Integer.parseInt(xz[0]);
        int z = Integer.parseInt(xz[1]);
        host.loadAround(x >> 4, z >> 4);
        host.player.m_7678_(x + 0.5, host.level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z), z + 0.5, 0f, 0f);
        BlockPos pos = host.player.m_20183_();
        host.out.println("[host] the player walks to " + pos + ", chunk (" + (x >> 4) + "," + (z >> 4) + ") in "
                + host.level.m_204166_(pos).m_203543_().orElseThrow().m_135782_());
    }

    /** The block stands where the player does (a crop ripe), and the player breaks it. */
    private static void breakBlock(ConsoleHost host, String args) {
        Block block = block(args);
        BlockState state = block instanceof CropBlock crop ? crop.getStateForAge(7) : block.m_49966_();
        BlockPos pos = feet(host);
        host.level.m_7731_(pos, state, 3);
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(host.level, pos, state, host.player);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            host.out.println("[host] breaking " + blockId(state) + " was canceled");
        } else {
            host.out.println("[host] the player breaks " + blockId(state) + (block instanceof CropBlock ? " (ripe)" : "") + " at " + pos);
        }
        // The block becomes air even when the break was canceled, unlike the game, where a
        // canceled break leaves the block in place.
        host.level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    private static void place(ConsoleHost host, String args) {
        BlockState state = block(args).m_49966_();
        BlockPos pos = feet(host);
        host.level.m_7731_(pos, state, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(host.level, pos, state, host.player))) {
            host.level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
            host.out.println("[host] placing " + blockId(state) + " was canceled");
        } else {
            host.out.println("[host] the player places " + blockId(state) + " at " + pos);
        }
    }

    private static void use(ConsoleHost host, String args) {
        ItemStack stack = new ItemStack(item(args));
        BlockPos pos = below(host);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(host.player, stack, pos));
        host.out.println("[host] the player uses " + itemId(stack.m_41720_()) + " on " + blockId(host.level.m_8055_(pos)) + " at " + pos);
    }

    /** kill <mob> [<item> <count>]…: the player kills it where they stand, then it drops those items. */
    private static void kill(ConsoleHost host, String args) {
        String[] words = args.split("\\s+");
        LivingEntity mob = (LivingEntity) newEntity(host, words[0]);
        List<ItemEntity> drops = new ArrayList<>();
        for (int i = 1; i + 1 < words.length; i += 2) {
            drops.add(new ItemEntity(host.level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                    new ItemStack(item(words[i]), Integer.parseInt(words[i + 1]))));
        }
        // A canceled LivingDeathEvent does not stop what follows here, unlike the game, where
        // canceling it means no death and no drops.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(mob, new DamageSource("player", host.player)));
        String name = EntityType.m_20613_(mob.m_6095_()).toString();
        if (MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(mob, drops))) {
            host.out.println("[drops] " + name + ": none (drops canceled)");
            return;
        }
        List<String> left = new ArrayList<>();
        for (ItemEntity drop : drops) {
            host.level.m_7967_(drop);
            left.add(drop.m_32055_().m_41613_() + " " + itemId(drop.m_32055_().m_41720_()));
        }
        host.out.println("[drops] " + name + ": " + (left.isEmpty() ? "nothing" : String.join(", ", left)));
    }

    private static void explode(ConsoleHost host, String args) {
        Entity source = switch (args) {
            case "tnt" -> new PrimedTnt(host.level, host.player.m_20185_(), host.player.m_20186_(), host.player.m_20189_());
            case "creeper" -> newEntity(host, "creeper");
            default -> throw new IllegalArgumentException("explode tnt|creeper");
        };
        Explosion explosion = new Explosion(source, source.m_20185_(), source.m_20186_(), source.m_20189_());
        // Only Detonate is posted, unlike the game, which first posts ExplosionEvent.Start and
        // stops the explosion when Start is canceled.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(host.level, explosion));
        host.out.println("[host] " + args + " explodes at " + source.m_20183_());
    }

    private static void breed(ConsoleHost host, String args) {
        Mob parent = (Mob) newEntity(host, args);
        if (MinecraftForge.EVENT_BUS.post(new BabyEntitySpawnEvent(parent))) {
            host.out.println("[host] breeding " + args + " was canceled");
            return;
        }
        host.level.m_7967_(parent.m_6095_().m_20615_(host.level));
        host.out.println("[host] two " + args + " bred a baby at " + parent.m_20183_());
    }

    /** feed <animal> [hurt]: the player gives it the first item it eats. */
    private static void feed(ConsoleHost host, String args) {
        String[] words = args.split("\\s+");
        Animal animal = (Animal) newEntity(host, words[0]);
        if (words.length > 1 && words[1].equals("hurt")) animal.setHealth(animal.m_21233_() / 2);
        ItemStack food = BuiltInRegistries.f_257033_.keySet().stream()
                .map(k -> new ItemStack(BuiltInRegistries.f_257033_.m_7745_(k)))
                .filter(animal::m_6898_).findFirst().orElseThrow(() -> new IllegalArgumentException(words[0] + " eats nothing"));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(host.player, food, animal));
        host.out.println("[host] the player feeds " + itemId(food.m_41720_()) + " to a " + (words.length > 1 ? "hurt " : "")
                + words[0] + " (health " + animal.m_21223_() + "/" + animal.m_21233_() + ")");
    }

    // ── The world ──

    /** A natural spawn attempt where the player stands: PositionCheck, then FinalizeSpawn and the mob added. */
    private static void spawn(ConsoleHost host, String args) {
        Mob mob = (Mob) newEntity(host, args);
        String name = EntityType.m_20613_(mob.m_6095_()).toString();
        MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(mob, host.level);
        MinecraftForge.EVENT_BUS.post(check);
        if (check.getResult() == Event.Result.DENY) {
            host.out.println("[spawn] " + name + ": denied, 0 mobs added");
            return;
        }
        int before = host.level.entities().size();
        if (!MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(mob, host.level))) host.level.m_7967_(mob);
        host.out.println("[spawn] " + name + ": allowed, " + (host.level.entities().size() - before) + " mobs added");
    }

    /** The top block of each column of the player's chunk, counted by kind. */
    private static void surface(ConsoleHost host, String args) {
        int cx = host.player.m_146903_() >> 4;
        int cz = host.player.m_146907_() >> 4;
        Map<String, Integer> counts = new TreeMap<>();
        for (int x = cx << 4; x < (cx << 4) + 16; x++) {
            for (int z = cz << 4; z < (cz << 4) + 16; z++) {
                int y = host.level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                counts.merge(blockId(host.level.m_8055_(new BlockPos(x, y, z))), 1, Integer::sum);
            }
        }
        List<String> kinds = new ArrayList<>();
        counts.forEach((id, n) -> kinds.add(n + " " + id));
        host.out.println("[surface] chunk (" + cx + "," + cz + "): " + String.join(", ", kinds));
    }

    // ── Helpers ──

    /** Where the player stands: the first air block of their column. */
    private static BlockPos feet(ConsoleHost host) {
        int x = host.player.m_146903_();
        int z = host.player.m_146907_();
        return new BlockPos(x, host.level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z), z);
    }

    /** The top block under the player. */
    private static BlockPos below(ConsoleHost host) {
        BlockPos feet = feet(host);
        return new BlockPos(feet.m_123341_(), feet.m_123342_() - 1, feet.m_123343_());
    }

    /** A new entity of that id where the player stands. */
    private static Entity newEntity(ConsoleHost host, String id) {
        Entity entity = EntityType.byString(id).map(t -> t.m_20615_(host.level))
                .orElseThrow(() -> new IllegalArgumentException("Unknown mob: " + id));
        entity.m_7678_(host.player.m_20185_(), host.player.m_20186_(), host.player.m_20189_(), 0f, 0f);
        return entity;
    }

    private static Block block(String id) {
        ResourceLocation key = new ResourceLocation(id);
        if (!BuiltInRegistries.BLOCK.keySet().contains(key)) throw new IllegalArgumentException("Unknown block: " + id);
        return BuiltInRegistries.BLOCK.m_7745_(key);
    }

    private static Item item(String id) {
        ResourceLocation key = new ResourceLocation(id);
        if (!BuiltInRegistries.f_257033_.keySet().contains(key)) throw new IllegalArgumentException("Unknown item: " + id);
        return BuiltInRegistries.f_257033_.m_7745_(key);
    }

    private static String blockId(BlockState state) { return BuiltInRegistries.BLOCK.m_7981_(state.m_60734_()).toString(); }

    private static String itemId(Item item) { return BuiltInRegistries.f_257033_.m_7981_(item).toString(); }
}
