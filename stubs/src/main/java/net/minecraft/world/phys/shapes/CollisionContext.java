// Stand-in for the game's CollisionContext: who asks about block shapes (the host's shapes ignore it).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}
