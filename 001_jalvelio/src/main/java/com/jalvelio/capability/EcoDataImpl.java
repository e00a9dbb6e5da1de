/*
 * Holds one mutable set of environmental readings. Temperature and humidity are stored exactly as
 * given. Pollution changes only by additions clamped to 0–100 and is compared against the
 * interface's alert threshold.
 */
package com.jalvelio.capability;

import com.jalvelio.util.EcoMath;

public class EcoDataImpl implements IEcoData {

    private float temperature = 15.0F;
    private float humidity    = 50.0F;
    private float pollution   = 0.0F;

    @Override public float   getTemperature()       { return temperature; }
    @Override public void    setTemperature(float t) { this.temperature = t; }
    @Override public float   getHumidity()           { return humidity; }
    @Override public void    setHumidity(float h)    { this.humidity = h; }
    @Override public float   getPollution()          { return pollution; }
    /**
     * Negative amounts lower pollution. For example 95 + 10 clamps to 100, and 5 - 20 clamps to 0.
     */
    @Override public void    addPollution(float amount) { this.pollution = EcoMath.clamp(pollution + amount, 0f, 100f); }
    /**
     * With the threshold at 80, a pollution of exactly 80 already counts as an alert.
     */
    @Override public boolean isEcoAlert()            { return pollution >= ALERT_THRESHOLD; }

    /**
     * Copies all three fields directly, so no clamping is applied.
     */
    public void copyFrom(EcoDataImpl other) {
        this.temperature = other.temperature;
        this.humidity    = other.humidity;
        this.pollution   = other.pollution;
    }
}
