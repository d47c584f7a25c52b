// Stand-in for the game's synched entity data: a value map per entity that the host tracker copies.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Map<Integer, Item<?>> items;

    private SynchedEntityData(Map<Integer, Item<?>> items) {
        this.items = items;
    }

    /** Ids are unique along a class chain: a subclass continues after its superclasses' ids. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            if (ID_COUNTS.containsKey(c)) {
                id = ID_COUNTS.get(c);
                break;
            }
        }
        // Ids have no cap here, while the game rejects any id above 254.
        ID_COUNTS.put(clazz, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> T get(EntityDataAccessor<T> key) { return item(key).value; }

    /**
     * Always stores a copy and notifies nobody, while the game's set changes only a differing
     * value, then marks it dirty and calls the owner's onSyncedDataUpdated.
     */
    public <T> void set(EntityDataAccessor<T> key, T value) { item(key).value = key.serializer().copy(value); }

    /** Host: copies every value of the server entity's data into this (the client copy's) data. */
    public void assignValues(SynchedEntityData from) {
        from.items.values().forEach(this::copy);
    }

    private <T> void copy(Item<T> source) {
        if (items.containsKey(source.accessor.id())) {
            set(source.accessor, source.value);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Item<T> item(EntityDataAccessor<T> key) {
        Item<?> item = items.get(key.id());
        if (item == null) {
            throw new IllegalArgumentException("Unknown data id " + key.id());
        }
        return (Item<T>) item;
    }

    private static final class Item<T> {
        final EntityDataAccessor<T> accessor;
        T value;

        Item(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    public static class Builder {
        private final Map<Integer, Item<?>> items = new TreeMap<>();

        public Builder(Object owner) {
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (items.putIfAbsent(key.id(), new Item<>(key, value)) != null) {
                throw new IllegalArgumentException("Duplicate data id " + key.id());
            }
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(items); }
    }
}
