// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game bus; the host sets a new one at each start. */
    public static IEventBus EVENT_BUS = new EventBus();
}
