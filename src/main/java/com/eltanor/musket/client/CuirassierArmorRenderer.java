/*
 * Renders CuirassierArmorItem pieces on humanoid render states with GeckoLib. The model is an
 * anonymous DefaultedGeoModel built from the mod's "cuirassier" id. Its subtype is overridden
 * inline, so no separate model class is needed.
 */
package com.eltanor.musket.client;

import com.geckolib.model.DefaultedGeoModel;
import com.geckolib.renderer.GeoArmorRenderer;
import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.item.CuirassierArmorItem;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class CuirassierArmorRenderer
        extends GeoArmorRenderer<CuirassierArmorItem, HumanoidRenderState> {

    public CuirassierArmorRenderer() {
        // The "armor" subtype selects the armor variant of the cuirassier model assets.
        super(new DefaultedGeoModel<CuirassierArmorItem>(
                NapoleonicMusket.id("cuirassier")) {
            @Override
            protected String subtype() {
                return "armor";
            }
        });
    }
}
