// Stand-in for the game's Language: en_us translations from the class path folders.
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(load());
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    /** Reads every class path folder's assets/<ns>/lang/en_us.json. */
    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) readAll(Path.of(root.toURI()), out);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load translations", e);
        }
        return out;
    }

    private static void readAll(Path assets, Map<String, String> out) throws IOException {
        List<Path> namespaces;
        try (Stream<Path> s = Files.list(assets)) {
            namespaces = s.toList();
        }
        for (Path ns : namespaces) {
            Path lang = ns.resolve("lang").resolve("en_us.json");
            if (!Files.isRegularFile(lang)) continue;
            try (Reader r = Files.newBufferedReader(lang, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                    out.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }
}
