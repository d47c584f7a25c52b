/*
 * Renders evokers with the vanilla evoker model and animations but swaps in this mod's texture and
 * adds a bicorne layer; the layer is handed a function that returns the model's root part and its
 * head part.
 */
package com.eltanor.musket.client;

import com.eltanor.musket.NapoleonicMusket;

import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EvokerRenderer;
import net.minecraft.client.renderer.entity.state.EvokerRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.illager.SpellcasterIllager;

/**
 * Vanilla Evoker model, Napoleonic coat and bicorne.
 */
public class NapoleonicEvokerRenderer<T extends SpellcasterIllager>
        extends EvokerRenderer<T> {

    private static final Identifier TEXTURE =
            NapoleonicMusket.id("textures/entity/napoleonic_evoker.png");

    public NapoleonicEvokerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        addLayer(new BicorneLayer<>(this, model -> List.of(model.root(), model.getHead()), -10.0F, 1.0F));
    }

    @Override
    public Identifier getTextureLocation(EvokerRenderState state) {
        // Every evoker gets this same texture whatever the render state holds, so no per-entity
        // skin choice happens here.
        return TEXTURE;
    }
}
