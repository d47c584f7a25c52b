// Stand-in for the game's render type: how a submission would be drawn, by name and texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}
