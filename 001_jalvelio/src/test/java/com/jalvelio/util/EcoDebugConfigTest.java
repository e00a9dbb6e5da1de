/*
 * Checks that EcoDebugConfig writes its debug flag to whichever config folder was loaded last and
 * reads it back from there.
 */
package com.jalvelio.util;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EcoDebugConfigTest {

    @Test
    void debugFlagIsSavedAndReadBack(@TempDir Path a, @TempDir Path b) throws Exception {
        EcoDebugConfig.loadOrCreate(a);                 // absent : créé avec les défauts
        // Loading from an empty folder creates exactly one file holding the defaults.
        try (var files = Files.list(a)) { assertEquals(1, files.count()); }
        assertFalse(EcoDebugConfig.isDebugEnabled());

        EcoDebugConfig.loadOrCreate(b);
        // configFile is static, so the save goes to b, the folder loaded last.
        EcoDebugConfig.setDebugEnabled(true);           // écrit dans b

        // Loading a again reads false from its own file, while b keeps true.
        EcoDebugConfig.loadOrCreate(a);
        assertFalse(EcoDebugConfig.isDebugEnabled());
        EcoDebugConfig.loadOrCreate(b);
        assertTrue(EcoDebugConfig.isDebugEnabled());

        // Puts the static flag back to false, which also writes false to b, so later tests start
        // from the default.
        EcoDebugConfig.setDebugEnabled(false);
    }
}
