// Stand-in for the game's ClientLevel: the client's copy of the world, filled by the host's tracker.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** Adds a copy the server sent; one already there with that id is replaced. */
    public void addEntity(Entity entity) {
        Entity old = getEntity(entity.getId());
        if (old != null && old != entity) {
            removeEntity(old.getId(), Entity.RemovalReason.DISCARDED);
        }
        addToLevel(entity);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = entities.remove(id);
        if (entity != null) {
            entity.remove(reason);
        }
    }

    /** The client hears only sounds played for its own player. */
    @Override
    protected boolean heard(Entity except) {
        Minecraft minecraft = Minecraft.getInstance();
        return except != null && minecraft != null && except == minecraft.player;
    }
}
