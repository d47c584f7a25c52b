// Stand-in for the game's UseOnContext: an item used on a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final ItemStack itemStack;
    private final BlockHitResult hitResult;

    /**
     * The hand only picks the item here, while the game's class also keeps it for getHand.
     */
    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this.level = player.level();
        this.player = player;
        this.itemStack = player.getItemInHand(hand);
        this.hitResult = hitResult;
    }

    public Level getLevel() {
        return level;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemInHand() {
        return itemStack;
    }

    public BlockPos getClickedPos() {
        return hitResult.getBlockPos();
    }

    public Direction getClickedFace() {
        return hitResult.getDirection();
    }
}
