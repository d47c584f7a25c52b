/*
 * Static helpers that act as the joined player at a cannon: they reach the game through
 * Game.get(), set the client hit result and press keyUse for one tick, so each action takes the
 * same client input path as a real click. place, load, said and heard read results back from the
 * level and the player. reset puts keys, riding, entities, inventory, position, recorded sounds,
 * messages and explosions back into a known state between tests.
 */
package com.eltanor.musket.cannon;

import com.eltanor.musket.client.MusketInput;
import com.eltanor.musket.registry.ModItems;
import net.minecraft.client.*;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;
import standin.*;

/** Test helper: the joined player at a cannon. */
public final class Crew {
    public static Options keys() { return Game.get().minecraft.options; }

    public static ServerPlayer p() { return Game.get().player; }

    public static void click(HitResult h) {
        Game.get().minecraft.hitResult = h;
        keys().keyUse.press();
        Game.get().tick();
        keys().keyUse.release();
    }

    /**
     * The hit result needs the client's copy of the entity, since the click is handled on the
     * client.
     */
    public static void use(Entity e) { click(new EntityHitResult(Tracker.clientCopy(e))); }

    public static void sneakUse(Entity e) {
        // setDown holds sneak through the tick that use runs.
        keys().keyShift.setDown(true);
        use(e);
        keys().keyShift.release();
    }

    public static ItemStack hold(Item item, int n) {
        p().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, n));
        return p().getMainHandItem();
    }

    /** Uses a cannon item on the ground under (x, z): the newest cannon. */
    public static CannonEntity place(double x, double z) {
        hold(ModItems.CANNON, 1);
        // Hits the top face of the block under (x, z), so the cannon stands at y 0.
        click(new BlockHitResult(new Vec3(x, 0, z), Direction.UP, BlockPos.containing(x, -1, z), false));
        // reduce keeps the last cannon in the level's list, so a refused placement returns the one
        // placed before.
        return (CannonEntity) Game.get().level.getAllEntities().stream().filter(CannonEntity.class::isInstance)
                .reduce((a, b) -> b).orElse(null);
    }

    public static CannonEntity load(CannonEntity c, Item ammo) {
        // Creative keeps the ammo; use already ticks once, so getLoadTotal() - 1 more ticks finish
        // the load exactly, then the hand is emptied.
        p().getAbilities().instabuild = true;
        hold(ammo, 1);
        use(c);
        Game.get().tick(c.getLoadTotal() - 1);
        p().getAbilities().instabuild = false;
        hold(ammo, 0);
        return c;
    }

    public static String said() { return p().messages.get(p().messages.size() - 1).getString(); }

    public static long heard(SoundEvent s) { return Game.get().level.sounds.stream().filter(x -> x.sound() == s).count(); }

    public static void reset() {
        Game g = Game.get();
        Options o = keys();
        for (KeyMapping k : new KeyMapping[] { o.keyUse, o.keyAttack, o.keyUp, o.keyDown, o.keyLeft, o.keyRight,
                o.keyShift, MusketInput.RELOAD }) {
            // Releases and drains queued clicks so no press carries into the next test.
            k.release();
            while (k.consumeClick()) ;
        }
        ServerPlayer p = p();
        p.stopRiding();
        p.getAbilities().instabuild = false;
        p.setHealth(20);
        // Every entity but the player is discarded, including cannons, balls and drops.
        g.level.getAllEntities().stream().filter(e -> e != p).forEach(Entity::discard);
        // Empties the 36 main inventory slots.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, ItemStack.EMPTY);
        g.tick(16); // lets a camera shake run out
        p.snapTo(0.5, 0, 0.5, 0, 0);
        g.minecraft.player.setYRot(0);
        g.tick();
        p.messages.clear();
        g.level.sounds.clear();
        g.level.explosions.clear();
    }
}
