// Stand-in for the client side of the connection: it only names the level it fed.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    private final ClientLevel level;

    public ClientPacketListener(ClientLevel level) {
        this.level = level;
    }

    public ClientLevel getLevel() {
        return level;
    }
}
