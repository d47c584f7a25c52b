/*
 * Musket stats for the shared firearm logic. Reload time, damage, speed, inaccuracy and cooldown
 * are read from the config on every call, so changed settings apply to the next shot or reload,
 * while sound, effect scale and animation length are fixed. It switches on the bayonet,
 * shouldering and the third-person reload, which FirearmItem leaves off.
 */
package com.eltanor.musket.item;

import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.registry.ModSounds;

import java.util.List;

/** The musket: shoulderable, with a bayonet and a third-person reload. */
public class MusketItem extends FirearmItem {

    public MusketItem(Properties properties) {
        super(properties);
    }

    @Override
    public float reloadSeconds() {
        return MusketConfig.get().reloadSeconds;
    }

    @Override
    public float reloadAnimationTicks() {
        // 80 ticks is four seconds at the normal 20 ticks a second.
        return 80;
    }

    @Override
    public float bulletDamage() {
        return MusketConfig.get().bulletDamage;
    }

    @Override
    public float bulletSpeed() {
        return MusketConfig.get().bulletSpeed;
    }

    @Override
    public float aimInaccuracy() {
        return MusketConfig.get().bulletInaccuracy;
    }

    @Override
    public float hipInaccuracy() {
        return MusketConfig.get().hipFireInaccuracy;
    }

    @Override
    public int shotCooldownTicks() {
        return MusketConfig.get().shotCooldownTicks;
    }

    @Override
    public float fireVolume() {
        // A third louder than the pistol's 3.0.
        return 4.0f;
    }

    @Override
    public float firePitch() {
        return 1.0f;
    }

    @Override
    public float effectScale() {
        return 1.0f;
    }

    @Override
    public boolean hasBayonet() {
        return true;
    }

    @Override
    public boolean hasThirdPersonReload() {
        // Makes mainState pick RELOAD_TP over RELOAD when the musket is seen in third person.
        return true;
    }

    @Override
    public boolean canShoulder() {
        return true;
    }

    @Override
    protected String tooltipKey() {
        return "tooltip.napoleonic-musket.musket";
    }

    /**
     * Fractions run from 0.02 to 0.8 of the reload, with four ramrod strokes at different pitches.
     */
    @Override
    public List<ReloadSound> reloadSounds() {
        // Ordered by reload fraction.
        return List.of(
                new ReloadSound(0.02f, ModSounds.MUSKET_LOAD_START, 0.8f),
                new ReloadSound(0.13f, ModSounds.MUSKET_POUR, 1.0f),
                new ReloadSound(0.33f, ModSounds.MUSKET_RAMROD, 1.1f),
                new ReloadSound(0.51f, ModSounds.MUSKET_RAMROD, 0.9f),
                new ReloadSound(0.57f, ModSounds.MUSKET_RAMROD, 0.85f),
                new ReloadSound(0.8f, ModSounds.MUSKET_RAMROD, 1.2f));
    }
}
