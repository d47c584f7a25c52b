/*
 * Tests the musket ball projectile: it hits the first entity in line and stops, it hits blocks
 * with sound, particles and glass breaking that depend on config and mob griefing, and it slows
 * and falls each tick until its lifetime runs out. mob places a vindicator in the shared level.
 * shoot fires a ball owned by any living shooter and ticks once before returning, so each ball has
 * already made its first move.
 */
package com.eltanor.musket.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.registry.*;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.illager.Vindicator;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.gamerules.GameRules;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The musket ball (issue 4, job 3). */
class MusketBallEntityTest {
    static final Game g = TestGame.boot(MusketBallEntityTest.class);

    static Vindicator mob(double x, double z) {
        Vindicator mob = new Vindicator(EntityTypes.VINDICATOR, g.level);
        mob.setPos(x, 0, z);
        g.level.addFreshEntity(mob);
        return mob;
    }

    static MusketBallEntity shoot(LivingEntity owner, double dy) {
        MusketBallEntity ball = new MusketBallEntity(g.level, owner, new ItemStack(ModItems.MUSKET_BALL));
        // Fires along the normalized (0, dy, 1) direction at speed 7 with no inaccuracy; with dy 0
        // that is straight along +z.
        ball.shoot(0, dy, 1, 7, 0);
        g.level.addFreshEntity(ball);
        g.tick();
        return ball;
    }

    @Test
    void aFiredBallHitsTheFirstEntityOnItsPath() {
        // Two vindicators stand in line on +z, the first at z 6 and the second 3 blocks behind it.
        Vindicator first = mob(0.5, 6), second = mob(0.5, 9);
        ItemStack gun = new ItemStack(ModItems.MUSKET);
        gun.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.ofNonEmpty(List.of(new ItemStack(ModItems.MUSKET_BALL))));
        g.player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        // Lets the held, loaded gun reach the client before the attack key is pressed.
        g.tick();
        g.minecraft.options.keyAttack.press();
        g.tick();
        g.minecraft.options.keyAttack.release();
        // A vindicator's 24 health minus the expected 16 damage.
        assertEquals(24 - 16, first.getHealth(), 1e-4);
        assertTrue(first.getLastDamageSource().is(ModEntities.MUSKET_BALL_DAMAGE));
        assertSame(g.player, first.getLastDamageSource().getEntity());
        assertTrue(first.getDeltaMovement().z > 0.3, "knocked along the flight");
        // The second vindicator is untouched because the ball ends at the first hit.
        assertEquals(24, second.getHealth());
        assertTrue(g.level.getAllEntities().stream().noneMatch(e -> e instanceof MusketBallEntity && !e.isRemoved()));
        first.discard();
        second.discard();
        g.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void blockHitsShowImpactAndShatterGlassOnlyWhenAllowed() {
        Vindicator owner = mob(20.5, 0.5);
        Object[][] cases = {{owner, Blocks.GLASS, "{}", true, true}, {g.player, Blocks.STONE, "{}", true, false},
                {g.player, Blocks.GLASS, "{\"bulletBreaksGlass\": false}", true, false},
                {owner, Blocks.GLASS, "{}", false, false}, {g.player, Blocks.GLASS, "{}", false, true}};
        for (Object[] c : cases) {
            LivingEntity shooter = (LivingEntity) c[0];
            // The block is placed from the shooter's x, so the vindicator is moved back each round
            // in case it walked.
            owner.setPos(20.5, 0, 0.5);
            TestGame.reloadConfig((String) c[2]);
            g.level.getGameRules().set(GameRules.MOB_GRIEFING, (Boolean) c[3]);
            // One block up at z 5, in the path of a ball fired along +z from the shooter.
            BlockPos pos = BlockPos.containing(shooter.getX(), 1, 5);
            g.level.setBlock(pos, ((Block) c[1]).defaultBlockState(), 3);
            g.level.sounds.clear();
            MusketBallEntity ball = shoot(shooter, 0);
            // The row's text labels each failed assertion.
            String name = List.of(c).toString();
            assertTrue(ball.isRemoved(), name);
            assertEquals(c[4], g.level.getBlockState(pos).isAir(), name);
            // Impact sound and particles of the hit block are expected whether or not the block
            // broke.
            assertTrue(g.level.sounds.stream().anyMatch(s -> s.sound() == ModSounds.BALL_IMPACT), name);
            assertTrue(g.level.particles.stream().anyMatch(p -> p.options() instanceof net.minecraft.core.particles.BlockParticleOption b
                    && b.state().is((Block) c[1])), name);
            g.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
        owner.discard();
        // Puts back the game rule and config that other tests expect.
        g.level.getGameRules().set(GameRules.MOB_GRIEFING, true);
        TestGame.reloadConfig("{}");
    }

    @Test
    void aBallFallsWithDragAndExpiresAfterItsLifetime() {
        // With dy 1 the ball climbs at 45 degrees, 7 / sqrt(2) or about 4.95 per tick on y and z.
        MusketBallEntity ball = shoot(g.player, 1);
        var v = ball.getDeltaMovement();
        g.tick();
        var w = ball.getDeltaMovement();
        assertEquals(v.x * 0.998, w.x, 1e-6);
        // Each tick multiplies motion by 0.998 and then takes 0.006 off y; for example, 4.9497
        // becomes 4.9398 - 0.006 = 4.9338.
        assertEquals(v.y * 0.998 - 0.006, w.y, 1e-6);
        // The ball has now had 80 ticks, counting the one in shoot and the one above; it must
        // still exist, and must be gone after the next.
        g.tick(78);
        assertFalse(ball.isRemoved());
        g.tick();
        assertTrue(ball.isRemoved());
    }
}
