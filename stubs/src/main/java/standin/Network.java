// Stand-in host: the one connection between the server and the client in this JVM, as ordered byte queues.
package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Payloads are encoded with the codec registered for their direction when sent and decoded by the
 * other side when delivered, in order: clientbound ones at the start of the next client tick,
 * serverbound ones at the start of the next server tick.
 */
public final class Network {
    /** Every payload sent, as sent, per direction (for tests to read). */
    public static final List<CustomPacketPayload> sentToClient = new ArrayList<>();
    public static final List<CustomPacketPayload> sentToServer = new ArrayList<>();

    private static final Map<Identifier, StreamCodec<? super ByteBuf, ?>> CLIENTBOUND = new HashMap<>();
    private static final Map<Identifier, StreamCodec<? super ByteBuf, ?>> SERVERBOUND = new HashMap<>();
    private static final Map<Identifier, Consumer<CustomPacketPayload>> CLIENT_RECEIVERS = new HashMap<>();
    private static final Map<Identifier, Consumer<CustomPacketPayload>> SERVER_RECEIVERS = new HashMap<>();
    private static final Deque<Runnable> TO_CLIENT = new ArrayDeque<>();
    private static final Deque<Runnable> TO_SERVER = new ArrayDeque<>();
    private static ServerPlayer connected;

    private Network() {
    }

    public static void registerType(boolean clientbound, CustomPacketPayload.Type<?> type, StreamCodec<? super ByteBuf, ?> codec) {
        Map<Identifier, StreamCodec<? super ByteBuf, ?>> map = clientbound ? CLIENTBOUND : SERVERBOUND;
        if (map.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
        }
    }

    /** @return false if a receiver for that type was already registered */
    public static boolean registerReceiver(boolean onClient, CustomPacketPayload.Type<?> type, Consumer<CustomPacketPayload> receiver) {
        Map<Identifier, StreamCodec<? super ByteBuf, ?>> codecs = onClient ? CLIENTBOUND : SERVERBOUND;
        if (!codecs.containsKey(type.id())) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is not registered for that direction");
        }
        return (onClient ? CLIENT_RECEIVERS : SERVER_RECEIVERS).putIfAbsent(type.id(), receiver) == null;
    }

    /** The payload type ids the client has receivers for. */
    public static List<Identifier> clientReceivers() {
        return List.copyOf(CLIENT_RECEIVERS.keySet());
    }

    public static List<Identifier> serverReceivers() {
        return List.copyOf(SERVER_RECEIVERS.keySet());
    }

    public static boolean clientCanReceive(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player != null && player == connected && CLIENT_RECEIVERS.containsKey(type.id());
    }

    public static boolean serverCanReceive(CustomPacketPayload.Type<?> type) {
        return connected != null && SERVER_RECEIVERS.containsKey(type.id());
    }

    public static ServerPlayer connectedPlayer() {
        return connected;
    }

    public static void connect(ServerPlayer player) {
        connected = player;
    }

    /** Drops the connection and whatever was still on the way. */
    public static void disconnect() {
        connected = null;
        TO_CLIENT.clear();
        TO_SERVER.clear();
    }

    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        Runnable delivery = delivery(CLIENTBOUND, CLIENT_RECEIVERS, payload);
        if (player == connected && connected != null) {
            sentToClient.add(payload);
            TO_CLIENT.add(delivery);
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Runnable delivery = delivery(SERVERBOUND, SERVER_RECEIVERS, payload);
        if (connected != null) {
            sentToServer.add(payload);
            TO_SERVER.add(delivery);
        }
    }

    /** Queues host work to run on the client in the same order as the payloads. */
    public static void runOnClient(Runnable task) {
        TO_CLIENT.add(task);
    }

    /** Queues host work (a player's use of an item or entity) to run on the server in order. */
    public static void runOnServer(Runnable task) {
        TO_SERVER.add(task);
    }

    /** Runs what reached the client before this call; what it queues waits for the next tick. */
    public static void deliverToClient() {
        drain(TO_CLIENT);
    }

    public static void deliverToServer() {
        drain(TO_SERVER);
    }

    private static void drain(Deque<Runnable> queue) {
        for (int n = queue.size(); n > 0 && !queue.isEmpty(); n--) {
            queue.poll().run();
        }
    }

    /** Encodes now (so later changes to the payload's objects do not travel) and decodes on delivery. */
    @SuppressWarnings("unchecked")
    private static Runnable delivery(Map<Identifier, StreamCodec<? super ByteBuf, ?>> codecs,
                                     Map<Identifier, Consumer<CustomPacketPayload>> receivers,
                                     CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        StreamCodec<ByteBuf, CustomPacketPayload> codec = (StreamCodec<ByteBuf, CustomPacketPayload>) codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id + " is not registered for that direction");
        }
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        return () -> {
            CustomPacketPayload decoded = codec.decode(buf);
            if (buf.isReadable()) {
                throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
            }
            Consumer<CustomPacketPayload> receiver = receivers.get(id);
            if (receiver != null && connected != null) {
                receiver.accept(decoded);
            }
        };
    }
}
