/*
 * Supplies an IEcoData capability backed by one EcoDataImpl per provider. The capability handle is
 * resolved from its type token, and only requests for that handle receive the data.
 */
package com.jalvelio.forge.capability;

import com.jalvelio.capability.EcoDataImpl;
import com.jalvelio.capability.IEcoData;

import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ForgeEcoDataProvider implements ICapabilityProvider {

    public static final Capability<IEcoData> ECO_DATA =
            CapabilityManager.get(new CapabilityToken<>() {});

    private final EcoDataImpl data = new EcoDataImpl();
    /**
     * The optional wraps this provider's own data instance, so all lookups through it share one
     * object.
     */
    private final LazyOptional<IEcoData> optional = LazyOptional.of(() -> data);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        return ECO_DATA.orEmpty(cap, optional);
    }

    /**
     * After invalidation, existing holders of the optional see it empty.
     */
    public void invalidate() { optional.invalidate(); }
}
