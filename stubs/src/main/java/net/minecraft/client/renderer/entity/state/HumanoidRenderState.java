// Stand-in for the game's humanoid render state: which arm leads and what it holds.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState extends LivingEntityRenderState {
    public HumanoidArm mainArm = HumanoidArm.RIGHT;
    public ItemStack mainHandItem = ItemStack.EMPTY;

    public ItemStack getMainHandItemStack() {
        return mainHandItem;
    }
}
