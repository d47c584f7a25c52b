// Stand-in for the game's chunk source: every chunk is loaded; tickets are recorded so they can be read.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public record Ticket(TicketType type, ChunkPos pos, int radius) {
    }

    public final List<Ticket> tickets = new ArrayList<>();

    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        // Only recorded; the game loads chunks.
        tickets.add(new Ticket(type, pos, radius));
    }
}
