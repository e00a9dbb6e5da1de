// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.item;

public class Item {
    private final CreativeModeTab category;

    public Item(Properties properties) { this.category = properties.category; }

    /** 1.19.2: the creative tab the item shows in, or null. */
    public CreativeModeTab getItemCategory() { return category; }

    public static class Properties {
        private CreativeModeTab category;

        public Properties m_41491_(CreativeModeTab tab) {
            this.category = tab;
            return this;
        }
    }
}
