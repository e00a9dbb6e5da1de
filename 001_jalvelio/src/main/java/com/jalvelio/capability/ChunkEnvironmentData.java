/*
 * Stores one chunk's environmental counters (presence, exploitation, violence, soin), together
 * with the last applied ChunkState and a restoration percentage. Every mutator, decay step and
 * deserialization clamps the counters to MIN..MAX, so the interface's derived views (balance,
 * degradation, state) only ever see in-range values. Decay is split in two: tick() lowers
 * presence, exploitation and soin, while violence only drops when tickViolence() is called, so
 * callers run each on its own cadence. Data round-trips through a string-keyed integer map, with
 * the state stored as its enum ordinal.
 */
package com.jalvelio.capability;

import com.jalvelio.util.ChunkState;
import com.jalvelio.util.EcoCounters;
import com.jalvelio.util.EcoMath;

import java.util.HashMap;
import java.util.Map;

/**
 * Implémentation de {@link IChunkEnvironmentData}.
 * Toutes les valeurs sont gardées clampées entre MIN et MAX via les `add`/`set` ;
 * la decroissance passive est gérée par `tick()` et `tickViolence()`.
 */
public class ChunkEnvironmentData implements IChunkEnvironmentData {

    // ── Stockage brut ─────────────────────────────────────────────────────────
    private int presence      = 0;
    private int exploitation  = 0;
    private int violence      = 0;
    private int soin          = 0;
    private ChunkState lastAppliedState = ChunkState.INTACT;
    private int restorationProgress = 0;

    // ── Getters primaires ─────────────────────────────────────────────────────
    @Override public int        getPresence()         { return presence; }
    @Override public int        getExploitation()     { return exploitation; }
    @Override public int        getViolence()         { return violence; }
    @Override public int        getSoin()             { return soin; }
    @Override public ChunkState getLastAppliedState() { return lastAppliedState; }
    @Override public void setLastAppliedState(ChunkState s) { this.lastAppliedState = s; }

    @Override
    public int getRestorationProgress() {
        return restorationProgress;
    }

    @Override
    public void setRestorationProgress(int p) {
        // Restoration progress uses its own 0..100 range instead of MIN/MAX, so 150 becomes 100
        // and -5 becomes 0.
        this.restorationProgress = (int) EcoMath.clamp(p, 0, 100);
    }

    // ── Mutateurs avec plafond [0;1000] ───────────────────────────────────────
    @Override
    public void addPresence(int amount) {
        // The sum is clamped after adding, so presence 990 plus 25 gives 1015, stored as 1000, and
        // a negative amount can never push it below 0.
        this.presence = (int) EcoMath.clamp(this.presence + amount, MIN, MAX);
    }

    @Override
    public void addExploitation(int amount) {
        this.exploitation = (int) EcoMath.clamp(this.exploitation + amount, MIN, MAX);
    }

    @Override
    public void addViolence(int amount) {
        this.violence = (int) EcoMath.clamp(this.violence + amount, MIN, MAX);
    }

    @Override
    public void addSoin(int amount) {
        this.soin = (int) EcoMath.clamp(this.soin + amount, MIN, MAX);
    }

    @Override
    public void setPresence(int value) {
        // Setters clamp the absolute value the same way, so setPresence(-20) stores 0.
        this.presence = (int) EcoMath.clamp(value, MIN, MAX);
    }

    @Override
    public void setExploitation(int value) {
        this.exploitation = (int) EcoMath.clamp(value, MIN, MAX);
    }

    @Override
    public void setViolence(int value) {
        this.violence = (int) EcoMath.clamp(value, MIN, MAX);
    }

    @Override
    public void setSoin(int value) {
        this.soin = (int) EcoMath.clamp(value, MIN, MAX);
    }

    // ── Tick passif ───────────────────────────────────────────────────────────
    /**
     * Decroissance passive légère : présence rapide (-3), exploitation
     * et soin plus lents (-1). La violence n'est pas touchée ici, elle
     * décroît via {@link #tickViolence()}.
     */
    @Override
    public void tick() {
        // Présence s'efface vite si personne ne passe
        this.presence     = (int) EcoMath.clamp(this.presence     - EcoCounters.DECAY_PRESENCE,     MIN, MAX);
        // Exploitation rend 1 point
        this.exploitation = (int) EcoMath.clamp(this.exploitation - EcoCounters.DECAY_EXPLOITATION, MIN, MAX);
        // Soin nourrit la terre, mais décroît aussi
        this.soin         = (int) EcoMath.clamp(this.soin         - EcoCounters.DECAY_SOIN,         MIN, MAX);
    }

    /** Tick de la violence : retire 1 point. */
    public void tickViolence() {
        // Violence is untouched by tick(), so it decays only as often as the caller invokes this
        // method.
        this.violence = (int) EcoMath.clamp(this.violence - EcoCounters.DECAY_VIOLENCE_SLOW, MIN, MAX);
    }

    // ── Sérialisation ─────────────────────────────────────────────────────────
    @Override
    public Map<String, Integer> serialize() {
        Map<String, Integer> map = new HashMap<>();
        map.put("presence",     presence);
        map.put("exploitation", exploitation);
        map.put("violence",     violence);
        map.put("soin",         soin);
        // The state is saved by ordinal, so reordering or inserting ChunkState constants changes
        // how previously saved maps are read back.
        map.put("lastAppliedState",     lastAppliedState.ordinal());
        map.put("restorationProgress",  restorationProgress);
        return map;
    }

    @Override
    public void deserialize(Map<String, Integer> data) {
        // Missing keys fall back to 0 and every stored value is clamped again, so incomplete or
        // out-of-range maps still load in range.
        this.presence     = (int) EcoMath.clamp(data.getOrDefault("presence",     0), MIN, MAX);
        this.exploitation = (int) EcoMath.clamp(data.getOrDefault("exploitation", 0), MIN, MAX);
        this.violence     = (int) EcoMath.clamp(data.getOrDefault("violence",     0), MIN, MAX);
        this.soin         = (int) EcoMath.clamp(data.getOrDefault("soin",         0), MIN, MAX);
        int stateOrd = data.getOrDefault("lastAppliedState", 0);
        ChunkState[] values = ChunkState.values();
        // An ordinal outside the enum's bounds, such as -1 or values.length, falls back to INTACT
        // instead of throwing.
        this.lastAppliedState = stateOrd >= 0 && stateOrd < values.length ? values[stateOrd] : ChunkState.INTACT;
        this.restorationProgress = (int) EcoMath.clamp(data.getOrDefault("restorationProgress", 0), 0, 100);
    }

    // ── Debug ─────────────────────────────────────────────────────────────────
    @Override
    public String toDebugString() {
        // Balance and state are computed on each call from the interface defaults, so with soin
        // 500, exploitation 200 and violence 100 the balance prints as +200.
        return String.format(
            "[Env] presence=%4d | exploitation=%4d | violence=%4d | soin=%4d | balance=%+5d | state=%s",
            presence, exploitation, violence, soin, ecoBalance(), getChunkState().name()
        );
    }

    /** Copy storage values. */
    public void copyFrom(ChunkEnvironmentData other) {
        // Fields are copied without clamping because the other instance's values were already
        // clamped by its own mutators and deserialization.
        this.presence     = other.presence;
        this.exploitation = other.exploitation;
        this.violence     = other.violence;
        this.soin         = other.soin;
        this.lastAppliedState = other.lastAppliedState;
        this.restorationProgress = other.restorationProgress;
    }
}
