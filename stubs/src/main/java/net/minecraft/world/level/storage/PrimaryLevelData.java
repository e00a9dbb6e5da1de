// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.world.level.storage;

/** The overworld's weather: rain and thunder, with the ticks until they change. */
public class PrimaryLevelData implements ServerLevelData {
    private int rainTime;
    private int thunderTime;
    private boolean raining;
    private boolean thundering;

    @Override
    public int m_6531_() { return rainTime; }

    @Override
    public void m_6399_(int ticks) { rainTime = ticks; }

    @Override
    public int m_6558_() { return thunderTime; }

    @Override
    public void m_6398_(int ticks) { thunderTime = ticks; }

    @Override
    public void m_5565_(boolean raining) { this.raining = raining; }

    @Override
    public void m_5557_(boolean thundering) { this.thundering = thundering; }

    /** Host. */
    public boolean isRaining() { return raining; }

    /** Host. */
    public boolean isThundering() { return thundering; }

    /** Host: a tick of weather: each running time counts down, and its weather stops at 0. */
    public void tickWeather() {
        // Minecraft flips the weather when a time reaches 0, but this only stops it.
        if (rainTime > 0 && --rainTime == 0) raining = false;
        if (thunderTime > 0 && --thunderTime == 0) thundering = false;
    }
}
