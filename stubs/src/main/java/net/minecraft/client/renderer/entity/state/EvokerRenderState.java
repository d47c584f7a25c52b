// Stand-in for the game's evoker render state.
package net.minecraft.client.renderer.entity.state;

public class EvokerRenderState extends LivingEntityRenderState {
}
