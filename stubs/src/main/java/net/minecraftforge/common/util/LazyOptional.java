// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** A value made on first use; empty once invalidated. */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    public boolean isPresent() { return supplier != null; }

    /**
     * Resolves without any lock, unlike Forge, which resolves under a lock so that threads share
     * one value.
     */
    private T resolve() {
        if (value == null) value = supplier.get();
        return value;
    }

    public T orElseGet(Supplier<? extends T> other) { return isPresent() ? resolve() : other.get(); }

    public void ifPresent(Consumer<? super T> consumer) { if (isPresent()) consumer.accept(resolve()); }

    public void invalidate() { supplier = null; value = null; }
}
