// Stand-in for the game's DustParticleOptions: a coloured dust particle of a given size.
package net.minecraft.core.particles;

/**
 * Scale is kept as given; the game clamps it to 0.01 to 4.
 */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    @Override
    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }
}
