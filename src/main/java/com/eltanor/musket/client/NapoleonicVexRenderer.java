/*
 * Renders vexes with the vanilla model and adds a bicorne layer fed the model root and the root's
 * child part looked up by the name "head".
 */
package com.eltanor.musket.client;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VexRenderer;

/**
 * Vanilla Vex model, Napoleonic coat and bicorne.
 */
public class NapoleonicVexRenderer extends VexRenderer {

    public NapoleonicVexRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        addLayer(new BicorneLayer<>(this, model -> {
            ModelPart root = model.root();
            return List.of(root, root.getChild("head"));
        }, -5.0F, 0.45F));
    }
}
