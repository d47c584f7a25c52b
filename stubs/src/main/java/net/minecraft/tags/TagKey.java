// Stand-in for the game's TagKey; members come from data/<ns>/tags/<registry>/<path>.json on the class path.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Whether the id is in the tag ("#ns:tag" entries expanded; a missing tag file is an empty tag). */
    public boolean contains(Identifier id) {
        // Unlike the game, which binds tags to registry entries when data loads, each tag is read
        // from the class path on first use and then kept, and the required and replace fields are
        // ignored.
        return MEMBERS.computeIfAbsent(this, k -> {
            Set<Identifier> out = new HashSet<>();
            collect(this, out, new HashSet<>());
            return out;
        }).contains(id);
    }

    private static <T> void collect(TagKey<T> tag, Set<Identifier> out, Set<TagKey<?>> seen) {
        if (!seen.add(tag)) return;
        JsonObject json = RegistryAccess.readJson("data/" + tag.location.getNamespace() + "/tags/"
                + tag.registry.location().getPath() + "/" + tag.location.getPath() + ".json");
        if (json == null || !json.has("values")) return;
        for (JsonElement value : json.getAsJsonArray("values")) {
            String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            if (entry.startsWith("#")) {
                collect(new TagKey<>(tag.registry, Identifier.parse(entry.substring(1))), out, seen);
            } else {
                out.add(Identifier.parse(entry));
            }
        }
    }
}
