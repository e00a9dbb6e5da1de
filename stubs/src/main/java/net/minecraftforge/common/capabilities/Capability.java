// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

/** One capability per type name; providers compare it by identity. */
public final class Capability<T> {
    private final String name;

    Capability(String name) { this.name = name; }

    @Override
    public String toString() { return name; }

    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) {
        return this == toCheck ? inst.cast() : LazyOptional.empty();
    }
}
