// Stand-in for the game's thrown item render state: the item shown as a sprite.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class ThrownItemRenderState extends EntityRenderState {
    public ItemStack item = ItemStack.EMPTY;
}
