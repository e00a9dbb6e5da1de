package com.jalvelio.network;

/**
 * Version-agnostic packet representation.
 */
public interface IEcoPacket {

    /**
     * Serializes this packet to bytes for transmission.
     */
    byte[] encode();
}
