// Stand-in for the game's DamageSources: common damage sources built from the damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.lookupOrThrow(Registries.DAMAGE_TYPE);
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(types.getOrThrow(key), direct, causing);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    /** An explosion, caused by a player or not. */
    public DamageSource explosion(Entity direct, Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
