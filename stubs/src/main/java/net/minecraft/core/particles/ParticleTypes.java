// Stand-in for the game's particle types, written from the mod's calls.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = simple("smoke");
    public static final SimpleParticleType LARGE_SMOKE = simple("large_smoke");
    public static final SimpleParticleType WHITE_SMOKE = simple("white_smoke");
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = simple("campfire_cosy_smoke");
    public static final SimpleParticleType POOF = simple("poof");
    public static final SimpleParticleType FLAME = simple("flame");
    public static final SimpleParticleType SMALL_FLAME = simple("small_flame");
    public static final SimpleParticleType LAVA = simple("lava");
    public static final SimpleParticleType EXPLOSION = simple("explosion");
    public static final SimpleParticleType EXPLOSION_EMITTER = simple("explosion_emitter");
    public static final SimpleParticleType CRIT = simple("crit");
    public static final SimpleParticleType WHITE_ASH = simple("white_ash");
    public static final SimpleParticleType ELECTRIC_SPARK = simple("electric_spark");
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<>());
    public static final ParticleType<ColorParticleOption> FLASH = register("flash", new ParticleType<>());
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>());

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String name) {
        return register(name, new SimpleParticleType());
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(name), type);
    }
}
