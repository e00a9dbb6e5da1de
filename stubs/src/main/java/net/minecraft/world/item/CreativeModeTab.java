// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.item;

/** 1.19.2: a creative tab, which lists the items whose properties name it. */
public class CreativeModeTab {
    /** The miscellaneous tab. */
    public static final CreativeModeTab f_40753_ = new CreativeModeTab("misc");

    private final String id;

    public CreativeModeTab(String id) { this.id = id; }

    @Override
    public String toString() { return id; }
}
