/*
 * Single-method callback taking one event of type E, usable as a lambda.
 */
package com.jalvelio.event;

@FunctionalInterface
public interface IEcoEventHandler<E> {
    void handle(E event);
}
