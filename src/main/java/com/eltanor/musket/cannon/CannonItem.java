/*
 * Places a cannon entity where an item is used on a block: the entity is built on the block next
 * to the clicked face, facing the player's yaw, and placement fails if it would overlap anything.
 * Only the server spawns it, plays the placing sound, emits the place event and uses up one item.
 * The tooltip adds four fixed translated lines.
 */
package com.eltanor.musket.cannon;

import com.eltanor.musket.registry.ModEntities;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

public class CannonItem extends Item {
    public CannonItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The bottom centre of the neighbouring block, so clicking the top of a block at y=63 puts
        // the cannon on the floor of y=64, centred in that column.
        Vec3 pos = Vec3.atBottomCenterOf(context.getClickedPos().relative(context.getClickedFace()));
        Player player = context.getPlayer();

        CannonEntity cannon = new CannonEntity(ModEntities.CANNON, level);
        float yaw = player != null ? player.getYRot() : 0.0F;
        // The entity must be positioned before the collision test, because its bounding box
        // follows its position.
        cannon.snapTo(pos.x, pos.y, pos.z, yaw, 0.0F);
        // This check runs on both client and server, so both sides refuse a blocked spot.
        if (!level.noCollision(cannon, cannon.getBoundingBox())) {
            return InteractionResult.FAIL;
        }
        if (level instanceof ServerLevel server) {
            server.addFreshEntity(cannon);
            server.playSound(null, pos.x, pos.y, pos.z, SoundEvents.ANVIL_PLACE, SoundSource.BLOCKS, 0.6F, 0.6F);
            server.gameEvent(player, GameEvent.ENTITY_PLACE, pos);
            ItemStack stack = context.getItemInHand();
            // A use with no player always uses up the item; a player with infinite materials keeps
            // it.
            if (player == null || !player.hasInfiniteMaterials()) {
                stack.shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip,
                                TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltip, flag);
        // Adds the keys ending .1 to .4, in order.
        for (int i = 1; i <= 4; i++) {
            tooltip.accept(Component.translatable("tooltip.napoleonic-musket.cannon." + i).withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
