/*
 * Static publish/subscribe hub for health-category changes. Listeners subscribe per kind (biome or
 * dimension), and each fire call wraps its arguments in an anonymous event object and hands it to
 * every subscriber of that kind in subscription order. The listener lists are shared static state,
 * and reset empties both.
 */
package com.jalvelio.event;

import com.jalvelio.util.HealthCategory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Logger;

public final class EcoEventBus {

    private static final Logger LOG = Logger.getLogger("EcoSystem");

    /**
     * Copy-on-write lists let a listener subscribe while a fire loop is running without breaking
     * the iteration; the new listener is only called from the next fire.
     */
    private static final List<Consumer<IEcoBiomeCategoryChangedEvent>> BIOME_LISTENERS =
            new CopyOnWriteArrayList<>();

    private static final List<Consumer<IEcoDimensionCategoryChangedEvent>> DIMENSION_LISTENERS =
            new CopyOnWriteArrayList<>();

    private EcoEventBus() {}

    public static void subscribeBiomeChanged(
            Consumer<IEcoBiomeCategoryChangedEvent> listener) {
        BIOME_LISTENERS.add(listener);
    }

    public static void subscribeDimensionChanged(
            Consumer<IEcoDimensionCategoryChangedEvent> listener) {
        DIMENSION_LISTENERS.add(listener);
    }

    public static void fireBiomeCategoryChanged(
            String biomeId, HealthCategory oldCat, HealthCategory newCat) {
        // Skips firing when the category is unchanged. Because of the null check, a change from
        // null to null still fires.
        if (oldCat == newCat && oldCat != null) return;
        IEcoBiomeCategoryChangedEvent event = new IEcoBiomeCategoryChangedEvent() {
            @Override public String getBiomeId()         { return biomeId; }
            @Override public HealthCategory getOldCategory() { return oldCat; }
            @Override public HealthCategory getNewCategory() { return newCat; }
        };
        for (Consumer<IEcoBiomeCategoryChangedEvent> l : BIOME_LISTENERS) {
            // Each listener runs in its own try block, so one failing listener is logged by
            // message only and the remaining listeners are still called.
            try { l.accept(event); } catch (Exception ex) {
                LOG.warning("[EcoSystem] BiomeCategoryChangedEvent listener error: " + ex.getMessage());
            }
        }
    }

    public static void fireDimensionCategoryChanged(
            String dimensionId, HealthCategory oldCat, HealthCategory newCat) {
        // Same rule as the biome path: an equal non-null old and new category fires nothing.
        if (oldCat == newCat && oldCat != null) return;
        IEcoDimensionCategoryChangedEvent event =
            new IEcoDimensionCategoryChangedEvent() {
                @Override public String getDimensionId()         { return dimensionId; }
                @Override public HealthCategory getOldCategory() { return oldCat; }
                @Override public HealthCategory getNewCategory() { return newCat; }
            };
        for (Consumer<IEcoDimensionCategoryChangedEvent> l : DIMENSION_LISTENERS) {
            try { l.accept(event); } catch (Exception ex) {
                LOG.warning("[EcoSystem] DimensionCategoryChangedEvent listener error: " + ex.getMessage());
            }
        }
    }

    /**
     * Drops all biome and dimension subscribers. Anything subscribed earlier must subscribe again
     * to hear later events.
     */
    public static void reset() {
        BIOME_LISTENERS.clear();
        DIMENSION_LISTENERS.clear();
    }
}
