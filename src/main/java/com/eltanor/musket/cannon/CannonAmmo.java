package com.eltanor.musket.cannon;

import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.registry.ModItems;

import java.util.Locale;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Munición del cañón leída del inventario: lo que se dispara es lo que hay en
 * la mano o, si no, el primer tipo disponible. Cada disparo gasta además
 * pólvora según la configuración. En creativo no se descuenta nada.
 */
public enum CannonAmmo {
	NONE(0),
	ROUND_SHOT(1),
	SHELL(2),
	CANISTER(3);

	/** Índice estable del tipo de munición. */
	public final int id;

	CannonAmmo(int id) {
		this.id = id;
	}

	/**
	 * Unknown ids fall back to NONE rather than throwing.
	 */
	public static CannonAmmo byId(int id) {
		for (CannonAmmo ammo : values()) {
			if (ammo.id == id) {
				return ammo;
			}
		}
		return NONE;
	}

	public Item item() {
		// NONE maps to AIR so callers always get a non-null item.
		return switch (this) {
			case ROUND_SHOT -> ModItems.CANNONBALL;
			case SHELL -> ModItems.CANNON_SHELL;
			case CANISTER -> ModItems.CANISTER_SHOT;
			case NONE -> Items.AIR;
		};
	}

	public String translationKey() {
		return "ammo.napoleonic-musket." + name().toLowerCase(Locale.ROOT);
	}

	public static CannonAmmo of(ItemStack stack) {
		for (CannonAmmo ammo : values()) {
			// NONE is skipped because its item is AIR, which an empty hand would match.
			if (ammo != NONE && stack.is(ammo.item())) {
				return ammo;
			}
		}
		return NONE;
	}

	/**
	 * Tipo que se carga: el de la mano, o el primero disponible en el inventario
	 * (bala sólida, granada, metralla); en creativo, la bala sólida por defecto.
	 */
	public static CannonAmmo choose(Player player) {
		CannonAmmo held = of(player.getMainHandItem());
		if (held != NONE) {
			return held;
		}
		// In creative mode with no ammo in hand, round shot is chosen even if none is carried.
		if (player.hasInfiniteMaterials()) {
			return ROUND_SHOT;
		}
		// The fallback order is fixed: round shot, then shell, then canister.
		for (CannonAmmo ammo : new CannonAmmo[] { ROUND_SHOT, SHELL, CANISTER }) {
			if (count(player, ammo.item()) > 0) {
				return ammo;
			}
		}
		return NONE;
	}

	/** ¿Tiene pólvora suficiente para un disparo? (Creativo: sí.) */
	public static boolean hasGunpowder(Player player) {
		if (player.hasInfiniteMaterials()) {
			return true;
		}
		int need = MusketConfig.get().cannonGunpowderPerShot;
		// With cannonGunpowderPerShot at 0 or below, this is always true.
		return count(player, Items.GUNPOWDER) >= need;
	}

	/** Cantidad del ítem dado en el inventario. */
	public static int count(Player player, Item item) {
		int total = 0;
		Inventory inventory = player.getInventory();
		// Every slot of the inventory container is summed, not just the hotbar.
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack slot = inventory.getItem(i);
			if (slot.is(item)) {
				total += slot.getCount();
			}
		}
		return total;
	}

	/** Consume munición + pólvora de una carga. Creativo: nada que descontar. */
	public static boolean consume(Player player, CannonAmmo ammo) {
		if (player.hasInfiniteMaterials()) {
			return true;
		}
		int gunpowder = MusketConfig.get().cannonGunpowderPerShot;
		// Both amounts are checked before anything is taken, so a failed shot never removes only
		// one of them.
		if (count(player, ammo.item()) < 1 || count(player, Items.GUNPOWDER) < gunpowder) {
			return false;
		}
		remove(player, ammo.item(), 1);
		remove(player, Items.GUNPOWDER, gunpowder);
		return true;
	}

	private static void remove(Player player, Item item, int amount) {
		Inventory inventory = player.getInventory();
		// The loop stops once the amount is met. For example, taking 3 from stacks of 2 and 5
		// leaves 0 and 4.
		for (int i = 0; i < inventory.getContainerSize() && amount > 0; i++) {
			ItemStack slot = inventory.getItem(i);
			if (slot.is(item)) {
				int taken = Math.min(amount, slot.getCount());
				slot.shrink(taken);
				amount -= taken;
			}
		}
	}
}
