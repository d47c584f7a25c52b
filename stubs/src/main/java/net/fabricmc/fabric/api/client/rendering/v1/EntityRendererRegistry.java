// Stand-in for the entity renderer registry: entity type to renderer provider.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    private EntityRendererRegistry() {
    }

    public static <E extends Entity> void register(EntityType<? extends E> type, EntityRendererProvider<E> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
        return Collections.unmodifiableMap(PROVIDERS);
    }

    /** Builds the renderer registered for {@code type}, or null if none is. */
    @SuppressWarnings("unchecked")
    public static <E extends Entity> EntityRenderer<E, ?> create(EntityType<E> type, EntityRendererProvider.Context context) {
        EntityRendererProvider<E> provider = (EntityRendererProvider<E>) PROVIDERS.get(type);
        return provider == null ? null : provider.create(context);
    }
}
