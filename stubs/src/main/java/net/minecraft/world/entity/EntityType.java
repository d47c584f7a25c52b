// Stand-in for the game's EntityType: a factory and sizes; one real create path.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final Builder<T> settings;
    private final ResourceKey<EntityType<?>> key;

    private EntityType(Builder<T> settings, ResourceKey<EntityType<?>> key) {
        this.settings = settings;
        this.key = key;
    }

    /** The one real creation path: every other create form comes here. Null when the type cannot be made. */
    public T create(Level level, EntitySpawnRequest request) {
        return settings.factory.create(this, level);
    }

    public T create(Level level, EntitySpawnReason reason) {
        return create(level, new EntitySpawnRequest(reason));
    }

    public EntityDimensions getDimensions() { return settings.dimensions; }

    /** Height where passengers sit; NaN means the top of the box. */
    public float getPassengerAttachment() { return settings.passengerAttachment; }

    public float getRidingOffset() { return settings.ridingOffset; }

    @Override
    public String toString() { return "EntityType[" + key.location() + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private float passengerAttachment = Float.NaN;
        private float ridingOffset;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            // The category is ignored here; the game's type keeps it and reports it through
            // getCategory.
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            dimensions = dimensions.withEyeHeight(eyeHeight);
            return this;
        }

        /** Seat heights for passengers; the first one is used. */
        public Builder<T> passengerAttachments(float... heights) {
            passengerAttachment = heights.length > 0 ? heights[0] : Float.NaN;
            return this;
        }

        public Builder<T> ridingOffset(float offset) {
            ridingOffset = offset;
            return this;
        }

        /** Tracking, loot and spawning settings change nothing here. */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        public Builder<T> updateInterval(int ticks) {
            return this;
        }

        public Builder<T> canSpawnFarFromPlayer() {
            return this;
        }

        public Builder<T> noLootTable() {
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(this, key);
        }
    }
}
