// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private Path path;

    /** Host: the config folder of this start, made if missing. */
    public static void hostReset(Path configDir) {
        try {
            CONFIGDIR.path = Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Null before hostReset, unlike in Forge.
     */
    public Path get() { return path; }
}
