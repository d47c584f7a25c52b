// Stand-in for the game's MinecraftServer: its one level, its players and the tick loop.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: the level ticks its entities, then END_SERVER_TICK fires. */
    public void tickServer() {
        // Unlike with Fabric, START_SERVER_TICK never fires here.
        tickCount++;
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
