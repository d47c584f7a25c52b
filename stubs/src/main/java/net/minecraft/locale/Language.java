// Stand-in for the game's Language: en_us translations from the class path folders.
package net.minecraft.locale;

import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = load();

    private Language() {
    }

    public static Language getInstance() {
        return INSTANCE;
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
                // Class path roots inside jars are skipped, so translations packed in jars are not
                // read, unlike the game's client, which loads language files from every resource
                // pack.
                if (!"file".equals(root.getProtocol())) continue;
                List<Path> namespaces;
                try (Stream<Path> s = Files.list(Path.of(root.toURI()))) {
                    namespaces = s.toList();
                }
                for (Path ns : namespaces) {
                    Path lang = ns.resolve("lang/en_us.json");
                    if (!Files.isRegularFile(lang)) continue;
                    try (Reader r = Files.newBufferedReader(lang)) {
                        JsonParser.parseReader(r).getAsJsonObject().entrySet()
                                .forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load translations", e);
        }
        return out;
    }
}
