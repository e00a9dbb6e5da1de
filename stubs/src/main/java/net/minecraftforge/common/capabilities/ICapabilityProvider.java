// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Forge also has a default getCapability(cap) that passes a null side.
 */
public interface ICapabilityProvider {
    <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side);
}
