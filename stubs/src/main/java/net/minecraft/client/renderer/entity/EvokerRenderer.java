// Stand-in for the game's evoker renderer: the illager model with the evoker's skin.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.renderer.entity.state.EvokerRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.illager.SpellcasterIllager;

public class EvokerRenderer<T extends SpellcasterIllager>
        extends LivingEntityRenderer<T, EvokerRenderState, IllagerModel<EvokerRenderState>> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/illager/evoker.png");

    /**
     * Adds no held-item layer, unlike the game's evoker renderer.
     */
    public EvokerRenderer(EntityRendererProvider.Context context) {
        super(context, new IllagerModel<>(IllagerModel.createBodyLayer().bakeRoot()), 0.5F);
    }

    @Override
    public EvokerRenderState createRenderState() {
        return new EvokerRenderState();
    }

    @Override
    public Identifier getTextureLocation(EvokerRenderState state) {
        return TEXTURE;
    }
}
