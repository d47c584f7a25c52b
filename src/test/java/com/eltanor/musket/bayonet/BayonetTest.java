package com.eltanor.musket.bayonet;

import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.client.MusketInput;
import com.eltanor.musket.network.MusketActionPayload;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.state.MusketStates;
import com.geckolib.animatable.GeoItem;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Game;

class BayonetTest {
    static final Game game = TestGame.boot(BayonetTest.class, "{\"chargeMaxTicks\": 12, \"chargeCooldownTicks\": 20}");
    final Options keys = game.minecraft.options;
    Horse horse;

    @BeforeEach
    void setUp() {
        game.player.snapTo(0.5, 0.0, 0.5, 0.0F, 20.0F);
        game.minecraft.player.setYRot(0.0F);
        game.minecraft.player.setXRot(20.0F);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MUSKET));
        game.tick(25); // past every cooldown
        horse = new Horse(EntityTypes.HORSE, game.level);
        game.level.addFreshEntity(horse);
        game.level.sounds.clear();
    }

    void releaseKeys() {
        for (var key : new KeyMapping[] {keys.keyUp, keys.keySprint, keys.keyJump, MusketInput.BAYONET}) {
            key.release();
        }
    }

    @AfterEach
    void tearDown() {
        releaseKeys();
        game.tick(2);
        horse.discard();
        game.player.getInventory().setSelectedSlot(0);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        game.player.messages.clear();
        game.tick();
    }

    /** Puts the horse still 2.5 blocks ahead, stabs and returns the damage it took. */
    float stab() {
        horse.snapTo(0.5, 0.0, game.player.getZ() + 2.5, 180.0F, 0.0F);
        horse.setDeltaMovement(Vec3.ZERO);
        float before = horse.getHealth();
        MusketInput.BAYONET.press();
        game.tick();
        MusketInput.BAYONET.release();
        game.tick();
        return before - horse.getHealth();
    }

    void startCharge() {
        keys.keyUp.setDown(true);
        keys.keySprint.setDown(true);
        MusketInput.BAYONET.press();
        game.tick();
    }

    boolean charging() {
        return MusketStates.has(game.player, MusketStates.CHARGING) && BayonetServer.isCharging(game.player);
    }

    boolean heard(SoundEvent sound) {
        return game.level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    @Test
    void theBayonetKeyStabsWhatIsInFront() {
        ItemStack musket = game.player.getMainHandItem();
        assertEquals(7.0F, stab(), 1e-4F);
        assertTrue(heard(SoundEvents.SPEAR_ATTACK) && heard(SoundEvents.SPEAR_HIT));
        assertEquals("bayonet_thrust", ModItems.MUSKET.getAnimatableInstanceCache()
                .getManagerForId(GeoItem.getOrAssignId(musket, game.level))
                .getAnimationControllers().get("action").getTriggeredAnimation());
    }

    @Test
    void aStabNeedsAFreeMusketInTheMainHandAndWaitsForItsCooldown() {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PISTOL));
        assertEquals(0.0F, stab(), "pistol");
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.MUSKET));
        assertEquals(0.0F, stab(), "offhand");
        game.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MUSKET));
        game.player.setSpectator(true);
        assertEquals(0.0F, stab(), "spectator");
        game.player.setSpectator(false);
        game.player.startUsingItem(InteractionHand.MAIN_HAND);
        assertEquals(0.0F, stab(), "using");
        game.player.stopUsingItem();
        MusketInput.SHOULDER.press();
        game.tick();
        MusketInput.SHOULDER.release();
        assertTrue(MusketStates.has(game.player, MusketStates.SHOULDERED));
        assertEquals(0.0F, stab(), "shouldered");
        MusketInput.SHOULDER.press();
        game.tick();
        MusketInput.SHOULDER.release();

        assertEquals(7.0F, stab(), 1e-4F);
        game.tick(10); // 12 ticks after the first: the horse could be hurt again, the cooldown (14) holds
        assertEquals(0.0F, stab(), "cooldown");
        game.tick(2);
        assertEquals(7.0F, stab(), 1e-4F);
    }

    @Test
    void sprintingWithTheKeyHeldChargesUntilItIsReleased() {
        horse.snapTo(0.5, 0.0, 5.0, 180.0F, 0.0F);
        startCharge();
        assertTrue(charging());
        assertTrue(heard(SoundEvents.SPEAR_USE));
        assertTrue(game.player.hasEffect(MobEffects.SPEED));
        game.tick(5);
        assertTrue(MusketStates.has(game.minecraft.player, MusketStates.CHARGING));
        assertEquals(53.0F - 7.0F * 1.15F, horse.getHealth(), 1e-3F);
        assertTrue(heard(SoundEvents.SPEAR_HIT));

        MusketInput.BAYONET.release();
        game.tick(2);
        assertFalse(charging());
        assertFalse(MusketStates.has(game.minecraft.player, MusketStates.CHARGING));
        game.tick(5);
        assertFalse(game.player.hasEffect(MobEffects.SPEED));
    }

    @Test
    void aChargeEndsAsTheRulesSayAndThenCoolsDown() {
        Runnable[] enders = {
                () -> keys.keyUp.setDown(false), // stops sprinting
                () -> keys.keyJump.setDown(true),
                () -> game.player.setHealth(0.0F),
                () -> game.player.getInventory().setSelectedSlot(1) // musket put away, key still held
        };
        for (int i = 0; i < enders.length; i++) {
            startCharge();
            assertTrue(charging());
            enders[i].run();
            game.tick();
            assertFalse(charging(), "ender " + i);
            game.player.setHealth(20.0F);
            game.player.getInventory().setSelectedSlot(0);
            keys.keyJump.release();
            MusketInput.BAYONET.release();
            game.tick(25);
        }

        startCharge(); // runs out after chargeMaxTicks (12); a second start halfway does not restart it
        game.tick(5);
        ClientPlayNetworking.send(new MusketActionPayload(1));
        game.tick(6);
        assertTrue(charging());
        game.tick();
        assertFalse(charging());

        MusketInput.BAYONET.release();
        game.tick();
        startCharge();
        assertFalse(charging());
        Component message = game.player.messages.get(game.player.messages.size() - 1);
        assertEquals(Component.translatable("message.napoleonic-musket.bayonet_cooldown").getString(), message.getString());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.GRAY), message.getStyle().getColor());
    }

    @Test
    void aDisconnectForgetsTheChargeAndTheCooldowns() {
        UUID id = game.player.getUUID();
        assertEquals(7.0F, stab(), 1e-4F);
        startCharge();
        rejoin(id);
        assertFalse(charging());
        assertEquals(0, MusketStates.get(game.player));
        assertEquals(7.0F, stab(), 1e-4F, "stab cooldown forgotten");

        startCharge();
        MusketInput.BAYONET.release();
        game.tick();
        rejoin(id);
        startCharge();
        assertTrue(charging(), "charge cooldown forgotten");
    }

    void rejoin(UUID id) {
        releaseKeys();
        game.disconnect();
        game.join();
        game.player.setUUID(id);
        game.minecraft.player.setUUID(id);
        game.minecraft.player.setXRot(20.0F);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MUSKET));
        horse.invulnerableTime = 0;
        game.tick(); // the client copy gets the musket
    }
}
