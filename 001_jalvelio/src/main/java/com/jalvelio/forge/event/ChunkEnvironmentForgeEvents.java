/*
 * Translates Forge gameplay events on server levels into changes to the per-chunk environment
 * counters (presence, exploitation, soin, violence). Each handler filters the event, picks one
 * counter delta from EcoCounters, and routes it through modify. modify resolves the chunk at the
 * event position, applies the delta to its capability, calls m_8092_(true) on the chunk and logs
 * the result. Two static maps keep per-dimension and per-player tick state between calls: one
 * spaces out periodic decay and the other throttles movement presence. The capability must be
 * attached by onAttachChunkCapabilities before any handler can find data on a chunk.
 */
package com.jalvelio.forge.event;

import com.jalvelio.EcoSystem;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.forge.capability.ChunkEnvironmentCapability;
import com.jalvelio.forge.capability.ChunkEnvironmentProvider;
import com.jalvelio.forge.util.ChunkUtil;
import com.jalvelio.util.EcoCounters;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Traduction des événements Forge → delta sur les ChunkEnvironmentData.
 *
 * Tous les listeners vivent dans cette classe statique,
 * abonnée au bus Forge via @Mod.EventBusSubscriber.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ChunkEnvironmentForgeEvents {

    private ChunkEnvironmentForgeEvents() {}

    // ------------------------------------------------------------------ //
    // Attacher la Capability à chaque chunk chargé
    // ------------------------------------------------------------------ //

    @SubscribeEvent
    public static void onAttachChunkCapabilities(AttachCapabilitiesEvent<LevelChunk> event) {
        // The provider is added only when the key is absent, so a repeated attach for the same
        // chunk keeps the first provider.
        if (!event.getCapabilities().containsKey(new ResourceLocation("ecosystem", "chunk_env"))) {
            event.addCapability(new ResourceLocation("ecosystem", "chunk_env"), new ChunkEnvironmentProvider());
        }
    }

    // ------------------------------------------------------------------ //
    // Helpers internes
    // ------------------------------------------------------------------ //

    private static void modify(ServerLevel level, BlockPos pos, ChunkDataConsumer consumer) {
        // Returns without doing anything when m_46749_(pos) is false, so the chunk lookup below
        // only runs for positions that pass this check.
        if (!level.m_46749_(pos)) return;
        LevelChunk chunk = level.m_46745_(pos);
        // If the chunk has no capability attached, ifPresent skips the delta, the chunk flag and
        // the log alike.
        chunk.getCapability(ChunkEnvironmentCapability.CHUNK_ENV).ifPresent(d -> {
            consumer.accept(d);
            // The flag is set after every applied delta so that the changed counters go out with
            // the chunk.
            chunk.m_8092_(true);
            debugLog(level, pos, d, "?");
        });
    }

    /**
     * Same steps as the overload above, but with a cause label; every handler in this class uses
     * this form, while the other overload logs "?".
     */
    private static void modify(ServerLevel level, BlockPos pos, ChunkDataConsumer consumer, String cause) {
        if (!level.m_46749_(pos)) return;
        LevelChunk chunk = level.m_46745_(pos);
        chunk.getCapability(ChunkEnvironmentCapability.CHUNK_ENV).ifPresent(d -> {
            consumer.accept(d);
            chunk.m_8092_(true);
            debugLog(level, pos, d, cause);
        });
    }

    private static void debugLog(ServerLevel level, BlockPos pos, IChunkEnvironmentData d, String cause) {
        // Chunk coordinates come from shifting block coordinates right by 4, which floors for
        // negatives: x=37 gives 2, x=-1 gives -1.
        EcoSystem.LOGGER.fine(String.format("[EcoSystem/Forge/Debug] (%s) chunk[%d,%d] cause=%-20s %s",
            level.m_46472_().m_135782_().m_135815_(), pos.m_123341_() >> 4, pos.m_123343_() >> 4,
            cause, d.toDebugString()));
        // ALERT — seuil critique atteint
        if (d.getExploitation() >= EcoCounters.ALERT_HIGH || d.getViolence() >= EcoCounters.ALERT_HIGH) {
            EcoSystem.LOGGER.warning(String.format("[EcoSystem] ALERT chunk[%d,%d] %s",
                pos.m_123341_() >> 4, pos.m_123343_() >> 4, d.toDebugString()));
        }
    }

    // ------------------------------------------------------------------ //
    // Décroissance périodique (toutes les 200 ticks)
    // ------------------------------------------------------------------ //

    private static final Map<ResourceKey<Level>, Integer> decayTick = new HashMap<>();

    @SubscribeEvent
    @SuppressWarnings("resource")
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel sl)) return;
        // The counter is kept per dimension key, so each dimension counts its own END ticks
        // separately.
        int t = decayTick.merge(sl.m_46472_(), 1, Integer::sum);
        if (t < EcoCounters.TICK_INTERVAL_GAME_TICKS) return;
        // Resetting to 0 means that with an interval of 200, the 200th tick runs decay and the
        // next run comes 200 ticks later.
        decayTick.put(sl.m_46472_(), 0);

        ChunkUtil.forEachLoadedChunk(sl, lc ->
            lc.getCapability(ChunkEnvironmentCapability.CHUNK_ENV).ifPresent(cap -> {
                // Each loaded chunk that has the capability decays once per interval and is
                // flagged as changed.
                cap.tick();
                lc.m_8092_(true);
                EcoSystem.LOGGER.fine("[EcoSystem/tick] " + cap.toDebugString());
            })
        );
    }

    // ------------------------------------------------------------------ //
    // Présence — mouvement joueur
    // ------------------------------------------------------------------ //

    private static final Map<UUID, Long> lastMoveTick = new HashMap<>();

    @SubscribeEvent
    @SuppressWarnings("resource")
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player p = event.player;
        if (!(p.m_9236_() instanceof ServerLevel level)) return;
        long now = level.m_46467_();
        // A player with no entry counts as last moved at tick 0, so the first credit comes once
        // now reaches the interval.
        long last = lastMoveTick.getOrDefault(p.m_20148_(), 0L);
        // This throttles presence: with an interval of 20, ticks at 100 and 119 give one credit
        // and tick 120 gives the next. Entries are keyed by UUID and are replaced, never removed,
        // here.
        if (now - last < EcoCounters.PRESENCE_MOVE_INTERVAL_TICKS) return;
        lastMoveTick.put(p.m_20148_(), now);
        modify(level, p.m_20183_(), d -> d.addPresence(EcoCounters.PLAYER_MOVE_TICK), "move");
    }

    // ------------------------------------------------------------------ //
    // Exploitation — destruction de bloc
    // Source tag : mine_ore / chop_log / harvest_crop
    // ------------------------------------------------------------------ //

    @SubscribeEvent
    @SuppressWarnings("deprecation")
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer().m_9236_() instanceof ServerLevel level)) return;
        BlockState state = event.getState();
        BlockPos pos = event.getPos();

        // The branches are tested in order and at most one applies, so a block that is both an ore
        // and in the f_13106_ tag counts only as mine_ore.
        if (state.m_204336_(Tags.Blocks.ORES)) {
            modify(level, pos, d -> d.addExploitation(EcoCounters.MINE_ORE), "mine_ore");
        } else if (state.m_204336_(BlockTags.f_13106_)) {
            modify(level, pos, d -> d.addExploitation(EcoCounters.CHOP_LOG_BREAK), "chop_log");
        } else if (state.m_60734_() instanceof CropBlock crop && crop.m_52307_(state)) {
            modify(level, pos, d -> d.addExploitation(EcoCounters.HARVEST_CROP_NO_REPLANT), "harvest_crop");
        }
    }

    // ------------------------------------------------------------------ //
    // Soin ou Présence — placement de bloc
    // ------------------------------------------------------------------ //

    @SubscribeEvent
    @SuppressWarnings("deprecation")
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only placements by a player count; blocks placed by other entities are ignored.
        if (!(event.getEntity() instanceof Player p)) return;
        if (!(p.m_9236_() instanceof ServerLevel level)) return;
        BlockState state = event.getPlacedBlock();
        BlockPos pos = event.getPos();

        // The first matching branch wins, so a sapling that also falls in a later tag still counts
        // only as plant_sapling.
        if (state.m_60734_() instanceof SaplingBlock) {
            modify(level, pos, d -> d.addSoin(EcoCounters.PLANT_SAPLING), "plant_sapling");
        } else if (state.m_204336_(BlockTags.f_13041_) || state.m_204336_(BlockTags.f_13037_)) {
            modify(level, pos, d -> d.addSoin(EcoCounters.PLANT_FLOWER), "plant_flower");
        } else if (state.m_60713_(Blocks.f_50718_) || state.m_60713_(Blocks.f_50717_)) {
            modify(level, pos, d -> d.addSoin(EcoCounters.PLACE_HIVE), "place_hive");
        } else if (state.m_204336_(BlockTags.f_144274_) || state.m_60713_(Blocks.f_50195_)
                || state.m_60713_(Blocks.f_50440_)) {
            modify(level, pos, d -> d.addSoin(EcoCounters.PLACE_NATURAL_BLOCK), "place_natural");
        } else if (state.m_204336_(BlockTags.f_13073_)) {
            modify(level, pos, d -> d.addSoin(EcoCounters.REPLANT_CROP), "replant_crop");
        } else if (isArtificialStructure(state)) {
            // An artificial structure is the one placement that changes two counters at once:
            // presence and exploitation in a single modify call, with one log line.
            modify(level, pos, d -> { d.addPresence(EcoCounters.PLACE_STRUCTURE); d.addExploitation(EcoCounters.PLACE_ARTIFICIAL_BLOCK); }, "place_structure");
        }
    }

    // ------------------------------------------------------------------ //
    // Violence / Soin — clic droit sur bloc
    // ------------------------------------------------------------------ //

    @SubscribeEvent
    @SuppressWarnings("resource")
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        Item item = event.getItemStack().m_41720_();
        BlockPos pos = event.getPos();

        // The choice depends only on the held item; the clicked block matters only in the f_42446_
        // branch.
        if (item == Items.f_42409_) {
            modify(level, pos, d -> d.addViolence(EcoCounters.SET_FIRE), "set_fire");
        } else if (item == Items.f_42447_) {
            modify(level, pos, d -> d.addSoin(EcoCounters.PLACE_WATER), "place_water");
        } else if (item == Items.f_42446_) {
            // The f_42446_ branch adds exploitation only when the clicked position holds
            // Blocks.f_49990_; otherwise nothing changes.
            if (level.m_8055_(pos).m_60713_(Blocks.f_49990_)) {
                modify(level, pos, d -> d.addExploitation(EcoCounters.EMPTY_WATER_BUCKET), "empty_bucket");
            }
        } else if (item == Items.f_42592_) {
            // Utilisé contre un bloc → pollution
            modify(level, pos, d -> d.addViolence(EcoCounters.POISON_WATER), "poison_water");
        }
    }

    // ------------------------------------------------------------------ //
    // Soin — bonemeal
    // ------------------------------------------------------------------ //

    @SubscribeEvent
    public static void onBonemeal(BonemealEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Bonemeal adds soin at the targeted block position whatever the block there is.
        modify(level, event.getPos(), d -> d.addSoin(EcoCounters.USE_BONE_MEAL), "bonemeal");
    }

    // ------------------------------------------------------------------ //
    // Violence — mort d'entité
    // ------------------------------------------------------------------ //

    @SubscribeEvent
    @SuppressWarnings("resource")
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        // Only deaths whose m_7639_ source is a Player count; any other killer, or none, leaves
        // the chunk unchanged.
        if (!(event.getSource().m_7639_() instanceof Player)) return;
        BlockPos pos = entity.m_20183_();

        // Villager is checked first, then the passive, neutral and Monster groups in turn; an
        // entity in none of them adds nothing.
        if (entity instanceof Villager) {
            modify(level, pos, d -> d.addViolence(EcoCounters.KILL_VILLAGER), "kill_villager");
        } else if (isPassive(entity)) {
            modify(level, pos, d -> d.addViolence(EcoCounters.KILL_PASSIVE), "kill_passive");
        } else if (isNeutral(entity)) {
            modify(level, pos, d -> d.addViolence(EcoCounters.KILL_NEUTRAL), "kill_neutral");
        } else if (entity instanceof Monster) {
            modify(level, pos, d -> d.addViolence(EcoCounters.KILL_HOSTILE), "kill_hostile");
        }
    }

    // ------------------------------------------------------------------ //
    // Violence — explosion (TNT et Creeper)
    // ------------------------------------------------------------------ //

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Entity src = event.getExplosion().getExploder();
        Vec3 epos = event.getExplosion().getPosition();
        // Each coordinate is floored before the int cast so negatives round down: -0.5 gives -1,
        // whereas a plain cast would give 0.
        BlockPos pos = new BlockPos((int) Math.floor(epos.f_82479_), (int) Math.floor(epos.f_82480_), (int) Math.floor(epos.f_82481_));

        // Only explosions whose exploder is PrimedTnt or a Creeper count; any other source,
        // including none, is ignored.
        if (src instanceof PrimedTnt) {
            modify(level, pos, d -> d.addViolence(EcoCounters.TNT_EXPLOSION), "tnt");
        } else if (src instanceof Creeper) {
            modify(level, pos, d -> d.addViolence(EcoCounters.CREEPER_EXPLOSION), "creeper");
        }
    }

    // ------------------------------------------------------------------ //
    // Soin — reproduction animale
    // ------------------------------------------------------------------ //

    @SubscribeEvent
    public static void onBaby(BabyEntitySpawnEvent event) {
        LivingEntity p = event.getParentA();
        // Only parent A is checked and used for the position, so the delta lands in that parent's
        // chunk.
        if (!(p instanceof Animal) || !(p.m_9236_() instanceof ServerLevel level)) return;
        modify(level, p.m_20183_(), d -> d.addSoin(EcoCounters.BREED_ANIMAL), "breed");
    }

    // ------------------------------------------------------------------ //
    // Présence — sommeil
    // ------------------------------------------------------------------ //

    @SubscribeEvent
    public static void onSleep(PlayerSleepInBedEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        // The bed position from the event, not the player's own position, decides which chunk gets
        // the presence.
        modify(level, event.getPos(), d -> d.addPresence(EcoCounters.PLAYER_SLEEP), "sleep");
    }

    // ------------------------------------------------------------------ //
    // Soin — soigner / nourrir animal
    // ------------------------------------------------------------------ //

    @SubscribeEvent
    @SuppressWarnings("deprecation")
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        if (!(event.getTarget() instanceof Animal animal)) return;
        Item item = event.getItemStack().m_41720_();

        // A fresh ItemStack of the held item is tested against m_6898_, so the stack's count and
        // data play no part.
        if (animal.m_6898_(new ItemStack(item))) {
            BlockPos pos = animal.m_20183_();
            // Heal is chosen when m_21223_ is below m_21233_; when they are equal it counts as
            // feed. Both add soin, with different amounts.
            if (animal.m_21223_() < animal.m_21233_()) {
                modify(level, pos, d -> d.addSoin(EcoCounters.HEAL_ANIMAL), "heal");
            } else {
                modify(level, pos, d -> d.addSoin(EcoCounters.FEED_ANIMAL), "feed");
            }
        }
    }

    // ------------------------------------------------------------------ //
    // Helpers — classification d'entités
    // ------------------------------------------------------------------ //

    private static boolean isPassive(LivingEntity e) {
        // Twelve types count as passive; instanceof also matches any subclass of them.
        return e instanceof Cow
            || e instanceof Pig
            || e instanceof Sheep
            || e instanceof Chicken
            || e instanceof Rabbit
            || e instanceof Fox
            || e instanceof Bee
            || e instanceof Horse
            || e instanceof Llama
            || e instanceof Turtle
            || e instanceof Squid
            || e instanceof Cat;
    }

    private static boolean isNeutral(LivingEntity e) {
        // Four types count as neutral; since isPassive is tested first in onLivingDeath, a type
        // matching both lists would count as passive.
        return e instanceof Wolf
            || e instanceof PolarBear
            || e instanceof Dolphin
            || e instanceof Axolotl;
    }

    private static boolean isArtificialStructure(BlockState s) {
        // A block counts as artificial when it is one of the five listed Blocks or carries the
        // f_13091_ tag.
        Block b = s.m_60734_();
        return b == Blocks.f_50087_
            || b == Blocks.f_50094_
            || b == Blocks.f_50091_
            || s.m_204336_(BlockTags.f_13091_)
            || b == Blocks.f_50076_
            || b == Blocks.f_50081_;
    }

    // Modification appliquée aux données d'environnement d'un chunk
    @FunctionalInterface
    interface ChunkDataConsumer {
        /**
         * Called once per modify, and only when the chunk carries the capability.
         */
        void accept(IChunkEnvironmentData data);
    }
}
