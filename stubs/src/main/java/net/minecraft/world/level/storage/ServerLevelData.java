// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level.storage;

/** A server level's weather, as each level sees it: its own (the overworld) or one derived from another. */
public interface ServerLevelData {
    int m_6531_();

    void m_6399_(int ticks);

    int m_6558_();

    void m_6398_(int ticks);

    void m_5565_(boolean raining);

    void m_5557_(boolean thundering);
}
