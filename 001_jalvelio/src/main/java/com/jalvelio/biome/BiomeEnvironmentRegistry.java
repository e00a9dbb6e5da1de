package com.jalvelio.biome;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Registre global biome → {@link IBiomeEnvironmentData}.
 *
 * <p>L'écosystème agrège les données chunk dans leur biome correspondant via
 * {@link com.jalvelio.biome.BiomeAggregator}.
 * Ce registre est le conteneur source de vérité pour chaque biome.
 *
 * <p>Les clés biome sont des identifiants namespacés :
 * {@code "minecraft:plains"}, etc.
 */
public class BiomeEnvironmentRegistry {

    /** biomeId → données biome. */
    private final Map<String, BiomeEnvironmentData> data = new HashMap<>();

    // ── Accesseurs ────────────────────────────────────────────────────────

    /**
     * Récupère ou crée les données pour un biome.
     * Ne retourne jamais {@code null}.
     *
     * @param biomeId identifiant biome "minecraft:forest", etc.
     */
    public IBiomeEnvironmentData getBiomeData(String biomeId) {
        // Reading also inserts: an unknown id gets a fresh empty entry that stays in the map, so
        // it counts in getBiomeCount and gets serialized.
        return data.computeIfAbsent(biomeId, k -> new BiomeEnvironmentData());
    }

    /**
     * Vue lecture-seule de toutes les données biome.
     * Utilisée par {@link DimensionEnvironmentData#recalculate} pour calculer le score
     * dimension pondéré par nombre de chunks.
     */
    public Collection<IBiomeEnvironmentData> getAllBiomes() {
        // The view is backed by the map, so it reflects later insertions, and writes through it
        // throw.
        return Collections.unmodifiableCollection(data.values());
    }

    /**
     * Vue lecture-seule des entrées biomeId → données biome.
     */
    public Collection<Map.Entry<String, IBiomeEnvironmentData>> getAllBiomeEntries() {
        // Entries come from an unmodifiable view, so setValue on them throws.
        return Collections.<String, IBiomeEnvironmentData>unmodifiableMap(data).entrySet();
    }

    // ── Sérialisation ─────────────────────────────────────

    public Map<String, Map<String, Float>> serializeAll() {
        // Each call builds a new outer map with one entry per biome held.
        Map<String, Map<String, Float>> out = new HashMap<>(data.size());
        data.forEach((id, d) -> out.put(id, d.serialize()));
        return out;
    }

    public void deserializeAll(Map<String, Map<String, Float>> input) {
        // This merges into the current content. Biomes missing from input keep their data, so call
        // clear() first to replace everything.
        input.forEach((id, floatMap) ->
                data.computeIfAbsent(id, k -> new BiomeEnvironmentData())
                        .deserialize(floatMap));
    }

    // ── Utilitaires ─────────────────────────────────────────────────────────

    public void clear() { data.clear(); }

    public int getBiomeCount()      { return data.size(); }
    public int getTotalChunkCount() {
        int sum = 0;
        for (BiomeEnvironmentData bd : data.values()) sum += bd.getChunkCount();
        return sum;
    }
}
