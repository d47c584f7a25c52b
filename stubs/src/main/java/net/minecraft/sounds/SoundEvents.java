// Stand-in for the game's sound events, written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ANVIL_PLACE = register("block.anvil.place");
    public static final SoundEvent WOOD_STEP = register("block.wood.step");
    public static final SoundEvent TNT_PRIMED = register("entity.tnt.primed");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = Registry.registerForHolder(
            BuiltInRegistries.SOUND_EVENT, Identifier.withDefaultNamespace("entity.generic.explode"),
            SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("entity.generic.explode")));
    public static final SoundEvent SPEAR_ATTACK = register("item.spear.attack");
    public static final SoundEvent SPEAR_HIT = register("item.spear.hit");
    public static final SoundEvent SPEAR_USE = register("item.spear.use");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep");
    public static final SoundEvent PILLAGER_AMBIENT = register("entity.pillager.ambient");
    public static final SoundEvent PILLAGER_CELEBRATE = register("entity.pillager.celebrate");
    public static final SoundEvent PILLAGER_HURT = register("entity.pillager.hurt");
    public static final SoundEvent PILLAGER_DEATH = register("entity.pillager.death");
    public static final SoundEvent ARMOR_EQUIP_IRON = register("item.armor.equip_iron");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
