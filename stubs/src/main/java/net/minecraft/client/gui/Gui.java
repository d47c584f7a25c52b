// Stand-in for the game's GUI: only which screen is open.
package net.minecraft.client.gui;

public class Gui {
    private String screen;

    /** The open screen's name, or null in game. */
    public String screen() {
        return screen;
    }

    /** Opens a screen by name, or closes it with null. */
    public void setScreen(String screen) {
        this.screen = screen;
    }
}
