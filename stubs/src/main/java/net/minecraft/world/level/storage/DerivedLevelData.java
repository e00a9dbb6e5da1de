// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level.storage;

/** The level data of a dimension other than the overworld: reads the overworld's weather and can't change it. */
public class DerivedLevelData implements ServerLevelData {
    private final ServerLevelData wrapped;

    public DerivedLevelData(ServerLevelData wrapped) { this.wrapped = wrapped; }

    @Override
    public int m_6531_() { return wrapped.m_6531_(); }

    @Override
    public void m_6399_(int ticks) {}

    @Override
    public int m_6558_() { return wrapped.m_6558_(); }

    @Override
    public void m_6398_(int ticks) {}

    @Override
    public void m_5565_(boolean raining) {}

    @Override
    public void m_5557_(boolean thundering) {}
}
