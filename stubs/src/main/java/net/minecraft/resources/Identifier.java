// Stand-in for the game's namespaced identifier ("namespace:path"), written from the mod's calls.
package net.minecraft.resources;

public final class Identifier {
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        if (!valid(namespace, false) || !valid(path, true)) {
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String s, boolean path) {
        // An empty namespace or path is refused here, while the game accepts an empty path.
        if (s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.'
                    || path && c == '/';
            if (!ok) return false;
        }
        return true;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /** "ns:path", or "path" in the default namespace. */
    public static Identifier parse(String text) {
        int i = text.indexOf(':');
        // Text starting with a colon throws here, while the game reads ":path" in the default
        // namespace.
        return i < 0 ? withDefaultNamespace(text) : new Identifier(text.substring(0, i), text.substring(i + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
