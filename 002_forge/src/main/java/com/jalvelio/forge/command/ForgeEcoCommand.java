/*
 * Builds the /ecosystem command tree on a Brigadier dispatcher and routes each subcommand to a
 * static handler that either reports ecosystem state or changes it. Report handlers read chunk,
 * biome, dimension, queue, spawn and drop data. Action handlers change shared static settings
 * (debug flag, tick intervals, HUD config, session-reset flags), rewrite a chunk's counters and
 * blocks, or push atmosphere packets to all players. Handlers tied to a position take the caller's
 * block position, shift x and z right by 4 to get chunk coordinates, and fetch that chunk's
 * environment data through the capability. They reply with an error and return 0 when the source
 * is not a ServerPlayer. Handlers that need a level wrap the source's ServerLevel in a new
 * ForgeEcoLevel each time.
 */
package com.jalvelio.forge.command;

import com.jalvelio.biome.BiomeEnvironmentRegistry;
import com.jalvelio.biome.IBiomeEnvironmentData;
import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.client.EcoClientConfig;
import com.jalvelio.forge.capability.ChunkEnvironmentCapability;
import com.jalvelio.forge.data.ForgeEcoDimensionData;
import com.jalvelio.forge.level.ForgeEcoLevel;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.util.BlockModificationQueue;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.DropCategory;
import com.jalvelio.util.EcoDebugConfig;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.world.AtmosphereProfile;
import com.jalvelio.world.ChunkVisualizer;
import com.jalvelio.world.DropModifierProfile;
import com.jalvelio.world.EcoDropManager;
import com.jalvelio.world.EcoSpawnManager;
import com.jalvelio.world.EcoWeatherController;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * Forge command registration for {@code /ecosystem}.
 *
 * <p>Registered from {@link RegisterCommandsEvent} via {@link #onRegisterCommands}.</p>
 *
 * <p>Subcommands: status [biome &lt;id&gt; | dimension], debug, tick, simulate,
 * chunk, queue, hud, atmosphere, spawn, drops.</p>
 */
public class ForgeEcoCommand {

    /**
     * Forwards to register, so the event path and any direct caller build the identical command
     * tree.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every top-level branch except hud carries the same requires predicate with argument 2,
        // so the HUD settings are the only ones left unguarded at this level. The biome id uses
        // greedyString, which takes the rest of the input, spaces included. The other string
        // arguments use word(), which stops at the first space.
        dispatcher.register(Commands.m_82127_("ecosystem")

            // ── /ecosystem status [biome <id> | dimension] ────────────────────
            .then(Commands.m_82127_("status")
                .requires(src -> src.m_6761_(2))
                .executes(ForgeEcoCommand::executeStatus)
                .then(Commands.m_82127_("biome")
                    .then(Commands.m_82129_("biome_id", StringArgumentType.greedyString())
                        .executes(ctx -> executeStatusBiome(ctx,
                            StringArgumentType.getString(ctx, "biome_id")))))
                .then(Commands.m_82127_("dimension")
                    .executes(ForgeEcoCommand::executeStatusDimension)))

            // ── /ecosystem debug [on|off] ─────────────────────────────────────
            .then(Commands.m_82127_("debug")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("on").executes(ctx -> executeDebug(ctx, true)))
                .then(Commands.m_82127_("off").executes(ctx -> executeDebug(ctx, false))))

            // ── /ecosystem tick [reset | fast|medium|slow <value>] ────────────
            .then(Commands.m_82127_("tick")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("reset").executes(ForgeEcoCommand::executeTickReset))
                .then(Commands.m_82127_("fast")
                    .then(Commands.m_82129_("value",
                        IntegerArgumentType.integer(1))
                        .executes(ctx -> executeTickSet(ctx, "fast",
                            IntegerArgumentType.getInteger(ctx, "value")))))
                .then(Commands.m_82127_("medium")
                    .then(Commands.m_82129_("value",
                        IntegerArgumentType.integer(1))
                        .executes(ctx -> executeTickSet(ctx, "medium",
                            IntegerArgumentType.getInteger(ctx, "value")))))
                .then(Commands.m_82127_("slow")
                    .then(Commands.m_82129_("value",
                        IntegerArgumentType.integer(1))
                        .executes(ctx -> executeTickSet(ctx, "slow",
                            IntegerArgumentType.getInteger(ctx, "value"))))))

            // ── /ecosystem simulate propagation ───────────────────────────────
            .then(Commands.m_82127_("simulate")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("propagation")
                    .executes(ForgeEcoCommand::executeSimulatePropagate)))

            // ── /ecosystem chunk [apply | reset | set <state>] ────────────────
            .then(Commands.m_82127_("chunk")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("apply").executes(ForgeEcoCommand::executeChunkApply))
                .then(Commands.m_82127_("reset").executes(ForgeEcoCommand::executeChunkReset))
                .then(Commands.m_82127_("set")
                    .then(Commands.m_82129_("state", StringArgumentType.word())
                        .executes(ctx -> executeChunkSet(ctx,
                            StringArgumentType.getString(ctx, "state"))))))

            // ── /ecosystem queue status ───────────────────────────────────────
            .then(Commands.m_82127_("queue")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("status").executes(ForgeEcoCommand::executeQueueStatus)))

            // ── /ecosystem hud [on | off | position | opacity | test | reset] ─
            .then(Commands.m_82127_("hud")
                .then(Commands.m_82127_("on").executes(ctx -> {
                    // The HUD handlers write EcoClientConfig in place and return 1 without any
                    // level or player lookup, so they work from any source.
                    EcoClientConfig.setVisible(true);
                    send(ctx.getSource(), "[EcoSystem] HUD enabled");
                    return 1;
                }))
                .then(Commands.m_82127_("off").executes(ctx -> {
                    EcoClientConfig.setVisible(false);
                    send(ctx.getSource(), "[EcoSystem] HUD disabled");
                    return 1;
                }))
                .then(Commands.m_82127_("position")
                    .then(Commands.m_82129_("pos", StringArgumentType.word())
                        .executes(ctx -> {
                            String p = StringArgumentType.getString(ctx, "pos");
                            // Any single word is accepted here and handed to setPosition
                            // unchanged; this handler does no validation of its own.
                            EcoClientConfig.setPosition(p);
                            send(ctx.getSource(), "[EcoSystem] HUD position -> " + p);
                            return 1;
                        })))
                .then(Commands.m_82127_("opacity")
                    .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 100))
                        .executes(ctx -> {
                            // The argument type bounds the value to 0..100 inclusive, so
                            // out-of-range input is rejected by the parser before this runs.
                            int op = IntegerArgumentType.getInteger(ctx, "value");
                            EcoClientConfig.setOpacity(op);
                            send(ctx.getSource(), "[EcoSystem] HUD opacity -> " + op + "%");
                            return 1;
                        })))
                .then(Commands.m_82127_("test")
                    .then(Commands.m_82129_("category", StringArgumentType.word())
                        .executes(ctx -> {
                            String cat = StringArgumentType.getString(ctx, "category");
                            try {
                                // The name is upper-cased so "stable" matches the constant STABLE;
                                // an unknown name makes valueOf throw IllegalArgumentException,
                                // caught just below. This uses the default locale, unlike
                                // parseChunkState, which uses Locale.ROOT.
                                EcoClientConfig.setTestOverride(HealthCategory.valueOf(cat.toUpperCase()));
                                send(ctx.getSource(), "[EcoSystem] HUD test -> " + cat);
                            } catch (IllegalArgumentException e) {
                                ctx.getSource().m_81352_(Component.m_237113_("Unknown: " + cat));
                            }
                            // Returns 1 even when the category was rejected, whereas the
                            // atmosphere test handler returns 0 for the same case.
                            return 1;
                        })))
                .then(Commands.m_82127_("reset")
                    .executes(ctx -> {
                        EcoClientConfig.reset();
                        send(ctx.getSource(), "[EcoSystem] HUD reset");
                        return 1;
                    })))

            // ── /ecosystem atmosphere [test | reset | status | fog | sky] ─────
            .then(Commands.m_82127_("atmosphere")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("test")
                    .then(Commands.m_82129_("category", StringArgumentType.word())
                        .executes(ctx -> executeAtmosphereTest(ctx,
                            StringArgumentType.getString(ctx, "category")))))
                .then(Commands.m_82127_("reset").executes(ForgeEcoCommand::executeAtmosphereReset))
                .then(Commands.m_82127_("status").executes(ForgeEcoCommand::executeAtmosphereStatus))
                .then(Commands.m_82127_("fog")
                    .then(Commands.m_82129_("density", FloatArgumentType.floatArg(0f, 1f))
                        .executes(ctx -> executeAtmosphereFog(ctx,
                            FloatArgumentType.getFloat(ctx, "density")))))
                .then(Commands.m_82127_("sky")
                    .then(Commands.m_82129_("hex", StringArgumentType.word())
                        .executes(ctx -> executeAtmosphereSky(ctx,
                            StringArgumentType.getString(ctx, "hex"))))))

            // ── /ecosystem spawn [status | reset | history] ───────────────────
            .then(Commands.m_82127_("spawn")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("status").executes(ForgeEcoCommand::executeSpawnStatus))
                .then(Commands.m_82127_("history").executes(ForgeEcoCommand::executeSpawnHistory))
                .then(Commands.m_82127_("reset").executes(ForgeEcoCommand::executeSpawnReset)))

            // ── /ecosystem drops [status | reset | history] ───────────────────
            .then(Commands.m_82127_("drops")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("status").executes(ForgeEcoCommand::executeDropStatus))
                .then(Commands.m_82127_("history").executes(ForgeEcoCommand::executeDropHistory))
                .then(Commands.m_82127_("reset").executes(ForgeEcoCommand::executeDropReset)))
        );
    }

    // ── Messaging helpers ─────────────────────────────────────────────────────

    private static void send(CommandSourceStack src, String msg) {
        // The text is wrapped in a lambda, so the Component is built by the callee; sendBroadcast
        // is identical except that it passes true instead of false.
        src.m_288197_(() -> Component.m_237113_(msg), false);
    }

    private static void sendBroadcast(CommandSourceStack src, String msg) {
        src.m_288197_(() -> Component.m_237113_(msg), true);
    }

    private static String getBiomeId(ServerLevel level, BlockPos pos) {
        // Yields the biome key's location as a string when the key is present, and the literal
        // "unknown" when it is empty. executeStatus then looks that string up in the registry like
        // any other id.
        return level.m_204166_(pos).m_203543_()
            .map(k -> k.m_135782_().toString())
            .orElse("unknown");
    }

    // ── Status ────────────────────────────────────────────────────────────────

    private static int executeStatus(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // Pattern matching both checks the entity type and binds player; any non-player source
        // skips the block and gets the error reply.
        if (src.m_81373_() instanceof ServerPlayer player) {
            ServerLevel     level   = player.m_284548_();
            BlockPos        pos     = player.m_20183_();
            ForgeEcoDimensionData dimData = ForgeEcoDimensionData.getForLevel(level);

            IChunkEnvironmentData chunk = ChunkEnvironmentCapability.get(level.m_46745_(pos));
            // Chunk coordinates come from an arithmetic shift, which floors: block x 37 gives
            // chunk 2, and block x -1 gives chunk -1, not 0.
            send(src, "§a[EcoSystem] Chunk §7(" + (pos.m_123341_() >> 4) + ","
                + (pos.m_123343_() >> 4) + ") " + chunk.toDebugString());
            // The degradation score is printed with one decimal, e.g. 12.36 appears as "12.4".
            send(src, "  State: §e" + chunk.getChunkState().name()
                + " §7(score: " + String.format("%.1f", chunk.getDegradationScore()) + ")");

            String biomeId = getBiomeId(level, pos);
            // The biome is fetched by the id string from getBiomeId, so an "unknown" id goes to
            // the registry as is.
            IBiomeEnvironmentData biome = dimData.getRegistry().getBiomeData(biomeId);
            send(src, "§b[EcoSystem] Biome §7" + biomeId
                + " [" + HealthCategory.fromScore(biome.getHealthScore()).name() + "] "
                + biome.toDebugString());

            IDimensionEnvironmentData dim = dimData.getDimensionData();
            // The dimension's numeric health score is turned into a HealthCategory by fromScore,
            // and only the category name is shown in brackets.
            send(src, "§e[EcoSystem] Dim [" + HealthCategory.fromScore(dim.getHealthScore()).name()
                + "] " + dim.toDebugString());
            return 1;
        }
        src.m_81352_(Component.m_237113_("Must be a player."));
        return 0;
    }

    private static int executeStatusBiome(CommandContext<CommandSourceStack> ctx, String biomeId) {
        CommandSourceStack src = ctx.getSource();
        // Uses the source's level rather than a player, so this variant works without a player
        // entity; the id is looked up exactly as typed.
        ForgeEcoDimensionData d = ForgeEcoDimensionData.getForLevel(src.m_81372_());
        IBiomeEnvironmentData biome = d.getRegistry().getBiomeData(biomeId);
        HealthCategory cat = HealthCategory.fromScore(biome.getHealthScore());
        send(src, "§b[EcoSystem] Biome §f" + biomeId + " [" + cat.name() + "] §7"
            + biome.toDebugString() + " chunks=" + biome.getChunkCount());
        return 1;
    }

    private static int executeStatusDimension(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ForgeEcoDimensionData d = ForgeEcoDimensionData.getForLevel(src.m_81372_());
        IDimensionEnvironmentData dim = d.getDimensionData();
        HealthCategory cat = HealthCategory.fromScore(dim.getHealthScore());
        BiomeEnvironmentRegistry reg = d.getRegistry();
        send(src, "§e[EcoSystem] Dim health=" + String.format("%.1f", dim.getHealthScore())
            + " [" + cat.name() + "] biomes=" + reg.getBiomeCount()
            + " chunks=" + reg.getTotalChunkCount());
        // Sorts biome entries by ascending health score and keeps the first three, so it lists the
        // three lowest-scoring biomes. If the registry holds fewer than three, it lists all of
        // them.
        reg.getAllBiomeEntries().stream()
            .sorted(Comparator.comparingDouble(e -> e.getValue().getHealthScore()))
            .limit(3)
            .forEach(e -> {
                HealthCategory bc = HealthCategory.fromScore(e.getValue().getHealthScore());
                send(src, "  §c" + e.getKey() + " score="
                    + String.format("%.1f", e.getValue().getHealthScore())
                    + " [" + bc.name() + "]");
            });
        return 1;
    }

    // ── Simulate ──────────────────────────────────────────────────────────────

    private static int executeSimulatePropagate(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // Wall-clock milliseconds taken just before the aggregation call; the reported time covers
        // the aggregation and the dimension-data read after it.
        long start = System.currentTimeMillis();
        // Aggregation runs synchronously here, so the dimension health read on the next line
        // already reflects its result.
        new ForgeEcoLevel(src.m_81372_()).triggerBiomeAggregation();
        HealthCategory cat = HealthCategory.fromScore(
            ForgeEcoDimensionData.getForLevel(src.m_81372_()).getDimensionData().getHealthScore());
        sendBroadcast(src, "§a[EcoSystem] Propagation done in §f"
            + (System.currentTimeMillis() - start) + "ms [" + cat.name() + "]");
        return 1;
    }

    // ── Debug ─────────────────────────────────────────────────────────────────

    private static int executeDebug(CommandContext<CommandSourceStack> ctx, boolean on) {
        // Sets the flag on EcoDebugConfig and announces the change through sendBroadcast; the
        // handler holds no per-level state.
        EcoDebugConfig.setDebugEnabled(on);
        sendBroadcast(ctx.getSource(), "[EcoSystem] Debug " + (on ? "§aON" : "§cOFF"));
        return 1;
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    private static int executeTickSet(CommandContext<CommandSourceStack> ctx, String type, int value) {
        // type is only ever one of the three literals passed from register, so exactly one case
        // matches. The integer(1) argument type guarantees value is at least 1.
        switch (type) {
            case "fast"   -> EcoDebugConfig.fastTickInterval   = value;
            case "medium" -> EcoDebugConfig.mediumTickInterval = value;
            case "slow"   -> EcoDebugConfig.slowTickInterval   = value;
        }
        sendBroadcast(ctx.getSource(), "[EcoSystem] " + type + " tick → " + value);
        return 1;
    }

    private static int executeTickReset(CommandContext<CommandSourceStack> ctx) {
        // Restores these three fixed intervals, regardless of what executeTickSet last wrote.
        EcoDebugConfig.fastTickInterval   = 100;
        EcoDebugConfig.mediumTickInterval = 600;
        EcoDebugConfig.slowTickInterval   = 6000;
        sendBroadcast(ctx.getSource(), "[EcoSystem] Tick intervals reset");
        return 1;
    }

    // ── Chunk ─────────────────────────────────────────────────────────────────

    private static int executeChunkApply(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        if (src.m_81373_() instanceof ServerPlayer player) {
            ServerLevel     level   = player.m_284548_();
            BlockPos        pos     = player.m_20183_();
            ForgeEcoLevel   ecoLevel = new ForgeEcoLevel(level);
            IChunkEnvironmentData data = ChunkEnvironmentCapability.get(level.m_46745_(pos));
            // applyImmediate returns the number of blocks it changed, which is shown in the
            // message. getLastAppliedState is read only after the call, so it reports the state
            // applyImmediate left behind.
            int count = ChunkVisualizer.applyImmediate(
                ecoLevel, pos.m_123341_() >> 4, pos.m_123343_() >> 4, data);
            sendBroadcast(src, "§a[EcoSystem] Chunk ("
                + (pos.m_123341_() >> 4) + "," + (pos.m_123343_() >> 4)
                + ") → §e" + data.getLastAppliedState().name() + " §7(" + count + " blocks)");
            return 1;
        }
        src.m_81352_(Component.m_237113_("Must be a player."));
        return 0;
    }

    private static int executeChunkReset(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        if (src.m_81373_() instanceof ServerPlayer player) {
            ServerLevel     level   = player.m_284548_();
            BlockPos        pos     = player.m_20183_();
            ForgeEcoLevel   ecoLevel = new ForgeEcoLevel(level);
            IChunkEnvironmentData data = ChunkEnvironmentCapability.get(level.m_46745_(pos));
            // The reset is queued first. The loop that follows keeps calling
            // processPendingBlockMods until the queue size is 0, so every queued change is
            // processed before the confirmation is broadcast.
            ChunkVisualizer.enqueueReset(ecoLevel, pos.m_123341_() >> 4, pos.m_123343_() >> 4, data);
            while (ecoLevel.getBlockModQueue().size() > 0) ecoLevel.processPendingBlockMods();
            sendBroadcast(src, "§a[EcoSystem] Chunk reset");
            return 1;
        }
        src.m_81352_(Component.m_237113_("Must be a player."));
        return 0;
    }

    private static int executeChunkSet(CommandContext<CommandSourceStack> ctx, String stateName) {
        CommandSourceStack src = ctx.getSource();
        if (src.m_81373_() instanceof ServerPlayer player) {
            // The state name is parsed before any chunk lookup, so an invalid name fails without
            // touching the chunk.
            ChunkState target = parseChunkState(stateName);
            if (target == null) {
                src.m_81352_(Component.m_237113_(
                    "Unknown state: " + stateName + ". Valid: flourishing/intact/stressed/damaged/exhausted"));
                return 0;
            }
            ServerLevel     level   = player.m_284548_();
            BlockPos        pos     = player.m_20183_();
            ForgeEcoLevel   ecoLevel = new ForgeEcoLevel(level);
            IChunkEnvironmentData data = ChunkEnvironmentCapability.get(level.m_46745_(pos));
            // Counters are overwritten first so that applyImmediate, two lines below, works from
            // the forced values.
            forceChunkState(data, target);
            // Example: a player at block x = -17, z = 40 is in chunk (-2, 2).
            int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
            int count = ChunkVisualizer.applyImmediate(ecoLevel, cx, cz, data);
            sendBroadcast(src, "§a[EcoSystem] Chunk (" + cx + "," + cz
                + ") forced to §e" + target.name() + " §7(" + count + " blocks)");
            return 1;
        }
        src.m_81352_(Component.m_237113_("Must be a player."));
        return 0;
    }

    /** Maps a state name or alias to a {@link ChunkState}; returns null if unknown. */
    private static ChunkState parseChunkState(String value) {
        // Lower-casing with Locale.ROOT makes matching independent of the server locale; for
        // example, "Thriving" becomes "thriving" and maps to FLOURISHING.
        String key = value.toLowerCase(Locale.ROOT);
        return switch (key) {
            case "flourishing", "thriving" -> ChunkState.FLOURISHING;
            case "intact", "stable"        -> ChunkState.INTACT;
            case "stressed"                -> ChunkState.STRESSED;
            case "damaged", "degraded"     -> ChunkState.DAMAGED;
            case "exhausted", "collapsed"  -> ChunkState.EXHAUSTED;
            // null is the signal executeChunkSet checks to reply with the list of valid names and
            // return 0.
            default                        -> null;
        };
    }

    /** Overwrites the chunk's counters with preset values for the given state. */
    private static void forceChunkState(IChunkEnvironmentData data, ChunkState state) {
        // Each case replaces all four counters with fixed preset values rather than adjusting the
        // current ones, so previous activity in the chunk is discarded.
        switch (state) {
            case FLOURISHING -> {
                data.setPresence(500);
                data.setExploitation(0);
                data.setViolence(0);
                data.setSoin(600);
            }
            case INTACT -> {
                data.setPresence(200);
                data.setExploitation(150);
                data.setViolence(100);
                data.setSoin(200);
            }
            case STRESSED -> {
                data.setPresence(100);
                data.setExploitation(150);
                data.setViolence(220);
                data.setSoin(120);
            }
            case DAMAGED -> {
                data.setPresence(50);
                data.setExploitation(200);
                data.setViolence(380);
                data.setSoin(60);
            }
            case EXHAUSTED -> {
                data.setPresence(0);
                data.setExploitation(900);
                data.setViolence(700);
                data.setSoin(0);
            }
            // The five states handled above get presets; any other constant leaves the counters
            // untouched.
            default -> { }
        }
        // The last applied state is set to INTACT for every target, including INTACT itself,
        // before applyImmediate runs.
        data.setLastAppliedState(ChunkState.INTACT);
    }

    // ── Queue ─────────────────────────────────────────────────────────────────

    private static int executeQueueStatus(CommandContext<CommandSourceStack> ctx) {
        // The queue is read through a new ForgeEcoLevel wrapping the source's level. The report
        // shows the pending count and the value of getLastBatchProcessed.
        BlockModificationQueue q =
            new ForgeEcoLevel(ctx.getSource().m_81372_()).getBlockModQueue();
        send(ctx.getSource(), "§e[EcoSystem] Queue: §f" + q.size()
            + " pending | last=" + q.getLastBatchProcessed());
        return 1;
    }

    // ── Atmosphere ────────────────────────────────────────────────────────────

    private static int executeAtmosphereTest(CommandContext<CommandSourceStack> ctx,
                                              String catName) {
        CommandSourceStack src = ctx.getSource();
        HealthCategory cat;
        // The same upper-case lookup as the HUD test. Here an unknown name returns 0 and nothing
        // is sent.
        try { cat = HealthCategory.valueOf(catName.toUpperCase()); }
        catch (IllegalArgumentException e) {
            src.m_81352_(Component.m_237113_("Unknown: " + catName));
            return 0;
        }
        ForgeEcoLevel level = new ForgeEcoLevel(src.m_81372_());
        // The forced category is passed to the weather controller before the atmosphere packet
        // goes out, so both use the same category.
        EcoWeatherController.checkAndApply(level, cat);
        AtmosphereProfile prof = AtmosphereProfile.forCategory(cat);
        // Sky tint, fog density and fog colour all come from the category's AtmosphereProfile.
        level.sendAtmosphereToAllPlayers(new EcoAtmospherePacket(
            cat, prof.skyTint, prof.fogDensity, prof.fogColor));
        sendBroadcast(src, "[EcoSystem] Atmosphere → §e" + cat.name());
        return 1;
    }

    private static int executeAtmosphereReset(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ForgeEcoLevel level = new ForgeEcoLevel(src.m_81372_());
        // Rain time is set to 0 before the STABLE profile is sent to all players.
        level.setRainTime(0);
        AtmosphereProfile stable = AtmosphereProfile.forCategory(HealthCategory.STABLE);
        level.sendAtmosphereToAllPlayers(new EcoAtmospherePacket(
            HealthCategory.STABLE, stable.skyTint, stable.fogDensity, stable.fogColor));
        sendBroadcast(src, "[EcoSystem] Atmosphere reset");
        return 1;
    }

    private static int executeAtmosphereStatus(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ForgeEcoDimensionData d = ForgeEcoDimensionData.getForLevel(src.m_81372_());
        // The category comes from the dimension's current health, not from the last test, fog or
        // sky packet. Overrides sent by those commands therefore do not show here.
        HealthCategory cat = HealthCategory.fromScore(d.getDimensionData().getHealthScore());
        AtmosphereProfile prof = AtmosphereProfile.forCategory(cat);
        send(src, "§b[EcoSystem] Atmosphere: §f" + cat.name()
            + " Sky=#" + String.format("%06X", prof.skyTint)
            + " Fog=" + String.format("%.3f", prof.fogDensity));
        return 1;
    }

    private static int executeAtmosphereFog(CommandContext<CommandSourceStack> ctx, float density) {
        CommandSourceStack src = ctx.getSource();
        ForgeEcoLevel level = new ForgeEcoLevel(src.m_81372_());
        // Only the fog density is replaced; sky tint and fog colour stay those of the STABLE
        // profile. The float argument is bounded to 0..1 by the parser.
        AtmosphereProfile prof = AtmosphereProfile.forCategory(HealthCategory.STABLE);
        level.sendAtmosphereToAllPlayers(new EcoAtmospherePacket(
            HealthCategory.STABLE, prof.skyTint, density, prof.fogColor));
        sendBroadcast(src, "[EcoSystem] Fog → §e" + density);
        return 1;
    }

    private static int executeAtmosphereSky(CommandContext<CommandSourceStack> ctx, String hex) {
        int skyTint;
        // All "#" and "0x" substrings are removed before parsing in base 16. For example,
        // "#FF8800" becomes "FF8800", which is 16746496. An upper-case "0X" is left in place and
        // makes the parse fail. Values above FFFFFFFF also throw NumberFormatException, and both
        // cases reach the error reply.
        try { skyTint = Integer.parseUnsignedInt(hex.replace("#", "").replace("0x", ""), 16); }
        catch (NumberFormatException e) {
            ctx.getSource().m_81352_(Component.m_237113_("Invalid hex: " + hex));
            return 0;
        }
        ForgeEcoLevel level = new ForgeEcoLevel(ctx.getSource().m_81372_());
        // The parsed tint replaces only the sky; fog density and colour come from the STABLE
        // profile.
        AtmosphereProfile prof = AtmosphereProfile.forCategory(HealthCategory.STABLE);
        level.sendAtmosphereToAllPlayers(new EcoAtmospherePacket(
            HealthCategory.STABLE, skyTint, prof.fogDensity, prof.fogColor));
        sendBroadcast(ctx.getSource(), "[EcoSystem] Sky → §e#" + String.format("%06X", skyTint));
        return 1;
    }

    // ── Spawn ─────────────────────────────────────────────────────────────────

    private static int executeSpawnStatus(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        if (src.m_81373_() instanceof ServerPlayer player) {
            ServerLevel   level    = player.m_284548_();
            BlockPos      pos      = player.m_20183_();
            ForgeEcoLevel ecoLevel = new ForgeEcoLevel(level);
            // Unlike the chunk lookups, getModifiers receives block x and z, not chunk
            // coordinates. It may return null, and the modifier line below is then skipped.
            float[] mods = EcoSpawnManager.getModifiers(
                ecoLevel, pos.m_123341_(), pos.m_123343_());
            IChunkEnvironmentData chunk = ChunkEnvironmentCapability.get(level.m_46745_(pos));
            send(src, "§a[EcoSystem] Spawn chunk ("
                + (pos.m_123341_() >> 4) + "," + (pos.m_123343_() >> 4)
                + ") state=§e" + chunk.getChunkState());
            // The array is read by position: index 0 passive, index 1 neutral, index 2 hostile,
            // each shown with two decimals.
            if (mods != null) send(src, "  Passive x" + String.format("%.2f", mods[0])
                + " Neutral x" + String.format("%.2f", mods[1])
                + " Hostile x" + String.format("%.2f", mods[2]));
            // The notice appears only while EcoSpawnManager reports the session-reset flag as set.
            if (EcoSpawnManager.isSessionReset()) send(src, "  §c[Session reset active]");
            return 1;
        }
        src.m_81352_(Component.m_237113_("Must be a player."));
        return 0;
    }

    private static int executeSpawnHistory(CommandContext<CommandSourceStack> ctx) {
        List<String> h = EcoSpawnManager.getSpawnHistory();
        send(ctx.getSource(), h.isEmpty() ? "[EcoSystem] No spawn history."
            : "§a[EcoSystem] Spawn History (" + h.size() + "):");
        // Prints entries from the last index down to 0, so the list appears in reverse of its
        // stored order.
        for (int i = h.size() - 1; i >= 0; i--) {
            send(ctx.getSource(), "  §7" + h.get(i));
        }
        return 1;
    }

    private static int executeSpawnReset(CommandContext<CommandSourceStack> ctx) {
        // This only sets the session-reset flag. The 1.0 in the message is fixed text, and the
        // status command reports the flag while it is set.
        EcoSpawnManager.setSessionReset(true);
        sendBroadcast(ctx.getSource(), "[EcoSystem] Spawn multipliers → §e1.0§r");
        return 1;
    }

    // ── Drops ─────────────────────────────────────────────────────────────────

    private static int executeDropStatus(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        if (src.m_81373_() instanceof ServerPlayer player) {
            ServerLevel   level    = player.m_284548_();
            BlockPos      pos      = player.m_20183_();
            ForgeEcoLevel ecoLevel = new ForgeEcoLevel(level);
            // Multipliers are indexed by DropCategory ordinal in the loop below, so the array must
            // hold one entry per constant.
            float[] mults = EcoDropManager.getMultipliers(
                ecoLevel, pos.m_123341_(), pos.m_123343_());
            IChunkEnvironmentData chunk = ChunkEnvironmentCapability.get(level.m_46745_(pos));
            ChunkState cs = chunk.getChunkState();
            // Health here is the whole dimension's category, while cs is the caller's chunk state;
            // the bonus and penalty lookups use both.
            HealthCategory hc = HealthCategory.fromScore(
                ForgeEcoDimensionData.getForLevel(level).getDimensionData().getHealthScore());
            send(src, "§a[EcoSystem] Drops state=§e" + cs + " §7health=" + hc.name());
            if (EcoDropManager.isSessionReset()) send(src, "  §c[Session reset active]");
            for (DropCategory dc : DropCategory.values()) {
                float m = mults[dc.ordinal()];
                // The colour code follows the multiplier: 1.25 shows green, 0.80 red, and exactly
                // 1.0 grey.
                String col = m > 1f ? "§a" : m < 1f ? "§c" : "§7";
                // The chances are fractions scaled by 100 and printed without decimals, so 0.15
                // appears as "15%".
                send(src, "  §f" + dc.name() + " qty=" + col + String.format("%.2f", m)
                    + " §7bonus=" + String.format("%.0f%%", DropModifierProfile.getBonusDropChance(cs, hc, dc) * 100)
                    + " penalty=" + String.format("%.0f%%", DropModifierProfile.getPenaltyDropChance(cs, hc, dc) * 100));
            }
            return 1;
        }
        src.m_81352_(Component.m_237113_("Must be a player."));
        return 0;
    }

    private static int executeDropHistory(CommandContext<CommandSourceStack> ctx) {
        List<String> h = EcoDropManager.getDropHistory();
        send(ctx.getSource(), h.isEmpty() ? "[EcoSystem] No drop history."
            : "§a[EcoSystem] Drop History (" + h.size() + "):");
        for (int i = h.size() - 1; i >= 0; i--) {
            send(ctx.getSource(), "  §7" + h.get(i));
        }
        return 1;
    }

    private static int executeDropReset(CommandContext<CommandSourceStack> ctx) {
        // As with spawns, this only sets the drop manager's session-reset flag; the message text
        // is fixed.
        EcoDropManager.setSessionReset(true);
        sendBroadcast(ctx.getSource(), "[EcoSystem] Drop multipliers → §e1.0§r");
        return 1;
    }
}
