// Stand-in for the game's TicketType: a named reason to keep chunks loaded.
package net.minecraft.server.level;

public record TicketType(String name) {
    public static final TicketType ENDER_PEARL = new TicketType("ender_pearl");
}
