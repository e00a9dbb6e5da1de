/*
 * Read-only record of a biome moving from an old to a new health category.
 */
package com.jalvelio.event;

import com.jalvelio.util.HealthCategory;

public interface IEcoBiomeCategoryChangedEvent {
    String getBiomeId();
    HealthCategory getOldCategory();
    HealthCategory getNewCategory();
}
