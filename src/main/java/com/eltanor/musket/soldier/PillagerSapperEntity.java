/*
 * A Vindicator-based mob that GeckoLib animates through one body controller, which loops a march
 * clip while the entity moves and an idle clip otherwise. After each parent AI step on the server,
 * it resets the mob to right-handed.
 */
package com.eltanor.musket.soldier;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.illager.Vindicator;
import net.minecraft.world.level.Level;

public class PillagerSapperEntity extends Vindicator implements GeoEntity {

    private static final RawAnimation IDLE  = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation MARCH = RawAnimation.begin().thenLoop("march");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public PillagerSapperEntity(EntityType<? extends Vindicator> type, Level level) {
        super(type, level);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Runs on the server only and writes the flag only when it is set, so left-handedness is
        // cleared right after the parent tick without a write every tick.
        if (!this.level().isClientSide() && this.isLeftHanded()) {
            this.setLeftHanded(false);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is the transition time in ticks when blending between clips; setAndContinue keeps
        // the chosen loop playing each frame.
        controllers.add(new AnimationController<>("body", 5, state ->
                state.setAndContinue(state.isMoving() ? MARCH : IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
