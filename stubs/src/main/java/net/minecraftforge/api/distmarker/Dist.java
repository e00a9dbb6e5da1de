// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
