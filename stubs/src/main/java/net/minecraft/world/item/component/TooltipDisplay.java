// Stand-in for the game's TooltipDisplay component: whether a tooltip is hidden.
package net.minecraft.world.item.component;

/**
 * Only the hidden flag is kept here; the game's component also holds a set of hidden components.
 */
public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
