// Stand-in for the game's client-side player: the host's copy of the joined player, moved by the keys.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    protected final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level) {
        super(level);
        this.minecraft = minecraft;
    }

    /** Sneak follows the sneak key; sprint starts with sprint and forward held and ends when forward is let go. */
    public void applyKeys() {
        Options options = minecraft.options;
        setShiftKeyDown(options.keyShift.isDown());
        if (!options.keyUp.isDown()) {
            setSprinting(false);
        } else if (options.keySprint.isDown()) {
            setSprinting(true);
        }
    }
}
