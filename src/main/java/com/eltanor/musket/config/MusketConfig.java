/*
 * Holds every tunable value of the mod as public fields with built-in defaults, kept in one shared
 * instance that get() returns. load() reads the JSON file and falls back to defaults when that
 * file is missing, empty or unparseable. It then clamps risky values in sanitize(), publishes the
 * result and rewrites the file so it lists every current field. Until load() runs, get() returns
 * an all-default object.
 */
package com.eltanor.musket.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltanor.musket.NapoleonicMusket;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuración del mod (cargada de config/napoleonic-musket.json).
 * Si el archivo no existe, se crea con los valores por defecto.
 * 1 unidad = 1 bloque · 1 tick = 1/20 s.
 */
public final class MusketConfig {
    // ── Carabina de ánima lisa ──
    public float reloadSeconds = 4.0f;
    public boolean quickChargeAffectsReload = true;
    public boolean consumeAmmoInCreative = false;

    // ── Bala ──
    public float bulletDamage = 16.0f;
    public float bulletSpeed = 7.0f;
    public float bulletGravity = 0.006f;
    public float bulletInaccuracy = 0.35f;
    public float hipFireInaccuracy = 3.0f;
    public int bulletLifetimeTicks = 80;
    public float bulletKnockback = 0.35f;
    public boolean bulletBreaksGlass = true;

    public int shotCooldownTicks = 12;
    public int durability = 350;
    public int durabilityPerShot = 1;

    // ── Pistola ──
    public float pistolReloadSeconds = 3.0f;
    public float pistolBulletDamage = 11.0f;
    public float pistolBulletSpeed = 5.0f;
    public float pistolInaccuracy = 0.9f;
    public float pistolHipFireInaccuracy = 2.5f;
    public int pistolShotCooldownTicks = 10;
    public int pistolDurability = 250;

    // ── Cañón ──
    public float cannonMuzzleVelocity = 4.5f;
    public float cannonGravity = 0.05f;
    public float cannonMinElevation = -5.0f;
    public float cannonMaxElevation = 15.0f;
    public float cannonElevationSpeed = 0.35f;
    public float cannonTraverseSpeed = 1.2f;
    public float cannonReloadSeconds = 5.0f;
    public int cannonGunpowderPerShot = 2;
    public int cannonFuseTicks = 12;
    public float cannonRecoil = 0.3f;
    public float cannonHealth = 60.0f;
    public float roundShotDamage = 40.0f;
    public int roundShotMaxBlocks = 6;
    public float roundShotMaxHardness = 3.0f;  // dureza máxima que rompe la bala esférica
    public boolean cannonBreaksBlocks = true;
    public float shellExplosionPower = 3.0f;    // potencia de la explosión por granada
    public int canisterBalls = 18;
    public float canisterDamage = 7.0f;
    public float canisterSpeed = 3.5f;
    public float canisterSpread = 9.0f;
    public boolean cannonTrajectoryPreview = true;

    // ── Partículas ──
    public int smokeCloudParticles = 70;
    public int sparkParticles = 14;
    public int smokeTrailParticlesPerTick = 2;
    public int smokeTrailTicks = 40;
    public float smokeMultiplier = 1.0f;

    // ── Cliente ──
    public float recoilPush = 0.22f;
    public float cameraKickDegrees = 3.5f;
    public float cameraShakeDegrees = 1.6f;
    public int cameraShakeTicks = 7;

    // ── Bayoneta (cuchillo) ──
    public float bayonetDamage = 7.0f;
    public float bayonetAttackSpeed = 1.1f;
    public float bayonetReach = 3.75f;
    public int stabCooldownTicks = 14;
    public int chargeMaxTicks = 60;
    public int chargeCooldownTicks = 60;
    public float chargeDamageMultiplier = 1.15f;
    public float chargeMinSpeed = 4.0f;
    public int chargeSpeedAmplifier = 0;

    // ── Pillagers → Fusilieros de Napoleón ──
    public boolean replacePillagers = true;
    public boolean replaceVindicators = true;
    public float fusilierBulletDamage = 8.0f;
    public float fusilierBayonetDamage = 5.0f;
    public float fusilierMusketDropChance = 0.06f;

    // ── Ravagers → Cañones de Napoleón ──
    public boolean replaceRavagersInRaids = true;
    public float raidSizeMultiplier = 2.0f;

    // ── Incursiones → Cuirassiers de Napoleón ──
    public boolean cuirassiersInRaids = true;
    public int cuirassierFirstWave = 3;
    public int cuirassiersEasy = 1;
    public int cuirassiersNormal = 1;
    public int cuirassiersHard = 2;
    public boolean extraCuirassierLastWave = true;
    public float cuirassierHealth = 26.0f;
    public float cuirassierPistolDamage = 8.0f;
    public int cuirassierReloadMinTicks = 140;
    public int cuirassierReloadMaxTicks = 220;
    public float cuirassierHorseSpeed = 0.36f;
    public float cuirassierArmorDropChance = 0.07f;
    public float cuirassierPistolDropChance = 0.05f;

    // ── Control ──
    public boolean cancelPickBlockWithMusket = true;
    public boolean thirdPersonAimWhenUnloaded = true;
    public float aimFovMultiplier = 0.8f;
    public boolean inspectOverridesInventory = true;
    public boolean muzzleFlashGlow = true;
    public boolean cannonThirdPersonCamera = true;

    // ── Pack de Napoleónicos: Evoker y Vex con tema ──
    public boolean napoleonicEvokers = true;
    public boolean napoleonicVexes = true;

    /**
     * Indented output keeps the rewritten file readable by hand. Gson uses the no-argument
     * constructor, so keys absent from the file keep their initializer defaults.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Replaced as a whole by load(), never edited in place, so a caller that cached an older
     * reference keeps seeing the old values.
     */
    private static MusketConfig instance = new MusketConfig();

    public static MusketConfig get() {
        return instance;
    }

    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("napoleonic-musket.json");
        // Defaults are the fallback for a missing file, an empty file and a parse failure alike.
        MusketConfig loaded = new MusketConfig();
        boolean readable = true;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Gson returns null when the reader is already at end of input, so an empty file
                // leaves the defaults in place instead of publishing a null instance.
                MusketConfig parsed = GSON.fromJson(reader, MusketConfig.class);
                if (parsed != null) {
                    loaded = parsed;
                }
            } catch (Exception e) {
                // Any failure, malformed JSON or an I/O error alike, keeps the defaults and marks
                // the file unreadable so the write below is skipped.
                readable = false;
                NapoleonicMusket.LOGGER.error("No se pudo leer {}; se usan valores por defecto", path, e);
            }
        }
        // Clamping happens before publication, so no caller can observe an out-of-range value
        // taken from the file.
        loaded.sanitize();
        instance = loaded;
        if (!readable) {
            return; // the user's file stays as it is, to be mended
        }

        // Reescribe el archivo para incluir campos nuevos (auto-migración).
        try {
            // Also runs when the file was missing, so the first load creates it with every
            // default. createDirectories does nothing when the folder already exists.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                // The written values are the sanitized ones, so out-of-range entries in the user's
                // file are replaced by their clamped values. Keys that match no field are dropped,
                // because Gson ignores them on read.
                GSON.toJson(loaded, writer);
            }
        } catch (IOException e) {
            // A write failure is only logged, because the in-memory config is already active.
            NapoleonicMusket.LOGGER.warn("No se pudo guardar {}", path, e);
        }
    }

    /** Acota valores a rangos válidos para evitar configuraciones que rompan la física. */
    private void sanitize() {
        // Each line floors or bounds one field. Fields not listed here, such as damage values and
        // drop chances, pass through unchanged, negatives included.
        this.reloadSeconds = Math.max(0.1f, this.reloadSeconds);
        this.bulletSpeed = Math.max(0.1f, this.bulletSpeed);
        this.bulletLifetimeTicks = Math.max(1, this.bulletLifetimeTicks);
        this.shotCooldownTicks = Math.max(0, this.shotCooldownTicks);
        this.durability = Math.max(1, this.durability);
        this.durabilityPerShot = Math.max(0, this.durabilityPerShot);
        this.smokeMultiplier = Math.max(0.0f, this.smokeMultiplier);
        this.smokeTrailTicks = Math.max(0, this.smokeTrailTicks);
        this.bayonetReach = Math.max(0.5f, this.bayonetReach);
        this.chargeMaxTicks = Math.max(1, this.chargeMaxTicks);
        this.chargeCooldownTicks = Math.max(0, this.chargeCooldownTicks);
        this.stabCooldownTicks = Math.max(0, this.stabCooldownTicks);
        // Bounded to 0..9: -3 becomes 0 and 15 becomes 9.
        this.chargeSpeedAmplifier = Math.max(0, Math.min(9, this.chargeSpeedAmplifier));
        // Bounded to 0.1..8.0: 12 becomes 8.0 and 0 becomes 0.1. The floor keeps the multiplier
        // positive for CuirassierRaids.scaleSpawns.
        this.raidSizeMultiplier = Math.max(0.1f, Math.min(8.0f, this.raidSizeMultiplier));
        this.cuirassierFirstWave = Math.max(1, this.cuirassierFirstWave);
        this.cuirassiersEasy = Math.max(0, this.cuirassiersEasy);
        this.cuirassiersNormal = Math.max(0, this.cuirassiersNormal);
        this.cuirassiersHard = Math.max(0, this.cuirassiersHard);
        this.cuirassierHealth = Math.max(1.0f, this.cuirassierHealth);
        this.cuirassierHorseSpeed = Math.max(0.05f, Math.min(1.0f, this.cuirassierHorseSpeed));
        this.cuirassierReloadMinTicks = Math.max(20, this.cuirassierReloadMinTicks);
        // Must follow the previous line, because the maximum is raised to the already-floored
        // minimum. A minimum of 10 and a maximum of 5 both end as 20, so the min-to-max range is
        // never inverted.
        this.cuirassierReloadMaxTicks = Math.max(this.cuirassierReloadMinTicks, this.cuirassierReloadMaxTicks);
    }
}
