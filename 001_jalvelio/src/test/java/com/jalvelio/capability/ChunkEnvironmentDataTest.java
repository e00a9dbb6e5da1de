/*
 * Checks that ChunkEnvironmentData clamps its counters to [0, 1000], decays them on tick, and
 * restores every field from its serialized map.
 */
package com.jalvelio.capability;

import com.jalvelio.util.ChunkState;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ChunkEnvironmentDataTest {

    @Test
    void countersStayInRangeAndDecay() {
        ChunkEnvironmentData d = new ChunkEnvironmentData();
        d.addExploitation(1500);
        d.addViolence(-20);
        d.setSoin(2000);
        d.setPresence(2);
        d.setViolence(5);
        // The 1500 added to exploitation and the 2000 set as soin are both capped at 1000.
        assertEquals(1000, d.getExploitation());
        assertEquals(1000, d.getSoin());

        d.tick();
        assertEquals(0, d.getPresence());        // -3, plancher à 0
        assertEquals(999, d.getExploitation());  // -1
        assertEquals(999, d.getSoin());          // -1
        assertEquals(5, d.getViolence());        // tick() ne touche pas la violence
        // Violence decays only through its own tickViolence, one point per call.
        d.tickViolence();
        assertEquals(4, d.getViolence());
    }

    @Test
    void serializeRoundTripKeepsEverythingAndClampsOnLoad() {
        ChunkEnvironmentData d = new ChunkEnvironmentData();
        d.setPresence(12); d.setExploitation(340); d.setViolence(56); d.setSoin(780);
        d.setLastAppliedState(ChunkState.DAMAGED);
        d.setRestorationProgress(50);

        ChunkEnvironmentData back = new ChunkEnvironmentData();
        back.deserialize(d.serialize());
        // Comparing the whole serialized maps covers every field, not just the ones asserted one
        // by one.
        assertEquals(d.serialize(), back.serialize());
        assertEquals(ChunkState.DAMAGED, back.getLastAppliedState());

        // The partial map holds out-of-range values: presence is capped at 1000, violence is
        // raised to 0 and restorationProgress is capped at 100.
        back.deserialize(Map.of("presence", 5000, "violence", -7, "restorationProgress", 400));
        assertEquals(1000, back.getPresence());
        assertEquals(0, back.getViolence());
        assertEquals(100, back.getRestorationProgress());
    }
}
