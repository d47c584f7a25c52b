// Stand-in for the animation library's armor renderer: animates a worn piece on its wearer's render state.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoItem;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.geckolib.util.GeckoLibUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class GeoArmorRenderer<T extends Item & GeoItem, R extends HumanoidRenderState>
        implements GeoRenderer<T, GeoArmorRenderer.RenderData, R> {

    /** What an armor frame is about: the worn stack and its slot. */
    public record RenderData(ItemStack itemStack, EquipmentSlot slot) {}

    protected final GeoModel<T> model;
    private final List<GeoRenderLayer<T, RenderData, R>> renderLayers = new ArrayList<>();
    @Nullable
    private RenderPassInfo<R> lastRenderPass;

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoArmorRenderer<T, R> withRenderLayer(GeoRenderLayer<T, RenderData, R> layer) {
        renderLayers.add(layer);
        return this;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public List<GeoRenderLayer<T, RenderData, R>> getRenderLayers() {
        return Collections.unmodifiableList(renderLayers);
    }

    /** Captures the slot the piece is worn in. */
    @Override
    public void captureDefaultRenderState(T item, RenderData relatedObject, R renderState, float partialTick) {
        renderState.addGeckolibData(DataTickets.EQUIPMENT_SLOT, relatedObject.slot());
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
    }

    /**
     * The host's per-frame call for a worn stack: the animation pass on the wearer's render state
     * over {@code boneNames}. The result is kept ({@link #getLastRenderPass()}).
     */
    @SuppressWarnings("unchecked")
    public RenderPassInfo<R> renderFrame(ItemStack stack, EquipmentSlot slot, R wearerState, float partialTick,
                                         Collection<String> boneNames) {
        long id = stack.getOrDefault(GeckoLibUtil.STACK_ID, Long.MAX_VALUE);
        lastRenderPass = runRenderPass((T) stack.getItem(), new RenderData(stack, slot), wearerState, id,
                partialTick, boneNames);
        return lastRenderPass;
    }

    @Nullable
    public RenderPassInfo<R> getLastRenderPass() {
        return lastRenderPass;
    }
}
