// Stand-in for the game's KineticWeapon: a charge that strikes what the attacker runs into, by speed.
package net.minecraft.world.item.component;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Speeds are in blocks per second along the attacker's look; a target is struck once per contactCooldownTicks. */
public record KineticWeapon(int contactCooldownTicks, int delayTicks, Condition dismountConditions,
                            Condition knockbackConditions, Condition damageConditions, float knockback,
                            float damageMultiplier, Optional<SoundEvent> sound, Optional<SoundEvent> hitSound) {
    /** (attacker id, target id) -> game time of their last contact. */
    private static final Map<Long, Long> LAST_CONTACT = new ConcurrentHashMap<>();

    public void makeSound(Entity entity) {
        PiercingWeapon.play(entity, sound);
    }

    /** One tick of the charge; remainingUseTicks is the item's use duration minus the ticks used so far. */
    public void damageEntities(ItemStack stack, int remainingUseTicks, LivingEntity attacker, EquipmentSlot slot) {
        if (!(attacker.level() instanceof ServerLevel level)) return;
        int elapsed = stack.getUseDuration(attacker) - remainingUseTicks;
        if (elapsed < delayTicks) return;
        Vec3 look = attacker.getViewVector(1.0F);
        Vec3 motion = attacker.getDeltaMovement();
        double attackerSpeed = motion.dot(look) * 20.0;
        long now = level.getGameTime();
        DamageSource source = PiercingWeapon.attackSource(attacker);
        float damage = (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * damageMultiplier;
        boolean hit = false;
        for (LivingEntity target : PiercingWeapon.targetsInReach(attacker, slot)) {
            long key = ((long) attacker.getId() << 32) | (target.getId() & 0xFFFFFFFFL);
            Long last = LAST_CONTACT.get(key);
            if (last != null && now - last < contactCooldownTicks) continue;
            double relativeSpeed = motion.subtract(target.getDeltaMovement()).dot(look) * 20.0;
            boolean dismount = dismountConditions.test(elapsed, attackerSpeed, relativeSpeed);
            boolean push = knockbackConditions.test(elapsed, attackerSpeed, relativeSpeed);
            boolean harm = damageConditions.test(elapsed, attackerSpeed, relativeSpeed);
            if (!dismount && !push && !harm) continue;
            LAST_CONTACT.put(key, now);
            if (harm && target.hurtServer(level, source, damage)) hit = true;
            if (push) target.push(look.x * knockback, 0.1, look.z * knockback);
            if (dismount) target.stopRiding();
        }
        if (hit) PiercingWeapon.play(attacker, hitSound);
    }

    /** Holds while at most maxDurationTicks of use have passed and both speeds reach their minimums. */
    public record Condition(int maxDurationTicks, float minSpeed, float minRelativeSpeed) {
        public static Condition ofAttackerSpeed(int maxDurationTicks, float minSpeed) {
            return new Condition(maxDurationTicks, minSpeed, 0.0F);
        }

        public static Condition ofRelativeSpeed(int maxDurationTicks, float minRelativeSpeed) {
            return new Condition(maxDurationTicks, 0.0F, minRelativeSpeed);
        }

        public boolean test(int elapsedTicks, double attackerSpeed, double relativeSpeed) {
            return elapsedTicks <= maxDurationTicks && attackerSpeed >= minSpeed && relativeSpeed >= minRelativeSpeed;
        }
    }
}
