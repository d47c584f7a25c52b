// Stand-in for the game's renderer: only the field of view it would draw the world with.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class GameRenderer {
    private final Minecraft minecraft;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The field of view in degrees for this frame, from the FOV setting. */
    public float getFov(float partialTick) {
        // Setting only, without the game's FOV modifiers.
        return minecraft.options.fov().get();
    }
}
