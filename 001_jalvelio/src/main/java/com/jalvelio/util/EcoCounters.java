/*
 * Holds the fixed integer weights and timings of an ecosystem tracker. These are points per player
 * action, grouped as exploitation, violence, presence and care ("Soin"), plus per-step decay
 * amounts, tick intervals and alert thresholds. The private constructor means the class is never
 * instantiated. Every field is a compile-time constant, so code that reads one has the value
 * inlined at build time and must be recompiled after a change here.
 */
package com.jalvelio.util;

public final class EcoCounters {

    private EcoCounters() {}

    // === Exploitation ===
    public static final int MINE_ORE                 = 15;
    /**
     * Breaking a log and chopping it with an axe are separate constants with the same value, 10,
     * so either can be retuned without touching the other.
     */
    public static final int CHOP_LOG_BREAK           = 10;
    public static final int CHOP_LOG_AXE             = 10;
    public static final int HARVEST_CROP_NO_REPLANT  = 8;
    public static final int PLACE_ARTIFICIAL_BLOCK   = 5;
    public static final int EMPTY_WATER_BUCKET       = 6;
    public static final int USE_CHAINSAW             = 20;

    // === Violence ===
    public static final int KILL_PASSIVE             = 12;
    public static final int KILL_NEUTRAL             = 10;
    public static final int KILL_VILLAGER            = 20;
    public static final int KILL_HOSTILE             = 3;
    public static final int TNT_EXPLOSION            = 25;
    public static final int CREEPER_EXPLOSION        = 8;
    public static final int SET_FIRE                 = 15;
    public static final int POISON_WATER             = 18;

    // === Presence ===
    public static final int PLAYER_MOVE_TICK         = 2;
    public static final int PLAYER_SLEEP             = 5;
    public static final int PLACE_STRUCTURE          = 3;

    // === Soin ===
    public static final int PLANT_SAPLING            = 15;
    public static final int PLANT_FLOWER             = 8;
    public static final int REPLANT_CROP             = 10;
    public static final int PLACE_NATURAL_BLOCK      = 5;
    public static final int USE_BONE_MEAL            = 12;
    public static final int PLACE_HIVE               = 10;
    /** Placing a water block. */
    public static final int PLACE_WATER              = 8;
    public static final int FEED_ANIMAL              = 6;
    public static final int HEAL_ANIMAL              = 8;
    /** Breeding two animals. */
    public static final int BREED_ANIMAL             = 10;
    /** Feed animal cooldown, in game ticks. */
    public static final int FEED_ANIMAL_COOLDOWN_TICKS = 200;

    // === Decay rates ===
    public static final int DECAY_PRESENCE           = 3;
    public static final int DECAY_EXPLOITATION       = 1;
    public static final int DECAY_VIOLENCE_SLOW      = 1;
    public static final int DECAY_SOIN               = 1;
    /** Violence decay interval: 300 s (6000 game ticks). */
    public static final int VIOLENCE_DECAY_INTERVAL_TICKS = 6000;

    // === Tick intervals ===
    public static final int TICK_INTERVAL_GAME_TICKS      = 200;
    public static final int PRESENCE_MOVE_INTERVAL_TICKS  = 100;

    // === Alert thresholds ===
    public static final int ALERT_HIGH     = 700;
    public static final int ALERT_CRITICAL = 900;

    /** Biome aggregation interval: every 5 minutes (6000 game ticks). */
    public static final int BIOME_AGGREGATE_INTERVAL_TICKS = 6000;
}
