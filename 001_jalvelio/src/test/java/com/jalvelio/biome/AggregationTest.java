/*
 * Checks that BiomeAggregator.aggregate turns raw chunk entries into a biome score, a chunk count
 * and a dimension health score, and that it announces category changes on EcoEventBus. Each test
 * builds the same world: a 3x3 block of plains chunks whose centre has soin 900 and the others 0,
 * plus one desert chunk with exploitation 1000. All of it is aggregated into a fresh registry and
 * dimension. Listeners on EcoEventBus are static, so they are cleared after every test to keep
 * them from hearing the next test's events.
 */
package com.jalvelio.biome;

import com.jalvelio.capability.ChunkEnvironmentData;
import com.jalvelio.event.EcoEventBus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AggregationTest {

    private final BiomeEnvironmentRegistry registry = new BiomeEnvironmentRegistry();
    private final DimensionEnvironmentData dim = new DimensionEnvironmentData();
    private final List<BiomeAggregator.RawChunkEntry> chunks = new ArrayList<>();
    private final ChunkEnvironmentData centre = new ChunkEnvironmentData();

    @AfterEach
    void clearListeners() { EcoEventBus.reset(); }

    /** Clé en blocs, comme ForgeEcoLevel la construit. */
    private void add(ChunkEnvironmentData d, String biome, int cx, int cz) {
        // Block x goes in the high 32 bits and block z in the low 32. The mask stops a negative z
        // from sign-extending over x; cz = -1 gives z = -16, stored as 0xFFFFFFF0.
        long key = ((long) (cx << 4) << 32) | ((cz << 4) & 0xFFFFFFFFL);
        chunks.add(new BiomeAggregator.RawChunkEntry(d, biome, key));
    }

    /** Bloc 3x3 de plaines (soin 0) dont le centre a soin 900, plus un chunk de désert isolé. */
    private void build() {
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                add(x == 0 && z == 0 ? centre : new ChunkEnvironmentData(), "minecraft:plains", x, z);
        centre.setSoin(900);
        ChunkEnvironmentData desert = new ChunkEnvironmentData();
        desert.setExploitation(1000);
        // At (10,10) the desert chunk touches no plains chunk and forms its own one-chunk biome.
        add(desert, "minecraft:desert", 10, 10);
    }

    @Test
    void interiorWeighsOneBorderHalfAndDimensionByChunkCount() {
        build();
        BiomeAggregator.aggregate(chunks, registry, dim, null);

        // centre 1.0, 8 bordures 0.5 : 900 / (1 + 8 * 0.5) = 180
        IBiomeEnvironmentData plains = registry.getBiomeData("minecraft:plains");
        assertEquals(180f, plains.getSoin(), 1e-3f);
        assertEquals(9, plains.getChunkCount());
        // plaines 270 (x9 chunks), désert -1000 (x1) : (2430 - 1000) / 10
        assertEquals(143f, dim.getHealthScore(), 1e-3f);
    }

    @Test
    void eventBusHearsEachCategoryChangeOnce() {
        List<String> heard = new ArrayList<>();
        EcoEventBus.subscribeBiomeChanged(e -> {
            if ("minecraft:plains".equals(e.getBiomeId()))
                heard.add(e.getOldCategory() + ">" + e.getNewCategory());
        });
        build();
        BiomeAggregator.aggregate(chunks, registry, dim, null);   // premier calcul : STABLE (270)
        // The centre's 1000 spread over a total weight of 5 gives 200. Times 1.5 that is 300,
        // exactly the THRIVING bound HealthCategory.fromScore accepts.
        centre.setSoin(1000);                                     // 200 * 1.5 = 300 : THRIVING
        BiomeAggregator.aggregate(chunks, registry, dim, null);
        BiomeAggregator.aggregate(chunks, registry, dim, null);   // même catégorie : rien
        // The first event has a null old category because the biome had none before its first
        // aggregation. The third call adds nothing because the category did not change.
        assertEquals(List.of("null>STABLE", "STABLE>THRIVING"), heard);
    }
}
