// Stand-in for Forge (host): plain behaviour for the EcoSystem console host, not Forge's code.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** The view of a frame: its fog colour and distance. */
public abstract class ViewportEvent extends Event {

    /** The fog colour being computed; handlers may change it. */
    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(float red, float green, float blue) { this.red = red; this.green = green; this.blue = blue; }

        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float red) { this.red = red; }
        public void setGreen(float green) { this.green = green; }
        public void setBlue(float blue) { this.blue = blue; }
    }

    /** The fog about to be drawn; a handler that changes it cancels the event to have its values used. */
    public static class RenderFog extends ViewportEvent {
        private float farPlaneDistance;

        public RenderFog(float farPlaneDistance) { this.farPlaneDistance = farPlaneDistance; }

        public float getFarPlaneDistance() { return farPlaneDistance; }
        public void scaleFarPlaneDistance(float factor) { farPlaneDistance *= factor; }
    }
}
