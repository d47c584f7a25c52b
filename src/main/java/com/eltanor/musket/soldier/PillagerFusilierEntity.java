/*
 * Makes a Pillager that carries a loaded musket instead of a crossbow and fights through
 * FusilierMusketGoal. Its GeckoLib body controller loops a march animation while moving and an
 * idle one otherwise. Each server aiStep swaps any crossbow it has picked up for a loaded musket
 * and keeps the musket shouldered while the mob has no target and is not reloading. Musket state
 * bits go through MusketStates and ModNetworking, and the server-side state for this UUID is
 * cleared when the entity is removed.
 */
package com.eltanor.musket.soldier;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.item.FirearmItem;
import com.eltanor.musket.network.ModNetworking;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.state.MusketStates;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class PillagerFusilierEntity extends Pillager implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation MARCH = RawAnimation.begin().thenLoop("march");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public PillagerFusilierEntity(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // The parent's crossbow attack goal is removed and the musket goal is added at priority 3.
        this.goalSelector.removeAllGoals(goal -> goal instanceof RangedCrossbowAttackGoal);
        this.goalSelector.addGoal(3, new FusilierMusketGoal(this));
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // The musket starts loaded, and its drop chance comes from the config.
        ItemStack musket = new ItemStack(ModItems.MUSKET);
        load(musket);
        this.setItemSlot(EquipmentSlot.MAINHAND, musket);
        this.setDropChance(EquipmentSlot.MAINHAND, MusketConfig.get().fusilierMusketDropChance);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, SpawnGroupData spawnData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, reason, spawnData);
        if (!this.musket().isEmpty()) {
            // Gives the musket a GeckoLib id at spawn so later animation triggers can target it.
            GeoItem.getOrAssignId(this.musket(), level.getLevel());
        }
        return data;
    }

    @Override
    public void applyRaidBuffs(ServerLevel level, int wave, boolean isCaptain) {
    }

    @Override
    public boolean canUseNonMeleeWeapon(ItemStack stack) {
        // Firearms are accepted in addition to whatever the parent accepts.
        return stack.getItem() instanceof FirearmItem || super.canUseNonMeleeWeapon(stack);
    }

    /**
     * Puts one musket ball in the charged projectiles, the same form a player reload produces, so
     * FirearmItem.isLoaded sees the gun as loaded.
     */
    public static void load(ItemStack musket) {
        musket.set(DataComponents.CHARGED_PROJECTILES,
                ChargedProjectiles.ofNonEmpty(List.of(new ItemStack(ModItems.MUSKET_BALL))));
    }

    public ItemStack musket() {
        ItemStack stack = this.getMainHandItem();
        return stack.getItem() instanceof FirearmItem ? stack : ItemStack.EMPTY;
    }

    /**
     * Sends only when the bit actually changes, so calling this every tick from aiStep sends
     * nothing while the state is unchanged.
     */
    public void setMusketState(int mask, boolean on) {
        if (MusketStates.has(this, mask) != on) {
            ModNetworking.setState(this, mask, on);
        }
    }

    @Override
    public void aiStep() {
        // Everything after the parent step runs on the server only.
        super.aiStep();
        if (this.level().isClientSide()) {
            return;
        }
        if (this.isLeftHanded()) {
            this.setLeftHanded(false);
        }
        // Swap any crossbow from vanilla equipment logic for a loaded musket
        if (this.getMainHandItem().getItem() instanceof CrossbowItem && this.level() instanceof ServerLevel server) {
            this.populateDefaultEquipmentSlots(this.getRandom(), server.getCurrentDifficultyAt(this.blockPosition()));
        }
        // Calm means no target and no reload running; the musket is shouldered only when the mob
        // is calm and holds a firearm.
        boolean calm = this.getTarget() == null && !MusketStates.has(this, MusketStates.RELOADING);
        this.setMusketState(MusketStates.SHOULDERED, calm && !this.musket().isEmpty());
        if (!calm) {
            this.setMusketState(MusketStates.SHOULDERED, false);
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        super.remove(reason);
        // Clears the server-side state stored for this UUID so no entry remains after the entity
        // is gone.
        if (!this.level().isClientSide()) {
            MusketStates.clearServer(this.getUUID());
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // Blends over 5 ticks between march while moving and idle while standing.
        registrar.add(new AnimationController<>("body", 5,
                state -> state.setAndContinue(state.isMoving() ? MARCH : IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
