// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** The pose a frame is drawn with; here it keeps what is drawn with it, one line each, for the host to print. */
public class PoseStack {
    public final List<String> drawn = new ArrayList<>();

    public void record(String line) { drawn.add(line); }

    public static String colour(int argb) { return String.format("#%08X", argb); }
}
