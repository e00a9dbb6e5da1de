// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.common.capabilities;

/** A provider whose data is written to a tag with its holder and read back from it. */
public interface ICapabilitySerializable<T> extends ICapabilityProvider {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
