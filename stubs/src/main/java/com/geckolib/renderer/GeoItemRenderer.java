// Stand-in for the animation library's item renderer: animates one item's stacks per frame.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoItem;
import com.geckolib.constant.DataTickets;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.geckolib.util.GeckoLibUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class GeoItemRenderer<T extends Item & GeoItem> implements GeoRenderer<T, GeoItemRenderer.RenderData, GeoRenderState> {

    public record RenderData(ItemStack itemStack, ItemDisplayContext renderPerspective, @Nullable ItemOwner itemOwner) {}

    protected final T animatable;
    private final List<GeoRenderLayer<T, RenderData, GeoRenderState>> renderLayers = new ArrayList<>();

    public GeoItemRenderer(T item) {
        this.animatable = item;
    }

    public GeoItemRenderer<T> withRenderLayer(GeoRenderLayer<T, RenderData, GeoRenderState> layer) {
        renderLayers.add(layer);
        return this;
    }

    public List<GeoRenderLayer<T, RenderData, GeoRenderState>> getRenderLayers() {
        return Collections.unmodifiableList(renderLayers);
    }

    @Override
    public void captureDefaultRenderState(T item, RenderData relatedObject, GeoRenderState renderState, float partialTick) {
        if (item.isPerspectiveAware()) {
            renderState.addGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE, relatedObject.renderPerspective());
        }
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<GeoRenderState> renderPassInfo, BoneSnapshots snapshots) {
    }

    /** The host's per-frame call for a stack (one shared instance while it has no id). */
    public RenderPassInfo<GeoRenderState> renderFrame(ItemStack stack, ItemDisplayContext perspective,
                                                      @Nullable ItemOwner owner, float partialTick,
                                                      Collection<String> boneNames) {
        if (stack.getItem() != animatable) {
            throw new IllegalArgumentException(stack + " is not drawn by this renderer");
        }
        long id = stack.getOrDefault(GeckoLibUtil.STACK_ID, Long.MAX_VALUE);
        return runRenderPass(animatable, new RenderData(stack, perspective, owner),
                new GeoRenderState.Impl(), id, partialTick, boneNames);
    }
}
