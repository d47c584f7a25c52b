// Stand-in for the game's player-like render state: a humanoid state that knows its entity's id.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
    public int id;
}
