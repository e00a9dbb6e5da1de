package com.jalvelio.capability;

import com.jalvelio.util.ChunkState;

import java.util.Map;

/**
 * Interface représentant les données environnementales d'un chunk.
 * Chaque chunk stocke 4 indicateurs numériques entiers comptant 0 à 1000.
 */
public interface IChunkEnvironmentData {

    // ── Facteurs principaux (le cœur du système) ──────────────────────────────

    /** Présence humaine accumulée (0–1000). */
    int getPresence();

    /** Exploitation intensive des ressources (0–1000). */
    int getExploitation();

    /** Violence et destruction (0–1000). */
    int getViolence();

    /** Gestion responsable du territoire (0–1000). */
    int getSoin();

    // ── Mutateurs primaires (clampent automatiquement à [0,1000]) ─────────────

    void addPresence(int amount);

    void addExploitation(int amount);

    void addViolence(int amount);

    void addSoin(int amount);

    void setPresence(int value);
    void setExploitation(int value);
    void setViolence(int value);
    void setSoin(int value);

    // ── Mécanique de regénération passive ─────────────────────────────────────

    /**
     * Décroissance passive des indicateurs.
     */
    void tick();

    // ── Sérialisation NBT ─────────────────────────────────────────────────────

    /**
     * Retourne les données sous forme de Map sérialisable.
     */
    Map<String, Integer> serialize();

    /**
     * Restaure les données depuis une Map de désérialisation.
     */
    void deserialize(Map<String, Integer> data);

    // ── Debug ─────────────────────────────────────────────────────────────────

    String toDebugString();

    /**
     * The thresholds are strict: exactly 500 in both exploitation and violence is not degraded.
     */
    default boolean isDegraded() {
        return getExploitation() > 500 || getViolence() > 500;
    }

    /**
     * This can be true at the same time as isDegraded, for example when violence is above 500 with
     * high soin and low exploitation.
     */
    default boolean isHealthy() {
        return getSoin() > 400 && getExploitation() < 300;
    }

    /**
     * Presence is ignored here. The result ranges from -2000 to 1000; for example, soin 600,
     * exploitation 200 and violence 100 give 300.
     */
    default int ecoBalance() {
        return getSoin() - getExploitation() - getViolence();
    }

    default ChunkState getChunkState() {
        return ChunkState.fromData(this);
    }

    default float getDegradationScore() {
        return ChunkState.degradationScore(
                getExploitation(), getViolence(), getSoin(), getPresence());
    }

    // ── Mécanique de distribution par paliers ────────────────────────────────

    /**
     * Dernier état de paliers appliqué à ce chunk.
     */
    ChunkState getLastAppliedState();

    /** Définit le dernier état appliqué. */
    void setLastAppliedState(ChunkState state);

    /**
     * Progression de la restauration (0–100).
     */
    int getRestorationProgress();

    /** Définit la progression de la restauration. */
    void setRestorationProgress(int progress);

    // ── Snapshot ──────────────────────────────────────────────────────────────

    default ChunkSnapshot toSnapshot(String biomeId, long chunkKey) {
        // Only the four indicators, the biome and the key are captured; the last applied state and
        // restoration progress are not.
        return new ChunkSnapshot(
                getPresence(), getExploitation(), getViolence(), getSoin(),
                biomeId, chunkKey
        );
    }

    // ── Constantes de l'échelle ───────────────────────────────────────────────
    int MIN = 0;
    /**
     * These are implicitly public static final and are shared by every clamp in the
     * implementation.
     */
    int MAX = 1000;
}
