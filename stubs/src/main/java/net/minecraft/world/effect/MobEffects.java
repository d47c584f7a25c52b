// Stand-in for the game's status effects, written from the mod's calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT,
            Identifier.withDefaultNamespace("speed"), new MobEffect());

    private MobEffects() {
    }
}
