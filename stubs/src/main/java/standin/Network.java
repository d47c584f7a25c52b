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
    /** Every payload sent, per direction (for tests to read). */
    public static final List<CustomPacketPayload> sentToClient = new ArrayList<>();
    public static final List<CustomPacketPayload> sentToServer = new ArrayList<>();

    /** One receiving side: its codecs and receivers by payload type, and what is on its way to it. */
    private record Side(Map<Identifier, StreamCodec<? super ByteBuf, ?>> codecs,
                        Map<Identifier, Consumer<CustomPacketPayload>> receivers, Deque<Runnable> queue,
                        List<CustomPacketPayload> sent) {
    }

    private static final Side CLIENT = new Side(new HashMap<>(), new HashMap<>(), new ArrayDeque<>(), sentToClient);
    private static final Side SERVER = new Side(new HashMap<>(), new HashMap<>(), new ArrayDeque<>(), sentToServer);
    private static ServerPlayer connected;

    public static void registerType(boolean clientbound, CustomPacketPayload.Type<?> type, StreamCodec<? super ByteBuf, ?> codec) {
        if ((clientbound ? CLIENT : SERVER).codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
        }
    }

    /** @return false if a receiver for that type was already registered */
    public static boolean registerReceiver(boolean onClient, CustomPacketPayload.Type<?> type, Consumer<CustomPacketPayload> receiver) {
        Side side = onClient ? CLIENT : SERVER;
        codec(side, type.id());
        return side.receivers.putIfAbsent(type.id(), receiver) == null;
    }

    public static List<Identifier> clientReceivers() {
        return List.copyOf(CLIENT.receivers.keySet());
    }

    public static List<Identifier> serverReceivers() {
        return List.copyOf(SERVER.receivers.keySet());
    }

    public static boolean clientCanReceive(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player != null && player == connected && CLIENT.receivers.containsKey(type.id());
    }

    public static boolean serverCanReceive(CustomPacketPayload.Type<?> type) {
        return connected != null && SERVER.receivers.containsKey(type.id());
    }

    public static ServerPlayer connectedPlayer() {
        return connected;
    }

    public static void connect(ServerPlayer player) {
        connected = player;
    }

    /** Drops what was still on the way. */
    public static void disconnect() {
        connected = null;
        CLIENT.queue.clear();
        SERVER.queue.clear();
    }

    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        send(CLIENT, payload, player == connected);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        send(SERVER, payload, true);
    }

    /** Queues host work in the same order as the payloads. */
    public static void runOnClient(Runnable task) {
        CLIENT.queue.add(task);
    }

    public static void runOnServer(Runnable task) {
        SERVER.queue.add(task);
    }

    /** Runs what reached that side before this call; what it queues waits for the next tick. */
    public static void deliver(boolean toClient) {
        Deque<Runnable> queue = (toClient ? CLIENT : SERVER).queue;
        for (int n = queue.size(); n > 0 && !queue.isEmpty(); n--) {
            queue.poll().run();
        }
    }

    @SuppressWarnings("unchecked")
    private static StreamCodec<ByteBuf, CustomPacketPayload> codec(Side side, Identifier id) {
        StreamCodec<? super ByteBuf, ?> codec = side.codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id + " is not registered for that direction");
        }
        return (StreamCodec<ByteBuf, CustomPacketPayload>) codec;
    }

    /** Encodes now (so later changes to the payload's objects do not travel) and decodes on delivery. */
    private static void send(Side to, CustomPacketPayload payload, boolean reaches) {
        Identifier id = payload.type().id();
        StreamCodec<ByteBuf, CustomPacketPayload> codec = codec(to, id);
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        if (reaches && connected != null) {
            to.sent.add(payload);
            to.queue.add(() -> {
                CustomPacketPayload decoded = codec.decode(buf);
                if (buf.isReadable()) {
                    throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
                }
                Consumer<CustomPacketPayload> receiver = to.receivers.get(id);
                if (receiver != null && connected != null) {
                    receiver.accept(decoded);
                }
            });
        }
    }
}
