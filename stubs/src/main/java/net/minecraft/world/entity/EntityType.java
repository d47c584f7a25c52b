// Stand-in for the game's EntityType: a factory plus size and tracking settings; one real create path.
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

    public MobCategory getCategory() { return settings.category; }

    /** Height where passengers sit; NaN means the top of the box. */
    public float getPassengerAttachment() { return settings.passengerAttachment; }

    /** Vertical offset of this entity when it rides something. */
    public float getRidingOffset() { return settings.ridingOffset; }

    public int clientTrackingRange() { return settings.clientTrackingRange; }

    public int updateInterval() { return settings.updateInterval; }

    public boolean canSpawnFarFromPlayer() { return settings.canSpawnFarFromPlayer; }

    public ResourceKey<EntityType<?>> key() { return key; }

    @Override
    public String toString() { return "EntityType[" + key.location() + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private float passengerAttachment = Float.NaN;
        private float ridingOffset;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private boolean canSpawnFarFromPlayer;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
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

        public Builder<T> clientTrackingRange(int chunks) {
            clientTrackingRange = chunks;
            return this;
        }

        public Builder<T> updateInterval(int ticks) {
            updateInterval = ticks;
            return this;
        }

        public Builder<T> canSpawnFarFromPlayer() {
            canSpawnFarFromPlayer = true;
            return this;
        }

        /** Drops come from equipment only here, so this changes nothing. */
        public Builder<T> noLootTable() {
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(this, key);
        }
    }
}
