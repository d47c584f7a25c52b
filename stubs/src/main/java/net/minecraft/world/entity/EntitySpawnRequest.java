// Stand-in for the game's entity spawn request: what an EntityType.create call is asked for.
package net.minecraft.world.entity;

public record EntitySpawnRequest(EntitySpawnReason reason) {
}
