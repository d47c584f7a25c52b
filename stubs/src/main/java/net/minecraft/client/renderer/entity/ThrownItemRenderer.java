// Stand-in for the game's thrown item renderer: shows the projectile's item as a scaled sprite.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;

public class ThrownItemRenderer<T extends ThrowableItemProjectile> extends EntityRenderer<T, ThrownItemRenderState> {
    private static final int FULL_BRIGHT = 0xF000F0;
    private final float scale;
    private final boolean fullBright;

    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.scale = scale;
        this.fullBright = fullBright;
    }

    @Override
    public ThrownItemRenderState createRenderState() {
        return new ThrownItemRenderState();
    }

    @Override
    public void extractRenderState(T entity, ThrownItemRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.item = entity.getItem().copy();
    }

    @Override
    public void submit(ThrownItemRenderState state, PoseStack pose, SubmitNodeCollector collector) {
        if (state.item.isEmpty()) {
            return;
        }
        pose.pushPose();
        pose.scale(scale, scale, scale);
        collector.submitItem(state.item, pose, fullBright ? FULL_BRIGHT : state.lightCoords);
        pose.popPose();
    }
}
