/*
 * Read-only record of a dimension moving from an old to a new health category.
 */
package com.jalvelio.event;

import com.jalvelio.util.HealthCategory;

public interface IEcoDimensionCategoryChangedEvent {
    String getDimensionId();
    HealthCategory getOldCategory();
    HealthCategory getNewCategory();
}
