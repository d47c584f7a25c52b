// Stand-in for the game's entity renderer: captures a render state for a frame.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    /**
     * Empty here, unlike the game's, which fills position, light and invisibility.
     */
    public void extractRenderState(T entity, S state, float partialTick) {
    }
}
