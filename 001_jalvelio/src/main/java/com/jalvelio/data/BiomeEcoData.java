/*
 * Holds one biome's identifier, fixed at construction, together with a base temperature and base
 * humidity that plain setters can replace at any time.
 */
package com.jalvelio.data;

public class BiomeEcoData {

    private final String biomeId;

    private float baseTemperature;

    private float baseHumidity;

    public BiomeEcoData(String biomeId, float baseTemperature, float baseHumidity) {
        this.biomeId        = biomeId;
        this.baseTemperature = baseTemperature;
        this.baseHumidity   = baseHumidity;
    }

    public String getBiomeId()        { return biomeId; }
    public float  getBaseTemperature(){ return baseTemperature; }
    public float  getBaseHumidity()   { return baseHumidity; }

    public void setBaseTemperature(float t) { this.baseTemperature = t; }
    public void setBaseHumidity(float h)    { this.baseHumidity = h; }
}
