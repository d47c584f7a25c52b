// Stand-in for the animation library's armor renderer: animates a worn piece.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoItem;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.util.GeckoLibUtil;

import java.util.Collection;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The model is taken but not kept: nothing here draws. */
public class GeoArmorRenderer<T extends Item & GeoItem, R extends HumanoidRenderState>
        implements GeoRenderer<T, GeoArmorRenderer.RenderData, R> {

    public record RenderData(ItemStack itemStack, EquipmentSlot slot) {}

    public GeoArmorRenderer(GeoModel<T> model) {
    }

    @Override
    public void captureDefaultRenderState(T item, RenderData relatedObject, R renderState, float partialTick) {
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
    }

    /** The host's per-frame call for a worn stack: the animation pass on the wearer's render state. */
    @SuppressWarnings("unchecked")
    public RenderPassInfo<R> renderFrame(ItemStack stack, EquipmentSlot slot, R wearerState, float partialTick,
                                         Collection<String> boneNames) {
        long id = stack.getOrDefault(GeckoLibUtil.STACK_ID, Long.MAX_VALUE);
        return runRenderPass((T) stack.getItem(), new RenderData(stack, slot), wearerState, id,
                partialTick, boneNames);
    }
}
