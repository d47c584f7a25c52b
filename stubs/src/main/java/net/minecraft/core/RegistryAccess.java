// Stand-in for the game's RegistryAccess: built-in registries plus those read from data files.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.Enchantment;

public final class RegistryAccess {
    /** The one world's data registries (server and client share them in this single JVM). */
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    private final Map<ResourceKey<?>, Registry<?>> data = new ConcurrentHashMap<>();

    public RegistryAccess() {
        // Only these two registries are held, so looking up any other key, built-in ones included,
        // throws; the game's access holds all of them.
        data.put(Registries.DAMAGE_TYPE, dataRegistry(Registries.DAMAGE_TYPE, "damage_type",
                json -> new DamageType(json.get("message_id").getAsString())));
        data.put(Registries.ENCHANTMENT, dataRegistry(Registries.ENCHANTMENT, "enchantment",
                json -> new Enchantment(json.get("max_level").getAsInt())));
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = data.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
        return (Registry<T>) registry;
    }

    /** A registry whose entries are read on first lookup from data/<ns>/<folder>/<path>.json. */
    private static <T> Registry<T> dataRegistry(ResourceKey<Registry<T>> key, String folder,
                                                Function<JsonObject, T> parser) {
        return new MappedRegistry<>(key, id -> {
            JsonObject json = readJson("data/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json");
            return json == null ? null : parser.apply(json);
        });
    }

    /** Reads a JSON object from the class path, or null when there is no such resource. */
    public static JsonObject readJson(String resource) {
        ClassLoader loader = RegistryAccess.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }
}
