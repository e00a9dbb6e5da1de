/*
 * Contract for reading and updating temperature, humidity and pollution, with a shared pollution
 * alert threshold.
 */
package com.jalvelio.capability;

public interface IEcoData {

    float getTemperature();

    void setTemperature(float temperature);

    float getHumidity();

    void setHumidity(float humidity);

    float getPollution();

    void addPollution(float amount);

    boolean isEcoAlert();

    float ALERT_THRESHOLD = 80.0F;
}
