// Stand-in for the game's spellcasting illager base (no spells are cast here).
package net.minecraft.world.entity.monster.illager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class SpellcasterIllager extends AbstractIllager {
    protected SpellcasterIllager(EntityType<? extends SpellcasterIllager> type, Level level) {
        super(type, level);
    }
}
