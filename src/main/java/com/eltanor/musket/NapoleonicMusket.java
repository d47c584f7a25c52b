/*
 * Runs once at mod startup on both sides. It loads the configuration first, then registers sounds,
 * items, entities, creative tabs and common networking. Last, it hooks the bayonet and musket
 * server logic and logs a ready message.
 */
package com.eltanor.musket;

import com.eltanor.musket.bayonet.BayonetServer;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.network.ModNetworking;
import com.eltanor.musket.registry.ModEntities;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.registry.ModSounds;
import com.eltanor.musket.registry.ModTabs;
import com.eltanor.musket.server.MusketServer;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Registro y arranque común del mod (lado servidor y cliente). */
public class NapoleonicMusket implements ModInitializer {

	/**
	 * Used both as the logger name and as the namespace for every identifier built by id.
	 */
	public static final String MOD_ID = "napoleonic-musket";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Builds a namespaced identifier, e.g. id("musket") yields napoleonic-musket:musket.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		MusketConfig.load();
		ModSounds.init();
		ModItems.init();
		ModEntities.init();
		ModTabs.init();
		ModNetworking.initCommon();
		// Mecánica de combate cuerpo a cuerpo (estocada y carga).
		BayonetServer.init();
		MusketServer.init();
		LOGGER.info("Napoleonic Musket listo: ¡a cargar y apuntar!");
	}
}
