package com.jalvelio.biome;

import com.jalvelio.capability.ChunkSnapshot;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.event.EcoEventBus;
import com.jalvelio.util.HealthCategory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implémentation concrète de {@link IBiomeEnvironmentData}.
 *
 * <h3>Algorithme de pondération :</h3>
 * <pre>
 *   Pour chaque ChunkSnapshot dans la liste :
 *     poids = 0.5  si au moins un chunk voisin est absent ou dans un autre biome
 *     poids = 1.0  si tous les voisins sont dans le même biome
 *
 *   score(métrique) = Σ(score_chunk * poids) / Σ(poids)
 * </pre>
 *
 * <h3>Pont snapshot :</h3>
 * <p>{@link #recalculateFromSnapshots} reçoit {@code List<ChunkSnapshot>} et un
 * {@code Map<Long, String>} chunkKey → biomeId pour le calcul de bordure.
 */
public class BiomeEnvironmentData implements IBiomeEnvironmentData {

    private float presence;
    private float exploitation;
    private float violence;
    private float soin;

    private int chunkCount;
    /** Dernière catégorie connue ; null = premier recalcul. */
    private HealthCategory lastCategory = null;

    // ── Accesseurs ────────────────────────────────────────────────────────

    @Override public float getPresence()     { return presence; }
    @Override public float getExploitation() { return exploitation; }
    @Override public float getViolence()     { return violence; }
    @Override public float getSoin()         { return soin; }
    @Override public int   getChunkCount()   { return chunkCount; }
    /** Dernière catégorie enregistrée ({@code null} avant le premier recalcul). */
    public HealthCategory getLastCategory()  { return lastCategory; }

    // ── Recalcul — API collection directe ──────────────────────────────

    /**
     * Moyenne simple : divise chaque somme par {@code chunks.size()}.
     * Liste vide : aucune modification.
     */
    @Override
    public void recalculate(List<IChunkEnvironmentData> chunks) {
        if (chunks.isEmpty()) return;

        this.chunkCount = chunks.size();
        float p = 0, e = 0, v = 0, s = 0;
        for (IChunkEnvironmentData c : chunks) {
            p += c.getPresence();
            e += c.getExploitation();
            v += c.getViolence();
            s += c.getSoin();
        }

        float n = chunks.size();
        this.presence     = p / n;
        this.exploitation = e / n;
        this.violence     = v / n;
        this.soin         = s / n;
    }

    // ── Recalcul — API snapshot pondéré ────────────────────────────────────────

    /**
     * Algorithme pondéré à partir d'une liste {@link ChunkSnapshot}.
     *
     * @param snaps       liste de snapshots appartenant à ce biome
     * @param keyToBiome  chunkKey → biomeId global ; un chunk dont un voisin direct est absent
     *                    ou appartient à un biome différent reçoit le poids 0.5.
     * @param biomeId     biome cible notifié à {@code EcoEventBus#fireBiomeCategoryChanged()}
     *                    après recalcul.
     */
    @Override
    public void recalculateFromSnapshots(List<ChunkSnapshot> snaps,
                                         Map<Long, String>    keyToBiome,
                                         String               biomeId) {
        if (snaps.isEmpty()) return;

        HealthCategory prevCategory = this.lastCategory;

        this.chunkCount = snaps.size();
        float totalWeight = 0.0f;
        float sumP = 0.0f;
        float sumE = 0.0f;
        float sumV = 0.0f;
        float sumS = 0.0f;

        for (ChunkSnapshot snap : snaps) {
            float weight = isBorderChunk(snap, keyToBiome) ? 0.5f : 1.0f;
            totalWeight += weight;
            sumP += snap.presence     * weight;
            sumE += snap.exploitation * weight;
            sumV += snap.violence     * weight;
            sumS += snap.soin         * weight;
        }

        if (totalWeight > 0.0f) {
            this.presence     = sumP / totalWeight;
            this.exploitation = sumE / totalWeight;
            this.violence     = sumV / totalWeight;
            this.soin         = sumS / totalWeight;
        }

        HealthCategory newCategory = HealthCategory.fromScore(getHealthScore());
        this.lastCategory = newCategory;
        EcoEventBus.fireBiomeCategoryChanged(biomeId, prevCategory, newCategory);
    }

    /**
     * Surcharge sans biomeId — notifie {@link EcoEventBus#fireBiomeCategoryChanged}
     * avec {@code null} comme biomeId.
     */
    public void recalculateFromSnapshots(List<ChunkSnapshot> snaps, Map<Long, String> keyToBiome) {
        recalculateFromSnapshots(snaps, keyToBiome, null);
    }

    /**
     * Détermine si un chunk est "bordure biome" en consultant ses quatre voisins directs
     * (nord, sud, est, ouest) dans {@code keyToBiome}.
     * Un voisin manquant ou enregistré avec un biomeId différent compte comme bordure.
     *
     * @param snap       le snapshot à tester
     * @param keyToBiome chunkKey → biomeId ; map vide → jamais bordure
     */
    private static boolean isBorderChunk(ChunkSnapshot snap, Map<Long, String> keyToBiome) {
        if (keyToBiome.isEmpty()) return false;

        int cx = snap.blockX() >> 4;
        int cz = snap.blockZ() >> 4;

        // {cx−1, cx+1, cz−1, cz+1}
        int[][] neighbours = {{cx - 1, cz}, {cx + 1, cz}, {cx, cz - 1}, {cx, cz + 1}};
        for (int[] nb : neighbours) {
            long nk = ((long) (nb[0] << 4) << 32) | ((nb[1] << 4) & 0xFFFFFFFFL);
            String nBiome = keyToBiome.get(nk);
            if (nBiome == null || !nBiome.equals(snap.biomeId)) return true;
        }
        return false;
    }

    // ── Score de santé ─────────────────────────────────────────────────────

    /**
     * {@code clamp(−1000, 1000, raw)}.
     */
    @Override
    public float getHealthScore() {
        float raw = (soin * 1.5f) + (presence * 0.2f)
                  - (exploitation * 1.2f + violence * 1.0f);
        return Math.max(-1000.0f, Math.min(1000.0f, raw));
    }

    // ── Sérialisation ────────────────────────────────────────────────────────

    @Override
    public Map<String, Float> serialize() {
        Map<String, Float> m = new HashMap<>(5);
        m.put("presence",     presence);
        m.put("exploitation", exploitation);
        m.put("violence",     violence);
        m.put("soin",         soin);
        m.put("chunkCount",   (float) chunkCount);
        return m;
    }

    @Override
    public void deserialize(Map<String, Float> data) {
        this.presence     = data.getOrDefault("presence",     0f);
        this.exploitation = data.getOrDefault("exploitation", 0f);
        this.violence     = data.getOrDefault("violence",     0f);
        this.soin         = data.getOrDefault("soin",         0f);
        this.chunkCount   = data.getOrDefault("chunkCount", 0f).intValue();
        this.lastCategory = HealthCategory.fromScore(getHealthScore());
    }
}
