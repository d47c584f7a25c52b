// Stand-in for the animation library's item renderer: animates one item's stacks per frame.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoItem;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.DefaultedGeoModel;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.geckolib.util.GeckoLibUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class GeoItemRenderer<T extends Item & GeoItem> implements GeoRenderer<T, GeoItemRenderer.RenderData, GeoRenderState> {

    /** What an item frame is about: the stack, how it is shown, and who holds it (if anyone). */
    public record RenderData(ItemStack itemStack, ItemDisplayContext renderPerspective, @Nullable ItemOwner itemOwner) {}

    protected final T animatable;
    protected final GeoModel<T> model;
    private final List<GeoRenderLayer<T, RenderData, GeoRenderState>> renderLayers = new ArrayList<>();
    @Nullable
    private RenderPassInfo<GeoRenderState> lastRenderPass;

    /** Uses the defaulted item model named after the item's id. */
    public GeoItemRenderer(T item) {
        this(item, new DefaultedGeoModel<>(BuiltInRegistries.ITEM.getKey(item)) {
            @Override
            protected String subtype() {
                return "item";
            }
        });
    }

    public GeoItemRenderer(T item, GeoModel<T> model) {
        this.animatable = item;
        this.model = model;
    }

    public GeoItemRenderer<T> withRenderLayer(GeoRenderLayer<T, RenderData, GeoRenderState> layer) {
        renderLayers.add(layer);
        return this;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public List<GeoRenderLayer<T, RenderData, GeoRenderState>> getRenderLayers() {
        return Collections.unmodifiableList(renderLayers);
    }

    /** Captures the display perspective for perspective-aware items. */
    @Override
    public void captureDefaultRenderState(T item, RenderData relatedObject, GeoRenderState renderState, float partialTick) {
        if (item.isPerspectiveAware()) {
            renderState.addGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE, relatedObject.renderPerspective());
        }
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<GeoRenderState> renderPassInfo, BoneSnapshots snapshots) {
    }

    /**
     * The host's per-frame call for one stack of this renderer's item: the animation pass for the
     * stack's instance (its id, or one shared instance while it has none) over {@code boneNames}.
     * The result is kept ({@link #getLastRenderPass()}).
     */
    public RenderPassInfo<GeoRenderState> renderFrame(ItemStack stack, ItemDisplayContext perspective,
                                                      @Nullable ItemOwner owner, float partialTick,
                                                      Collection<String> boneNames) {
        if (stack.getItem() != animatable) {
            throw new IllegalArgumentException(stack + " is not drawn by this renderer");
        }
        long id = stack.getOrDefault(GeckoLibUtil.STACK_ID, Long.MAX_VALUE);
        lastRenderPass = runRenderPass(animatable, new RenderData(stack, perspective, owner),
                new GeoRenderState.Impl(), id, partialTick, boneNames);
        return lastRenderPass;
    }

    @Nullable
    public RenderPassInfo<GeoRenderState> getLastRenderPass() {
        return lastRenderPass;
    }
}
