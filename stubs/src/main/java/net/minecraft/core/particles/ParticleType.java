// Stand-in for the game's ParticleType: a registered kind of particle.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleType<T extends ParticleOptions> {
    @Override
    public String toString() {
        Object id = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return id != null ? id.toString() : "unregistered_particle";
    }
}
