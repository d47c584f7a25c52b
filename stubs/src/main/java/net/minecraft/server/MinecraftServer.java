// Stand-in for the game's MinecraftServer: its levels, its players and the tick loop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    /** Creates the server with its one level (the overworld). */
    public MinecraftServer() {
        levels.add(new ServerLevel(this));
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.copyOf(levels);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: every level ticks its entities, then END_SERVER_TICK fires. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels) {
            level.tick();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
