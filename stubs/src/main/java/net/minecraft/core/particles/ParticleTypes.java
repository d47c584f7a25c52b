// Stand-in for the game's particle types, written from the mod's calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * These types are never registered, unlike the game, where each is registered in the particle
     * type registry under its name.
     */
    public static final SimpleParticleType SMOKE = new SimpleParticleType();
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType WHITE_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType POOF = new SimpleParticleType();
    public static final SimpleParticleType FLAME = new SimpleParticleType();
    public static final SimpleParticleType SMALL_FLAME = new SimpleParticleType();
    public static final SimpleParticleType LAVA = new SimpleParticleType();
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType();
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType();
    public static final SimpleParticleType CRIT = new SimpleParticleType();
    public static final SimpleParticleType WHITE_ASH = new SimpleParticleType();
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType();
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>();
    public static final ParticleType<ColorParticleOption> FLASH = new ParticleType<>();
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>();

    private ParticleTypes() {
    }
}
