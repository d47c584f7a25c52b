// Stand-in for the game's crossbow item; the mod only tells it apart from other items.
package net.minecraft.world.item;

/**
 * Has none of the game crossbow's loading or firing.
 */
public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
