package com.jalvelio.capability;

/**
 * Vue lecture seule d'un chunk à un instant donné.
 */
public final class ChunkSnapshot {

    public final int presence;
    public final int exploitation;
    public final int violence;
    public final int soin;
    public final String biomeId;
    /** Coordonnées du chunk en blocs (x<<32 | z) */
    public final long chunkKey;

    public ChunkSnapshot(int presence, int exploitation, int violence, int soin,
                         String biomeId, long chunkKey) {
        this.presence     = presence;
        this.exploitation = exploitation;
        this.violence     = violence;
        this.soin         = soin;
        this.biomeId      = biomeId;
        this.chunkKey     = chunkKey;
    }

    /** Coordonnée X du chunk en blocs. */
    public int blockX() { return (int) (chunkKey >> 32); }

    /** Coordonnée Z du chunk en blocs. */
    public int blockZ() { return (int) (chunkKey & 0xFFFFFFFFL); }

    @Override
    public String toString() {
        return "ChunkSnapshot{biome=" + biomeId +
               " p=" + presence +
               " e=" + exploitation +
               " v=" + violence +
               " s=" + soin + "}";
    }
}
