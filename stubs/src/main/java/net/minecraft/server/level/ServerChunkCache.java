// Stand-in for the game's chunk source: every chunk is loaded; tickets are recorded so they can be read.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    /** A ticket as it was added, with the game time it was added at. */
    public record Ticket(TicketType type, ChunkPos pos, int radius, long gameTime) {
    }

    public final List<Ticket> tickets = new ArrayList<>();
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        tickets.add(new Ticket(type, pos, radius, level.getGameTime()));
    }

    public ServerLevel getLevel() {
        return level;
    }
}
