package com.jalvelio.network;

import java.util.UUID;

/** Lightweight player snapshot for the tick scheduler — no Minecraft types. */
public record PlayerData(UUID uuid, int blockX, int blockZ, String biomeId) {}
