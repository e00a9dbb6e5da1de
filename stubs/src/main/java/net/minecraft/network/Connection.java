// Stand-in for Minecraft (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package net.minecraft.network;

/** A player's link to their client: packets sent on it reach that client. */
public class Connection {}
