// Console host (not a stand-in): host lines for the client half: hand, HUD frame, fog (issue: client side).
package host;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

final class ClientLines {

    /** The plain sky's fog colour (0x80A8FF) and far-plane distance (12 chunks) a frame starts from. */
    static final float SKY_RED = 0x80 / 255f, SKY_GREEN = 0xA8 / 255f, SKY_BLUE = 0xFF / 255f, FAR_PLANE = 192f;

    private ClientLines() {}

    static void register(Map<String, ConsoleHost.Line> lines) {
        lines.put("hold", ClientLines::hold);
        lines.put("hud", (host, args) -> hud(host));
        lines.put("fog", (host, args) -> fog(host, args.isEmpty() ? 1 : Integer.parseInt(args)));
        // The client ticks within `tick`: the sounds it played are printed after it.
        ConsoleHost.Line tick = lines.get("tick");
        if (tick != null) lines.put("tick", (host, args) -> { tick.run(host, args); sounds(host); });
    }

    /** hold [offhand] <item>: the item in the player's main (or off) hand; air empties it. */
    private static void hold(ConsoleHost host, String args) {
        boolean offHand = args.startsWith("offhand");
        String id = offHand ? args.substring("offhand".length()).strip() : args;
        if (id.isEmpty()) {
            host.out.println("Usage: hold [offhand] <item>, e.g. hold ecosystem:antenna");
            return;
        }
        ResourceLocation key = new ResourceLocation(id);
        if (!BuiltInRegistries.f_257033_.keySet().contains(key)) {
            host.out.println("Unknown item: " + key);
            return;
        }
        host.player.hostHold(offHand, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(key)));
        host.out.println("[hold] " + key + " in the " + (offHand ? "off" : "main") + " hand");
    }

    /** One HUD frame: both builds' events are posted, each build's mod listens to its own. */
    private static void hud(ConsoleHost host) {
        List<String> drawn = frame();
        if (drawn.isEmpty()) host.out.println("[hud] nothing drawn");
        drawn.forEach(d -> host.out.println("[hud] " + d));
    }

    /** One frame of the game's HUD: what the mod drew. */
    static List<String> frame() {
        PoseStack pose = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(pose)));
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(pose));
        return pose.drawn;
    }

    /** fog [frames]: that many frames' fog (1 by default), each from the plain sky colour and far plane; prints the last. */
    private static void fog(ConsoleHost host, int frames) {
        ViewportEvent.ComputeFogColor colour = null;
        ViewportEvent.RenderFog fog = null;
        for (int i = 0; i < frames; i++) {
            colour = new ViewportEvent.ComputeFogColor(SKY_RED, SKY_GREEN, SKY_BLUE);
            MinecraftForge.EVENT_BUS.post(colour);
            fog = new ViewportEvent.RenderFog(FAR_PLANE);
            MinecraftForge.EVENT_BUS.post(fog);
        }
        host.out.println(String.format(Locale.ROOT, "[fog] colour %.3f %.3f %.3f (#%02X%02X%02X), far plane %.2f%s",
                colour.getRed(), colour.getGreen(), colour.getBlue(), Math.round(colour.getRed() * 255),
                Math.round(colour.getGreen() * 255), Math.round(colour.getBlue() * 255), fog.getFarPlaneDistance(),
                fog.isCanceled() ? " (cancelled: the mod's fog)" : " (the game's fog)"));
    }

    /** Prints and forgets the sounds the client played. */
    private static void sounds(ConsoleHost host) {
        List<String> played = Minecraft.m_91087_().m_91106_().played;
        played.forEach(s -> host.out.println("[sound] " + s));
        played.clear();
    }
}
