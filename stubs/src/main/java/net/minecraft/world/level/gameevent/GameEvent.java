// Stand-in for the game's GameEvent: a named vibration a level records when emitted.
package net.minecraft.world.level.gameevent;

public final class GameEvent {
    /**
     * The game keeps these events as registry holders that carry a radius; here each is only a
     * name.
     */
    public static final GameEvent BLOCK_DESTROY = new GameEvent("block_destroy");
    public static final GameEvent ENTITY_PLACE = new GameEvent("entity_place");
    public static final GameEvent EXPLODE = new GameEvent("explode");
    public static final GameEvent PRIME_FUSE = new GameEvent("prime_fuse");
    public static final GameEvent PROJECTILE_SHOOT = new GameEvent("projectile_shoot");

    private final String name;

    private GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
