// Stand-in for the game's Blocks: the few blocks of the host's flat world.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    public static final Block AIR = register("air", new Block(0.0F, 0.0F, false, false, FluidState.EMPTY));
    public static final Block STONE = register("stone", new Block(1.5F, 6.0F, true, true, FluidState.EMPTY));
    public static final Block DIRT = register("dirt", new Block(0.5F, 0.5F, true, true, FluidState.EMPTY));
    public static final Block GLASS = register("glass", new Block(0.3F, 0.3F, true, false, FluidState.EMPTY));
    public static final Block OBSIDIAN = register("obsidian", new Block(50.0F, 1200.0F, true, true, FluidState.EMPTY));
    public static final Block BEDROCK = register("bedrock", new Block(-1.0F, 3600000.0F, true, true, FluidState.EMPTY));
    public static final Block WATER = register("water", new Block(100.0F, 100.0F, false, false, FluidState.WATER_SOURCE));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
