/*
 * Pistol stats for the shared firearm logic, read from the pistol entries of the config. Next to
 * the musket it is quieter and higher-pitched, and its firing effects are drawn at 0.6 scale. It
 * keeps FirearmItem's defaults of no bayonet, no shouldering and no separate third-person reload,
 * so in third person it plays RELOAD.
 */
package com.eltanor.musket.item;

import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.registry.ModSounds;

import java.util.List;

/** A flintlock pistol, with smaller firing effects than the musket. */
public class PistolItem extends FirearmItem {

    public PistolItem(Properties properties) {
        super(properties);
    }

    @Override
    public float reloadSeconds() {
        // With Quick Charge off in the config, a setting of 3 seconds gives floor(3 × 20) = 60
        // reload ticks in getReloadTicks.
        return MusketConfig.get().pistolReloadSeconds;
    }

    @Override
    public float reloadAnimationTicks() {
        // Three seconds at normal speed, against the musket's 80 ticks.
        return 60;
    }

    @Override
    public float bulletDamage() {
        return MusketConfig.get().pistolBulletDamage;
    }

    @Override
    public float bulletSpeed() {
        return MusketConfig.get().pistolBulletSpeed;
    }

    @Override
    public float aimInaccuracy() {
        return MusketConfig.get().pistolInaccuracy;
    }

    @Override
    public float hipInaccuracy() {
        return MusketConfig.get().pistolHipFireInaccuracy;
    }

    @Override
    public int shotCooldownTicks() {
        return MusketConfig.get().pistolShotCooldownTicks;
    }

    @Override
    public float fireVolume() {
        return 3.0f;
    }

    @Override
    public float firePitch() {
        return 1.25f;
    }

    @Override
    public float effectScale() {
        return 0.6f;
    }

    @Override
    protected String tooltipKey() {
        return "tooltip.napoleonic-musket.pistol";
    }

    /**
     * Ten cues between 0.06 and 0.87 of the reload, opening and closing with a cocking sound.
     */
    @Override
    public List<ReloadSound> reloadSounds() {
        // Ordered by reload fraction.
        return List.of(
                new ReloadSound(0.06f, ModSounds.MUSKET_COCK, 1.5f),
                new ReloadSound(0.11f, ModSounds.MUSKET_LOAD_START, 1.0f),
                new ReloadSound(0.16f, ModSounds.MUSKET_POUR, 1.2f),
                new ReloadSound(0.31f, ModSounds.MUSKET_LOAD_START, 1.3f),
                new ReloadSound(0.38f, ModSounds.MUSKET_POUR, 1.0f),
                new ReloadSound(0.47f, ModSounds.MUSKET_RAMROD, 1.3f),
                new ReloadSound(0.57f, ModSounds.MUSKET_RAMROD, 1.1f),
                new ReloadSound(0.65f, ModSounds.MUSKET_RAMROD, 1.05f),
                new ReloadSound(0.84f, ModSounds.MUSKET_RAMROD, 1.4f),
                new ReloadSound(0.87f, ModSounds.MUSKET_COCK, 1.3f));
    }
}
