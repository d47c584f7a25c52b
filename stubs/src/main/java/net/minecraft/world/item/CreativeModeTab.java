// Stand-in for the game's creative inventory tab: a title, an icon and the items listeners add to it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
    }

    public Component getDisplayName() {
        return displayName;
    }

    /** Builds the contents shown in the tab itself, in the order the output listeners add them. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        Output output = (stack, visibility) -> {
            if (visibility != TabVisibility.SEARCH_TAB_ONLY) items.add(stack);
        };
        // Only listeners fill the tab; the game's tab first lists its own generated items.
        BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(this).ifPresent(
                key -> CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output));
        return items;
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        SEARCH_TAB_ONLY
    }

    /** Receives the stacks a tab lists. */
    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);
    }

    public static class Builder {
        private Component displayName = Component.empty();

        public Builder title(Component title) {
            this.displayName = title;
            return this;
        }

        /** The icon is not drawn here, so it is not kept. */
        public Builder icon(Supplier<ItemStack> icon) {
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }
}
