// Stand-in for the animation library's utilities and the little shared state it keeps.
package com.geckolib.util;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class GeckoLibUtil {
    public static final DataComponentType<Long> STACK_ID = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("geckolib", "stack_animatable_id"), new DataComponentType<Long>());

    private static final AtomicLong NEXT_STACK_ID = new AtomicLong();
    private static final Set<GeoAnimatable> SYNCED = ConcurrentHashMap.newKeySet();
    private static final Map<GeoItem, GeoRenderProvider> RENDER_PROVIDERS = new ConcurrentHashMap<>();

    private GeckoLibUtil() {
    }

    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        return new AnimatableInstanceCache(animatable);
    }

    public static long nextStackId() {
        return NEXT_STACK_ID.incrementAndGet();
    }

    public static void registerSynced(GeoAnimatable animatable) {
        SYNCED.add(animatable);
    }

    public static boolean isSynced(GeoAnimatable animatable) {
        return SYNCED.contains(animatable);
    }

    /** The item's render provider, asked of the item once (null while it hands out none). */
    @Nullable
    public static GeoRenderProvider getRenderProvider(GeoItem item) {
        return RENDER_PROVIDERS.computeIfAbsent(item, key -> {
            GeoRenderProvider[] provider = new GeoRenderProvider[1];
            key.createGeoRenderer(p -> provider[0] = p);
            return provider[0];
        });
    }
}
