// Stand-in for the game's thrown item renderer (never drawn here).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;

public class ThrownItemRenderer<T extends ThrowableItemProjectile> extends EntityRenderer<T, EntityRenderState> {
    /**
     * Scale and full brightness are ignored here.
     */
    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }
}
