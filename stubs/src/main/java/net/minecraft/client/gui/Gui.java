// Stand-in for the game's GUI: only which screen is open, recorded so it can be read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Gui {
    /** Every screen opened, in order, by name. */
    public final List<String> openedScreens = new ArrayList<>();
    private String screen;

    /** The open screen's name, or null in game. */
    public String screen() {
        return screen;
    }

    /** Opens a screen by name, or closes it with null. */
    public void setScreen(String screen) {
        this.screen = screen;
        if (screen != null) {
            openedScreens.add(screen);
        }
    }
}
