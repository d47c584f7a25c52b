// Stand-in for the game's spawn reasons, written from the mod's calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, COMMAND, SPAWN_ITEM_USE, JOCKEY, EVENT, CONVERSION, LOAD
}
