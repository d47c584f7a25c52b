// Stand-in for the client side of the connection, handed to the DISCONNECT listeners.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
