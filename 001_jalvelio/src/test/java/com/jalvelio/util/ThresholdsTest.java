/*
 * Checks the score bounds of ChunkState.fromScore and HealthCategory.fromScore, and the chunk
 * score that ChunkEnvironmentData derives from its counters.
 */
package com.jalvelio.util;

import com.jalvelio.capability.ChunkEnvironmentData;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ThresholdsTest {

    @Test
    void chunkStateThresholds() {
        // Bounds: below −400 is FLOURISHING, −400 up to just under 100 is INTACT, and from 100,
        // 300 and 600 come STRESSED, DAMAGED and EXHAUSTED.
        assertEquals(ChunkState.FLOURISHING, ChunkState.fromScore(-400.1f));
        assertEquals(ChunkState.INTACT,      ChunkState.fromScore(-400f));
        assertEquals(ChunkState.INTACT,      ChunkState.fromScore(99.9f));
        assertEquals(ChunkState.STRESSED,    ChunkState.fromScore(100f));
        assertEquals(ChunkState.DAMAGED,     ChunkState.fromScore(300f));
        assertEquals(ChunkState.EXHAUSTED,   ChunkState.fromScore(600f));

        // exploitation*1.2 + violence - soin*1.5 - presence*0.1 = 600 - 0 - 0 - 0
        ChunkEnvironmentData d = new ChunkEnvironmentData();
        // 500 × 1.2 = 600 lands exactly on the EXHAUSTED bound.
        d.setExploitation(500);
        assertEquals(ChunkState.EXHAUSTED, d.getChunkState());
        d.setSoin(200);                       // 600 - 300 = 300
        assertEquals(ChunkState.DAMAGED, d.getChunkState());
    }

    @Test
    void healthCategoryThresholds() {
        // Every bound is inclusive on its healthier side: 300 is THRIVING and −150, −400 and −600
        // stay in the better category. Anything just below −600 is COLLAPSED.
        assertEquals(HealthCategory.THRIVING,  HealthCategory.fromScore(300f));
        assertEquals(HealthCategory.STABLE,    HealthCategory.fromScore(299.9f));
        assertEquals(HealthCategory.STABLE,    HealthCategory.fromScore(-150f));
        assertEquals(HealthCategory.STRESSED,  HealthCategory.fromScore(-150.1f));
        assertEquals(HealthCategory.STRESSED,  HealthCategory.fromScore(-400f));
        assertEquals(HealthCategory.DEGRADED,  HealthCategory.fromScore(-400.1f));
        assertEquals(HealthCategory.DEGRADED,  HealthCategory.fromScore(-600f));
        assertEquals(HealthCategory.COLLAPSED, HealthCategory.fromScore(-600.1f));
    }
}
