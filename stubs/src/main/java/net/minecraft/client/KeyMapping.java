// Stand-in for the game's key mapping: a named bind with a held state and a count of clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = type.getOrCreate(key);
        this.category = category;
        ALL.add(this);
    }

    public KeyMapping(String name, int keysym, Category category) {
        this(name, InputConstants.Type.KEYSYM, keysym, category);
    }

    /** Presses or releases every mapping bound to {@code key}, as a physical key does. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key.equals(key)) {
                mapping.setDown(down);
            }
        }
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    /** Going from up to down counts one click. */
    public void setDown(boolean down) {
        // Here a change from up to down counts one click, so every setDown(true) after a release
        // adds to the click count. The game's setDown works differently: it only stores the held
        // state, and presses are counted elsewhere.
        if (down && !this.down) {
            clickCount++;
        }
        this.down = down;
    }

    public void press() {
        setDown(true);
    }

    public void release() {
        setDown(false);
    }

    public boolean isDown() {
        return down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    @Override
    public String toString() {
        return name + " [" + key + "]";
    }

    /** A named group of key mappings; each id can be registered once. */
    public record Category(Identifier id) {
        private static final Map<Identifier, Category> CATEGORIES = new ConcurrentHashMap<>();
        public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));
        public static final Category INVENTORY = register(Identifier.withDefaultNamespace("inventory"));

        public static Category register(Identifier id) {
            Category category = new Category(id);
            if (CATEGORIES.putIfAbsent(id, category) != null) {
                throw new IllegalArgumentException("Category '" + id + "' is already registered.");
            }
            return category;
        }
    }
}
