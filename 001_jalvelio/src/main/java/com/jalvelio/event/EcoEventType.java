/*
 * Lists the chunk load/unload, player join/leave and block place/break event kinds.
 */
package com.jalvelio.event;

public enum EcoEventType {
    CHUNK_LOAD,
    CHUNK_UNLOAD,
    PLAYER_JOIN,
    PLAYER_LEAVE,
    BLOCK_PLACE,
    BLOCK_BREAK
}
