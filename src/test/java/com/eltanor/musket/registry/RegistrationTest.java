package com.eltanor.musket.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.TestGame;

import java.util.List;
import java.util.stream.StreamSupport;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

class RegistrationTest {

    private static Game game;

    @BeforeAll
    static void start() {
        game = TestGame.boot(RegistrationTest.class);
    }

    private static long modEntries(Registry<?> registry) {
        return StreamSupport.stream(registry.keySet().spliterator(), false)
                .filter(id -> id.getNamespace().equals(NapoleonicMusket.MOD_ID)).count();
    }

    @Test
    void theStartRegistersItemsEntitiesSoundsAndTheTab() {
        assertEquals(15, modEntries(BuiltInRegistries.ITEM));
        assertEquals(6, modEntries(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(9, modEntries(BuiltInRegistries.SOUND_EVENT));
        assertNotNull(FabricDefaultAttributeRegistry.get(ModEntities.PILLAGER_FUSILIER));
        assertNotNull(FabricDefaultAttributeRegistry.get(ModEntities.PILLAGER_SAPPER));
        assertNotNull(FabricDefaultAttributeRegistry.get(ModEntities.PILLAGER_CUIRASSIER));

        List<Item> shown = ModTabs.MUSKET_TAB.getDisplayItems().stream().map(ItemStack::getItem).toList();
        assertEquals(List.of(ModItems.MUSKET, ModItems.PISTOL, ModItems.MUSKET_BALL, ModItems.MUSKET_BARREL,
                ModItems.MUSKET_STOCK, ModItems.CANNON, ModItems.CANNONBALL, ModItems.CANNON_SHELL,
                ModItems.CANISTER_SHOT, ModItems.CUIRASSIER_HELMET, ModItems.CUIRASSIER_CUIRASS,
                ModItems.CUIRASSIER_BREECHES, ModItems.CUIRASSIER_BOOTS, ModItems.CUIRASSIER_CAPARISON,
                ModItems.PILLAGER_CUIRASSIER_SPAWN_EGG), shown);
        assertEquals("Napoleonic Musket", ModTabs.MUSKET_TAB.getDisplayName().getString());
    }

    @Test
    void theMusketCarriesItsBayonetAndTheArmorItsDefense() {
        var player = game.player;
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.MUSKET));
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.CUIRASSIER_HELMET));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.CUIRASSIER_CUIRASS));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.CUIRASSIER_BREECHES));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.CUIRASSIER_BOOTS));

        assertEquals(7.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(1.1, player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
        assertEquals(3.75f, new ItemStack(ModItems.MUSKET).get(DataComponents.ATTACK_RANGE).maxRange());
        assertEquals(17.0, player.getAttributeValue(Attributes.ARMOR), 1e-6);
    }
}
