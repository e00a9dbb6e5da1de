// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.eventbus.api.Event;

/** 1.19.2: a HUD overlay is being drawn. */
public abstract class RenderGuiOverlayEvent extends Event {
    private final PoseStack poseStack;

    protected RenderGuiOverlayEvent(PoseStack poseStack) { this.poseStack = poseStack; }

    public PoseStack getPoseStack() { return poseStack; }

    /** After the overlay has been drawn. */
    public static class Post extends RenderGuiOverlayEvent {
        public Post(PoseStack poseStack) { super(poseStack); }
    }
}
