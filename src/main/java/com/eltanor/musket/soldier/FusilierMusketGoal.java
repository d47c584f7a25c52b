/*
 * Drives a PillagerFusilierEntity's musket combat: reloading, approaching, aiming, firing and
 * bayonet stabs at close range. On each tick it reloads if the musket is unloaded or a reload is
 * under way. Otherwise it walks toward the target until the target is within RANGE and has been in
 * sight for 5 ticks, then stands still and aims for a random time before firing. reloadTicks is -1
 * when no reload is running, and canContinueToUse keeps the goal alive while it is 0 or more, so a
 * reload finishes even after the target is lost.
 */
package com.eltanor.musket.soldier;

import com.geckolib.animatable.GeoItem;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.entity.MusketBallEntity;
import com.eltanor.musket.item.FirearmItem;
import com.eltanor.musket.network.ModNetworking;
import com.eltanor.musket.network.MusketFiredPayload;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.registry.ModSounds;
import com.eltanor.musket.state.MusketStates;

import java.util.EnumSet;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.gameevent.GameEvent;

public class FusilierMusketGoal extends Goal {
    /**
     * Shooting range in blocks, compared with distanceTo.
     */
    private static final double RANGE = 20.0;

    private final PillagerFusilierEntity mob;
    /**
     * -1 means no reload is running; from 0 upward it counts ticks of the current reload.
     */
    private int reloadTicks = -1;
    /**
     * Ticks spent aiming. 0 means a new aim starts, and aimNeeded is rolled again.
     */
    private int aimTicks;
    /**
     * Aiming ticks needed before this shot, from 18 to 31.
     */
    private int aimNeeded;
    /**
     * Ticks until the next bayonet stab is allowed; each stab resets it to 22.
     */
    private int stabCooldown;
    /**
     * Ticks in a row with line of sight, reset to 0 whenever sight is lost.
     */
    private int seeTime;

    public FusilierMusketGoal(PillagerFusilierEntity mob) {
        this.mob = mob;
        // MOVE and LOOK are claimed, so other goals that need them cannot run at the same time.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = this.mob.getTarget();
        return target != null && target.isAlive() && !this.mob.musket().isEmpty();
    }

    @Override
    public boolean canContinueToUse() {
        return this.canUse() || this.reloadTicks >= 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void stop() {
        this.mob.setMusketState(MusketStates.AIMING, false);
        this.mob.getNavigation().stop();
        this.aimTicks = 0;
        this.seeTime = 0;
    }

    @Override
    public void tick() {
        ItemStack stack = this.mob.musket();
        if (stack.isEmpty()) {
            return;
        }
        // The stab cooldown counts down on every tick, even while reloading.
        if (this.stabCooldown > 0) {
            this.stabCooldown--;
        }
        LivingEntity target = this.mob.getTarget();
        // While reloading the mob does not move but still faces the target and can stab; it
        // neither aims nor fires.
        if (!FirearmItem.isLoaded(stack) || this.reloadTicks >= 0) {
            this.tickReload(stack);
            if (target != null) {
                this.mob.getLookControl().setLookAt(target, 20.0F, 20.0F);
                this.tryBayonet(target);
            }
            return;
        }
        if (target == null || !target.isAlive()) {
            return;
        }
        this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        double distance = this.mob.distanceTo(target);
        this.seeTime = this.mob.getSensing().hasLineOfSight(target) ? this.seeTime + 1 : 0;

        // A stab uses up this tick, so no shot is aimed or fired after it.
        if (this.tryBayonet(target)) {
            return;
        }

        // If the target is too far or has been in sight for less than 5 ticks, the aim is reset
        // and the mob walks toward the target at speed 1.0.
        if (distance > RANGE || this.seeTime < 5) {
            this.mob.setMusketState(MusketStates.AIMING, false);
            this.aimTicks = 0;
            this.mob.getNavigation().moveTo(target, 1.0);
            return;
        }

        this.mob.getNavigation().stop();
        if (this.aimTicks == 0) {
            // nextInt(14) gives 0 to 13, so each aim takes 18 to 31 ticks.
            this.aimNeeded = 18 + this.mob.getRandom().nextInt(14);
            this.mob.setMusketState(MusketStates.AIMING, true);
        }
        this.aimTicks++;
        // Firing unloads the musket, so the next tick goes into tickReload.
        if (this.aimTicks >= this.aimNeeded) {
            this.fire(stack, target);
            this.aimTicks = 0;
        }
    }

    /**
     * Returns true only when a stab happened. The cooldown is set before damage is dealt, and 2.6
     * squared is 6.76.
     */
    private boolean tryBayonet(LivingEntity target) {
        // The stab reaches 2.6 blocks. Comparing squared distances avoids a square root.
        if (this.stabCooldown > 0 || this.mob.distanceToSqr(target) > 2.6 * 2.6) {
            return false;
        }
        if (!(this.mob.level() instanceof ServerLevel level)) {
            return false;
        }
        this.stabCooldown = 22;
        ItemStack stack = this.mob.musket();
        if (stack.getItem() instanceof FirearmItem item) {
            item.triggerAnim(this.mob, GeoItem.getOrAssignId(stack, level), FirearmItem.ACTION_CONTROLLER, "bayonet_thrust");
        }
        target.hurtServer(level, this.mob.damageSources().mobAttack(this.mob),
                MusketConfig.get().fusilierBayonetDamage);
        return true;
    }

    /**
     * On the first call it sets reloadTicks to 0, clears aiming and shouldering and sets
     * RELOADING. Each call adds one tick, and when the count reaches the gun's reload time the
     * musket is loaded and reloadTicks goes back to -1. Reload sounds follow the same tick rule as
     * player reloads, without pitch jitter; with total 40 and fraction 0.5 a sound plays on tick
     * 20.
     */
    private void tickReload(ItemStack stack) {
        if (!(stack.getItem() instanceof FirearmItem gun) || !(this.mob.level() instanceof ServerLevel level)) {
            return;
        }
        if (this.reloadTicks < 0) {
            this.reloadTicks = 0;
            this.mob.setMusketState(MusketStates.AIMING, false);
            this.mob.setMusketState(MusketStates.SHOULDERED, false);
            this.mob.setMusketState(MusketStates.RELOADING, true);
            GeoItem.getOrAssignId(stack, level);
        }
        this.mob.getNavigation().stop();
        int total = gun.getReloadTicks(stack, this.mob);
        this.reloadTicks++;
        for (FirearmItem.ReloadSound reloadSound : gun.reloadSounds()) {
            if (this.reloadTicks == Math.max(1, Math.round(total * reloadSound.fraction()))) {
                level.playSound(null, this.mob.getX(), this.mob.getY(), this.mob.getZ(),
                        reloadSound.sound(), SoundSource.HOSTILE, 0.7F, reloadSound.pitch());
            }
        }
        if (this.reloadTicks >= total) {
            // The mob uses no ammo: load always puts in a new musket ball.
            PillagerFusilierEntity.load(stack);
            this.mob.setMusketState(MusketStates.RELOADING, false);
            level.playSound(null, this.mob.getX(), this.mob.getY(), this.mob.getZ(),
                    ModSounds.MUSKET_COCK, SoundSource.HOSTILE, 1.0F, 1.0F);
            this.reloadTicks = -1;
        }
    }

    /**
     * Empties the charge, then aims at the target's mid-height from the ball's spawn point.
     */
    private void fire(ItemStack stack, LivingEntity target) {
        if (!(this.mob.level() instanceof ServerLevel level) || !(stack.getItem() instanceof FirearmItem gun)) {
            return;
        }
        MusketConfig config = MusketConfig.get();
        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);

        MusketBallEntity ball = new MusketBallEntity(level, this.mob, new ItemStack(ModItems.MUSKET_BALL))
                .withDamage(config.fusilierBulletDamage);
        double dx = target.getX() - this.mob.getX();
        double dz = target.getZ() - this.mob.getZ();
        double dy = target.getY(0.5) - ball.getY();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Spread shrinks on higher difficulties; aim is raised slightly with distance
        float inaccuracy = Math.max(1.2F, 6.0F - 1.6F * level.getDifficulty().getId());
        // With the target 20 blocks away horizontally, aim is raised by 0.06.
        ball.shoot(dx, dy + horizontal * 0.003, dz, gun.bulletSpeed(), inaccuracy);
        level.addFreshEntity(ball);

        float pitch = gun.firePitch() * (0.95F + this.mob.getRandom().nextFloat() * 0.1F);
        level.playSound(null, this.mob.getX(), this.mob.getEyeY(), this.mob.getZ(),
                ModSounds.MUSKET_FIRE, SoundSource.HOSTILE, gun.fireVolume(), pitch);
        level.playSound(null, this.mob.getX(), this.mob.getEyeY(), this.mob.getZ(),
                ModSounds.MUSKET_FIRE_ECHO, SoundSource.HOSTILE, gun.fireVolume() * 0.75F, pitch);
        level.gameEvent(this.mob, GameEvent.PROJECTILE_SHOOT, this.mob.position());
        gun.triggerAnim(this.mob, GeoItem.getOrAssignId(stack, level), FirearmItem.ACTION_CONTROLLER, "fire");
        ModNetworking.sendToTrackingAndSelf(this.mob, new MusketFiredPayload(this.mob.getId(), true));
        // Aiming ends with the shot; the caller resets aimTicks.
        this.mob.setMusketState(MusketStates.AIMING, false);
    }
}
