// Stand-in host: plays the loader and the game, booting the mod and running the game loop.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;

/**
 * {@code Game.boot(runDir)} reads fabric.mod.json, calls the mod's main then client entrypoints,
 * starts the server with its flat level and the client, and joins one player. {@code tick()} runs
 * one game tick: the client tick, the local player's input to the server, the server tick, then
 * the tracker.
 */
public final class Game {
    private static Game instance;

    public final Path runDir;
    public final String modId;
    public final List<String> entrypoints = new ArrayList<>();
    public final MinecraftServer server;
    public final ServerLevel level;
    public final Minecraft minecraft;
    /** The joined player (replaced by {@link #join()} after a disconnect). */
    public ServerPlayer player;
    private Tracker tracker;

    private Game(Path runDir) throws IOException {
        this.runDir = runDir.toAbsolutePath();
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(this.runDir);
        Files.createDirectories(loader.getConfigDir());
        JsonObject mod;
        // Only one fabric.mod.json is read from the class path, so exactly one mod loads; Fabric
        // Loader discovers every mod in the mods folder and on the class path.
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("No fabric.mod.json on the class path");
            }
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        this.modId = mod.get("id").getAsString();
        loader.addMod(modId);
        JsonObject points = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
        runEntrypoints(points, "main", e -> ((ModInitializer) e).onInitialize());
        this.minecraft = new Minecraft();
        runEntrypoints(points, "client", e -> ((ClientModInitializer) e).onInitializeClient());
        this.server = new MinecraftServer();
        this.level = server.overworld();
        join();
    }

    public static synchronized Game boot(Path runDir) {
        if (instance == null) {
            try {
                instance = new Game(runDir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static Game get() {
        if (instance == null) {
            throw new IllegalStateException("The game has not been booted");
        }
        return instance;
    }

    /** Joins a fresh player at (0.5, 0, 0.5): a ServerPlayer and its LocalPlayer in a new client level. */
    public void join() {
        ServerPlayer joined = new ServerPlayer(level);
        joined.snapTo(0.5, 0.0, 0.5, 0.0F, 0.0F);
        level.addFreshEntity(joined);
        server.getPlayerList().getPlayers().add(joined);
        ClientLevel clientLevel = new ClientLevel();
        clientLevel.setGameTime(level.getGameTime());
        LocalPlayer local = new LocalPlayer(minecraft, clientLevel);
        local.setId(joined.getId());
        local.setUUID(joined.getUUID());
        local.snapTo(joined.getX(), joined.getY(), joined.getZ(), joined.getYRot(), joined.getXRot());
        clientLevel.addEntity(local);
        minecraft.level = clientLevel;
        minecraft.player = local;
        this.player = joined;
        Network.connect(joined);
        tracker = new Tracker(level, clientLevel, joined, local);
        tracker.sync();
    }

    /**
     * The client and the server run one after the other on this thread; in the game, an integrated
     * server ticks on its own thread.
     */
    public void tick() {
        Network.deliver(true);
        minecraft.tick();
        sendLocalInput();
        Network.deliver(false);
        server.tickServer();
        if (tracker != null) {
            tracker.sync();
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tick();
        }
    }

    /** The player leaves: both DISCONNECT events fire, the player leaves the server, the client drops its level. */
    public void disconnect() {
        ServerPlayer leaving = player;
        if (leaving == null || leaving.hasDisconnected()) {
            return;
        }
        ServerPlayConnectionEvents.DISCONNECT.invoker()
                .onPlayDisconnect(new ServerGamePacketListenerImpl(leaving), server);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), minecraft);
        leaving.disconnect();
        leaving.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        server.getPlayerList().getPlayers().remove(leaving);
        Network.disconnect();
        tracker.stop();
        tracker = null;
        minecraft.level = null;
        minecraft.player = null;
    }

    /** What the client's movement packets carry: look, sprint, sneak and the movement keys. */
    private void sendLocalInput() {
        LocalPlayer local = minecraft.player;
        if (local == null || player == null) {
            return;
        }
        player.setYRot(local.getYRot());
        player.setXRot(local.getXRot());
        player.setYHeadRot(local.getYRot());
        player.setSprinting(local.isSprinting());
        player.setShiftKeyDown(local.isShiftKeyDown());
        Options o = minecraft.options;
        player.setLastClientInput(new Input(o.keyUp.isDown(), o.keyDown.isDown(), o.keyLeft.isDown(),
                o.keyRight.isDown(), o.keyJump.isDown(), o.keyShift.isDown(), o.keySprint.isDown()));
    }

    /** Entries are class names, or objects with a "value" class name. */
    private void runEntrypoints(JsonObject points, String side, Consumer<Object> run) {
        if (points.has(side)) {
            for (JsonElement e : points.getAsJsonArray(side)) {
                // The object form's adapter key is ignored here; Fabric picks a language adapter
                // by that key.
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    // Only a no-arg constructor is used here; Fabric's default adapter also
                    // accepts Class::field and Class::method references.
                    run.accept(Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, ex);
                }
                entrypoints.add(name);
            }
        }
    }
}
