/*
 * Checks what the mod registers at start: 15 items, 6 entity types and 9 sounds under its
 * namespace, default attributes for three pillager types, and the tab's items in order along with
 * its title. It also checks that a held musket and the four cuirassier armor pieces give the
 * player the expected attack speed, attack range and armor. Both tests use one shared booted game.
 */
package com.eltanor.musket.registry;

import static com.eltanor.musket.registry.ModItems.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.TestGame;
import java.util.List;
import java.util.stream.StreamSupport;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;

class RegistrationTest {
    static final Game game = TestGame.boot(RegistrationTest.class);

    static long modEntries(Registry<?> registry) {
        // Only keys in the mod's namespace count, so vanilla entries in the same registry don't
        // affect the totals.
        return StreamSupport.stream(registry.keySet().spliterator(), false)
                .filter(id -> id.getNamespace().equals(NapoleonicMusket.MOD_ID)).count();
    }

    @Test
    void theStartRegistersItemsEntitiesSoundsAndTheTab() {
        assertEquals(List.of(15L, 6L, 9L), List.of(modEntries(BuiltInRegistries.ITEM),
                modEntries(BuiltInRegistries.ENTITY_TYPE), modEntries(BuiltInRegistries.SOUND_EVENT)));
        for (var type : List.of(ModEntities.PILLAGER_FUSILIER, ModEntities.PILLAGER_SAPPER, ModEntities.PILLAGER_CUIRASSIER))
            assertNotNull(FabricDefaultAttributeRegistry.get(type), type.toString());
        // List equality also checks the order in which the tab shows the items.
        assertEquals(List.of(MUSKET, PISTOL, MUSKET_BALL, MUSKET_BARREL, MUSKET_STOCK, CANNON, CANNONBALL, CANNON_SHELL,
                CANISTER_SHOT, CUIRASSIER_HELMET, CUIRASSIER_CUIRASS, CUIRASSIER_BREECHES, CUIRASSIER_BOOTS,
                CUIRASSIER_CAPARISON, PILLAGER_CUIRASSIER_SPAWN_EGG),
                ModTabs.MUSKET_TAB.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals("Napoleonic Musket", ModTabs.MUSKET_TAB.getDisplayName().getString());
    }

    @Test
    void theMusketCarriesItsBayonetAndTheArmorItsDefense() {
        var player = game.player;
        player.setItemSlot(MAINHAND, new ItemStack(MUSKET));
        player.setItemSlot(HEAD, new ItemStack(CUIRASSIER_HELMET));
        player.setItemSlot(CHEST, new ItemStack(CUIRASSIER_CUIRASS));
        player.setItemSlot(LEGS, new ItemStack(CUIRASSIER_BREECHES));
        player.setItemSlot(FEET, new ItemStack(CUIRASSIER_BOOTS));
        // The musket's attack speed comes through the main hand slot.
        assertEquals(1.1, player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
        // The range is read from the item's component, not from the player.
        assertEquals(3.75f, new ItemStack(MUSKET).get(DataComponents.ATTACK_RANGE).maxRange());
        // Armor summed over the helmet, cuirass, breeches and boots worn together.
        assertEquals(17.0, player.getAttributeValue(Attributes.ARMOR), 1e-6);
    }
}
