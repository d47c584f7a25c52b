// Stand-in for the game's TicketType: a named reason to keep chunks loaded, with a timeout in ticks.
package net.minecraft.server.level;

public record TicketType(String name, long timeout) {
    public static final TicketType ENDER_PEARL = new TicketType("ender_pearl", 40L);

    @Override
    public String toString() {
        return name;
    }
}
