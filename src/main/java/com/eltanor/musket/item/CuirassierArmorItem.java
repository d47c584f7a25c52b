/*
 * Armor item that GeckoLib animates through one controller playing a looping idle. Its renderer
 * comes from whatever object is stored in geoRenderProvider, which createGeoRenderer passes to
 * GeckoLib, so that value has to be set before rendering asks for it.
 */
package com.eltanor.musket.item;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;

import org.apache.commons.lang3.mutable.MutableObject;

/** Cuirassier armor, animated by GeckoLib with a looping idle on its crest. */
public class CuirassierArmorItem extends Item implements GeoItem {

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    public final MutableObject<Object> geoRenderProvider = new MutableObject<>();
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public CuirassierArmorItem(Properties properties) {
        super(properties);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 10-tick transition eases into the idle, and the handler picks the same loop on every
        // frame so it keeps playing.
        controllers.add(new AnimationController<>("crest", 10, test -> test.setAndContinue(IDLE)));
    }

    @Override
    public void createGeoRenderer(Consumer consumer) {
        consumer.accept(this.geoRenderProvider.getValue());
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
