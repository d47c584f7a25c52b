// Stand-in for the game's PiercingWeapon: a thrust that hits every living entity along the attacker's look.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** dealsKnockback pushes each struck target away; dismounts throws it off its mount. */
public record PiercingWeapon(boolean dealsKnockback, boolean dismounts, Optional<SoundEvent> sound,
                             Optional<SoundEvent> hitSound) {

    /** Thrusts with the item in the slot: every living entity in reach takes the attacker's attack damage. */
    public void attack(LivingEntity attacker, EquipmentSlot slot) {
        play(attacker, sound);
        if (!(attacker.level() instanceof ServerLevel level)) return;
        DamageSource source = attackSource(attacker);
        float damage = (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);
        Vec3 push = new Vec3(attacker.getViewVector(1.0F).x, 0.0, attacker.getViewVector(1.0F).z).normalize().scale(0.4);
        boolean hit = false;
        for (LivingEntity target : targetsInReach(attacker, slot)) {
            if (!target.hurtServer(level, source, damage)) continue;
            hit = true;
            if (dealsKnockback) target.push(push.x, 0.1, push.z);
            if (dismounts) target.stopRiding();
        }
        if (hit) play(attacker, hitSound);
    }

    static DamageSource attackSource(LivingEntity attacker) {
        return attacker instanceof Player player
                ? attacker.damageSources().playerAttack(player) : attacker.damageSources().mobAttack(attacker);
    }

    static void play(Entity entity, Optional<SoundEvent> sound) {
        SoundSource category = entity instanceof Player ? SoundSource.PLAYERS : SoundSource.HOSTILE;
        sound.ifPresent(s -> entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), s,
                category, 1.0F, 1.0F));
    }

    /** Living entities, nearest first, whose grown boxes meet the look ray within the attack range (else 3). */
    static List<LivingEntity> targetsInReach(LivingEntity attacker, EquipmentSlot slot) {
        AttackRange range = attacker.getItemBySlot(slot).get(DataComponents.ATTACK_RANGE);
        boolean creative = attacker instanceof Player p && p.hasInfiniteMaterials();
        double reach = range == null ? 3.0 : creative ? range.maxCreativeRange() : range.maxRange();
        double margin = range == null ? 0.0 : range.hitboxMargin();
        Vec3 eye = attacker.getEyePosition(1.0F);
        Vec3 end = eye.add(attacker.getViewVector(1.0F).scale(reach));
        List<LivingEntity> out = new ArrayList<>();
        for (Entity e : attacker.level().getEntities(attacker, new AABB(eye, end).inflate(margin + 1.0),
                e -> e instanceof LivingEntity && e.isAlive() && e != attacker.getVehicle() && e.getVehicle() != attacker)) {
            if (e.getBoundingBox().inflate(margin).clip(eye, end).isPresent()) out.add((LivingEntity) e);
        }
        out.sort(Comparator.comparingDouble(e -> e.distanceToSqr(attacker)));
        return out;
    }
}
