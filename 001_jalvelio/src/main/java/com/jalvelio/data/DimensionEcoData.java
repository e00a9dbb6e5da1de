/*
 * Keeps one dimension's eco state: a pollution value and a map of per-biome climate records keyed
 * by biome id. Records are created on first lookup, and outside callers get only a read-only view
 * of the map.
 */
package com.jalvelio.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DimensionEcoData {

    private final String dimensionId;
    private final Map<String, BiomeEcoData> biomeData = new HashMap<>();
    private float globalPollution = 0.0f;

    public DimensionEcoData(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    public String getDimensionId() { return dimensionId; }

    public float getGlobalPollution() { return globalPollution; }
    public void  addGlobalPollution(float amount) {
        // Adds the amount but caps the total at 100, so 95 + 10 leaves 100; there is no lower
        // clamp.
        this.globalPollution = Math.min(100.0f, this.globalPollution + amount);
    }

    public BiomeEcoData getBiomeData(String biomeId) {
        // Creates and stores a record on first request, starting at temperature 15 and humidity
        // 50, so the same id always returns the same object.
        return biomeData.computeIfAbsent(biomeId,
            id -> new BiomeEcoData(id, 15.0f, 50.0f));
    }

    public Map<String, BiomeEcoData> getAllBiomeData() {
        return Collections.unmodifiableMap(biomeData);
    }
}
