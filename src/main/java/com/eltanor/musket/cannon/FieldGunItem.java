/*
 * Gives the base cannon item a FieldGunEntity built from the registered K13 entity type, and the
 * suffix "field_gun_k13" as its tooltip key.
 */
package com.eltanor.musket.cannon;

import com.eltanor.musket.registry.ModEntities;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Item that places a K13 field gun ({@link FieldGunEntity}).
 */
public class FieldGunItem extends CannonItem {

    public FieldGunItem(Properties properties) {
        super(properties);
    }

    @Override
    protected CannonEntity createGun(Level level) {
        return new FieldGunEntity(ModEntities.FIELD_GUN_K13, level);
    }

    @Override
    protected String tooltipKey() {
        return "field_gun_k13";
    }

}
