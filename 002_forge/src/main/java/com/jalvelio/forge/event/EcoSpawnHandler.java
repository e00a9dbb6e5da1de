/*
 * Adjusts mob spawning on the server through EcoSpawnManager, but only for mob ids whose
 * MobCategory exists and is modifiable. The position check can veto a spawn outright. The finalize
 * step instead asks for a multiplier and adds copies of the finalised mob when that multiplier
 * exceeds 1.0. Both handlers build the same inputs: a ForgeEcoLevel, the mob's x and z, its id and
 * a night flag derived from level time.
 */
package com.jalvelio.forge.event;

import com.jalvelio.forge.level.ForgeEcoLevel;
import com.jalvelio.util.MobCategory;
import com.jalvelio.world.EcoSpawnManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge event handler for mob spawn events.
 *
 * <ul>
 *   <li>{@link MobSpawnEvent.PositionCheck} — denies the spawn when
 *       {@link EcoSpawnManager} says it should be cancelled.</li>
 *   <li>{@link MobSpawnEvent.FinalizeSpawn} — spawns extra mobs when the
 *       spawn modifier is above 1.0.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "ecosystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EcoSpawnHandler {

    private EcoSpawnHandler() {}

    /**
     * Denies spawns of modifiable mob categories when the spawn manager asks for it.
     */
    @SubscribeEvent
    public static void onCheckSpawn(MobSpawnEvent.PositionCheck event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // A spawn that another listener has already denied is left alone, so the manager is not
        // consulted for it.
        if (event.getResult() == Event.Result.DENY) return;

        Mob mob = event.getEntity();
        String mobId = EntityType.m_20613_(mob.m_6095_()).toString();
        MobCategory cat = MobCategory.of(mobId);
        // Ids for which MobCategory.of returns null, and categories that are not modifiable, keep
        // the default result.
        if (cat == null || !cat.isModifiable()) return;

        int x = mob.m_20183_().m_123341_();
        int z = mob.m_20183_().m_123343_();
        boolean isNight = isNight(serverLevel);

        ForgeEcoLevel ecoLevel = new ForgeEcoLevel(serverLevel);
        if (EcoSpawnManager.shouldCancelSpawn(ecoLevel, x, z, mobId, isNight, false)) {
            // Only ever sets DENY; when the manager does not cancel, the result set by earlier
            // listeners stays unchanged.
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Spawns extra mobs after the primary entity has been finalised.
     * Only acts when the modifier is greater than 1.0.
     */
    @SubscribeEvent
    public static void onSpecialSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (event.isCanceled()) return;

        Mob mob = event.getEntity();
        String mobId = EntityType.m_20613_(mob.m_6095_()).toString();
        MobCategory cat = MobCategory.of(mobId);
        if (cat == null || !cat.isModifiable()) return;

        int x = mob.m_20183_().m_123341_();
        int z = mob.m_20183_().m_123343_();
        boolean isNight = isNight(serverLevel);

        ForgeEcoLevel ecoLevel = new ForgeEcoLevel(serverLevel);
        float modifier = EcoSpawnManager.getModifier(ecoLevel, x, z, mobId, isNight, false);

        if (modifier > 1.0f) {
            // The whole part above 1.0 gives guaranteed extras, and the remainder gives a chance
            // of one more. For example, a modifier of 2.4 gives extras 1 and frac about 0.4, so
            // one copy always spawns and a second spawns with roughly 40% probability.
            int extras = (int) (modifier - 1.0f);
            float frac = (modifier - 1.0f) - extras;
            for (int i = 0; i < extras; i++) {
                spawnExtra(mob, serverLevel);
            }
            if (frac > 0 && Math.random() < frac) {
                spawnExtra(mob, serverLevel);
            }
        }
    }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    private static boolean isNight(ServerLevel level) {
        // The value from m_46468_ is reduced to a 24000-tick cycle in which ticks 13000 through
        // 22999 count as night. For example, 37500 becomes 13500, which is night.
        long time = level.m_46468_() % 24000L;
        return time >= 13000 && time < 23000;
    }

    private static void spawnExtra(Mob template, ServerLevel level) {
        // Any exception from creating or adding a copy is caught, so one failed extra does not
        // stop the remaining loop iterations or the handler.
        try {
            // A new entity of the template's type is created and cast to Mob, and a null result
            // means nothing spawns.
            Mob copy = (Mob) template.m_6095_().m_20615_(level);
            if (copy == null) return;
            // The copy takes the template's three coordinates plus its m_146908_ and m_146909_
            // values.
            copy.m_7678_(
                    template.m_20185_(),
                    template.m_20186_(),
                    template.m_20189_(),
                    template.m_146908_(),
                    template.m_146909_()
            );
            level.m_7967_(copy);
        } catch (Exception ex) {
            // swallow
        }
    }
}
