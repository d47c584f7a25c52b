package com.eltanor.musket.bayonet;

import com.geckolib.animatable.GeoItem;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.item.MusketItem;
import com.eltanor.musket.network.ModNetworking;
import com.eltanor.musket.network.MusketActionPayload;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.state.MusketStates;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.PiercingWeapon;

/**
 * Lado servidor del combate cuerpo a cuerpo con la bayoneta:
 *
 * <ul>
 *   <li><b>Estocada</b> ({@code stab}): ataque perforante con el mosquete en la
 *       mano principal, con su propio enfriamiento.</li>
 *   <li><b>Carga</b> con sprint: impacto cinético vía {@link KineticWeapon}
 *       mientras se mantiene el sprint, con velocidad extra. Un enfriamiento
 *       posterior evita el spam.</li>
 * </ul>
 */
public final class BayonetServer {

	/** Ticks acumulados cargando, por jugador (sin entrada = no está cargando). */
	private static final Map<UUID, Integer> CHARGE_TICKS = new ConcurrentHashMap<>();

	/** {@code gameTime} hasta el que la carga del jugador está en cooldown. */
	private static final Map<UUID, Long> CHARGE_COOLDOWN_UNTIL = new ConcurrentHashMap<>();

	/** {@code gameTime} hasta el que la estocada del jugador está en cooldown. */
	private static final Map<UUID, Long> STAB_COOLDOWN_UNTIL = new ConcurrentHashMap<>();

	/**
	 * A single shared thrust definition that every player's stab uses. It plays the spear attack
	 * and hit sounds.
	 */
	private static final PiercingWeapon THRUST = new PiercingWeapon(
			true, false, Optional.of(SoundEvents.SPEAR_ATTACK), Optional.of(SoundEvents.SPEAR_HIT));

	/** Carga al estilo lanza, creada una vez a partir de la configuración. */
	private static KineticWeapon charge;

	/**
	 * This is built lazily on first use and then cached. Config changes made after the first
	 * charge do not reach it. The first speed condition needs chargeMinSpeed + 4, so with a min
	 * speed of 2 it needs a speed of 6.
	 */
	private static KineticWeapon chargeWeapon() {
		if (charge == null) {
			MusketConfig cfg = MusketConfig.get();
			int maxTicks = cfg.chargeMaxTicks;
			charge = new KineticWeapon(10, 3,
					KineticWeapon.Condition.ofAttackerSpeed(maxTicks, cfg.chargeMinSpeed + 4.0f),
					KineticWeapon.Condition.ofAttackerSpeed(maxTicks, cfg.chargeMinSpeed),
					KineticWeapon.Condition.ofRelativeSpeed(maxTicks, cfg.chargeMinSpeed),
					0.38f, cfg.chargeDamageMultiplier,
					Optional.of(SoundEvents.SPEAR_USE), Optional.of(SoundEvents.SPEAR_HIT));
		}
		return charge;
	}

	public static void init() {
		ServerTickEvents.END_SERVER_TICK.register(BayonetServer::tick);
		// Clears the maps and synced state on disconnect, so no cooldown or charge entry outlives
		// the session.
		ServerPlayConnectionEvents.DISCONNECT
				.register((handler, server) -> forget(handler.player.getUUID()));
	}

	/** Acción de combate recibida del cliente: 0 estocada, 1 iniciar carga, 2 detener carga. */
	public static void handleAction(ServerPlayer player, int action) {
		// Unknown action codes from the client are ignored.
		switch (action) {
			case MusketActionPayload.STAB -> stab(player);
			case MusketActionPayload.CHARGE_START -> startCharge(player);
			case MusketActionPayload.CHARGE_STOP -> stopCharge(player);
			default -> { }
		}
	}

	/** Devuelve el mosquete solo si es lo que el jugador tiene en la mano principal. */
	private static ItemStack heldMusket(ServerPlayer player) {
		ItemStack mainHand = player.getMainHandItem();
		// Only the main hand counts. A musket held in the offhand yields EMPTY, and every action
		// then does nothing.
		return mainHand.is(ModItems.MUSKET) ? mainHand : ItemStack.EMPTY;
	}

	private static void stab(ServerPlayer player) {
		ItemStack musket = heldMusket(player);
		if (musket.isEmpty()) {
			return;
		}
		// Sin estocada mientras se usa el ítem, en espectador o con los bits de estado 0xb activos.
		if (player.isUsingItem() || player.isSpectator()
				|| (MusketStates.get(player) & 0xb) != 0) {
			return;
		}
		long now = player.level().getGameTime();
		if (now < STAB_COOLDOWN_UNTIL.getOrDefault(player.getUUID(), 0L)) {
			return;
		}
		// The cooldown is recorded before the attack. With now = 200 and stabCooldownTicks = 10,
		// stabs are rejected until tick 210.
		STAB_COOLDOWN_UNTIL.put(player.getUUID(), now + MusketConfig.get().stabCooldownTicks);
		THRUST.attack(player, EquipmentSlot.MAINHAND);
		triggerAnim(player, musket, "bayonet_thrust");
	}

	private static void startCharge(ServerPlayer player) {
		ItemStack musket = heldMusket(player);
		UUID id = player.getUUID();
		// A second start while a charge is already active is ignored. This keeps the tick counter
		// from resetting.
		if (musket.isEmpty() || CHARGE_TICKS.containsKey(id)) {
			return;
		}
		if (player.isUsingItem() || player.isSpectator()
				|| (MusketStates.get(player) & 0xa) != 0) {
			return;
		}
		// Sin sprint no hay carga: la acción se convierte en una estocada.
		if (!player.isSprinting()) {
			// The stab still applies its own cooldown and checks, including the 0xb mask.
			stab(player);
			return;
		}
		long now = player.level().getGameTime();
		// The cooldown only blocks the charge start. The player sees a grey overlay message, and
		// the stab is not attempted.
		if (now < CHARGE_COOLDOWN_UNTIL.getOrDefault(id, 0L)) {
			player.sendOverlayMessage(Component.translatable("message.napoleonic-musket.bayonet_cooldown")
					.withStyle(ChatFormatting.GRAY));
			return;
		}
		// An entry in CHARGE_TICKS is what marks the charge as active. The tick loop starts
		// counting from 0.
		CHARGE_TICKS.put(id, 0);
		setCharging(player, true);
		chargeWeapon().makeSound(player);
	}

	private static void stopCharge(ServerPlayer player) {
		UUID id = player.getUUID();
		// The cooldown is set only when a charge was actually active, so repeated stop messages do
		// not extend it.
		if (CHARGE_TICKS.remove(id) != null) {
			CHARGE_COOLDOWN_UNTIL.put(id, player.level().getGameTime() + MusketConfig.get().chargeCooldownTicks);
			setCharging(player, false);
		}
	}

	/** Cada tick: avanza las cargas activas y aplica el impacto cinético. */
	private static void tick(MinecraftServer server) {
		MusketConfig cfg = MusketConfig.get();
		// ConcurrentHashMap iterators are weakly consistent. Removing entries through stopCharge
		// or it.remove() during this loop does not throw.
		Iterator<Map.Entry<UUID, Integer>> it = CHARGE_TICKS.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<UUID, Integer> entry = it.next();
			ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
			// The player is offline but the entry remains. Only the server-side state is cleared,
			// because there is no connection to sync it to.
			if (player == null) { // se fue mientras cargaba
				it.remove();
				MusketStates.setServer(entry.getKey(), MusketStates.CHARGING, false);
				continue;
			}
			ItemStack musket = heldMusket(player);
			int ticks = entry.getValue() + 1;
			// Jumping while airborne ends the charge. Being in the air without the jump input does
			// not.
			boolean jumping = player.getLastClientInput().jump() && !player.onGround();
			boolean able = !musket.isEmpty() && player.isSprinting() && !jumping
					&& !player.isUsingItem() && player.isAlive()
					&& ticks <= cfg.chargeMaxTicks;
			if (!able) {
				stopCharge(player);
				continue;
			}
			entry.setValue(ticks);
			// A 5-tick Speed effect is renewed every tick, so it fades shortly after the charge
			// ends.
			player.addEffect(new MobEffectInstance(MobEffects.SPEED, 5, cfg.chargeSpeedAmplifier, false, false, true));
			// remainingDurationLeft = useDuration - ticks transcurridos de carga.
			chargeWeapon().damageEntities(musket, musket.getUseDuration(player) - ticks,
					player, EquipmentSlot.MAINHAND);
		}
	}

	private static void setCharging(ServerPlayer player, boolean on) {
		// State index 1 is the charging flag. The disconnect path clears the same index with
		// MusketStates.setServer.
		ModNetworking.setState(player, MusketStates.CHARGING, on);
	}

	/** Si el jugador mantiene una carga activa. */
	public static boolean isCharging(ServerPlayer player) {
		return CHARGE_TICKS.containsKey(player.getUUID());
	}

	/** Dispara la animación dada en el controlador "action", sincronizada a los clientes. */
	private static void triggerAnim(ServerPlayer player, ItemStack musket, String animation) {
		if (player.level() instanceof ServerLevel level
				&& musket.getItem() instanceof MusketItem item) {
			item.triggerAnim(player, GeoItem.getOrAssignId(musket, level), MusketItem.ACTION_CONTROLLER, animation);
		}
	}

	private static void forget(UUID id) {
		CHARGE_TICKS.remove(id);
		CHARGE_COOLDOWN_UNTIL.remove(id);
		STAB_COOLDOWN_UNTIL.remove(id);
		MusketStates.clearServer(id);
	}

	private BayonetServer() {
	}
}
