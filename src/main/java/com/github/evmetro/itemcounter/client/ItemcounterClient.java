/*
 * Sets up the client side of the mod: it loads saved settings, declares every overlay option,
 * registers OverlayRenderer::render as the last HUD element, and then marks startup as done.
 * createConfig declares options in groups and orders them. It then replaces settings with the
 * result of cleanup and registers configSaved as the autosave handler. configSaved keeps the menu
 * consistent: numLines hides the item groups past the chosen count, and each materialN shows or
 * hides that line's potion options. The static settings field is read by OverlayRenderer and
 * ModMenuAPI, so it must be assigned before either of them runs.
 */
package com.github.evmetro.itemcounter.client;

import com.github.evmetro.itemcounter.client.ItemTypeEnums.ItemMaterial;
import com.github.evmetro.settingsmanager.client.Settings;
import com.github.evmetro.settingsmanager.client.Settings.BooleanFormat;
import com.github.evmetro.settingsmanager.client.Settings.EnumDisplayType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ItemcounterClient implements ClientModInitializer {

	/**
	 * Shared logger, statically imported by OverlayRenderer.
	 */
	public static final Logger console = LogManager.getLogger("ItemCounter");
	public static Settings settings;
	/**
	 * Stays false while createConfig replays configSaved, so refreshGui is only called once
	 * startup has finished.
	 */
	public static boolean isStarted = false;

	@Override
	public void onInitializeClient() {
		console.info("[ItemCounter] Loading config...");
		settings = new Settings().setup("ItemCounter", "ItemCounter");
		settings.loadFromFile();

		// Must run after setup because it declares options on settings, reads them back and calls
		// configSaved.
		createConfig();

		// Registered after the config exists, since render reads settings on every frame.
		HudElementRegistry.addLast(Identifier.parse("itemcounter"), OverlayRenderer::render);

		isStarted = true;
		console.info("ItemCounter is now loaded!");
	}
	
	private void createConfig() {
		String mainPage = "Item Counter Settings";
		
		// render only checks whether the chosen constant's name contains RIGHT or BOTTOM; any
		// other corner keeps the top-left padding.
		settings.add("posAnchor", mainPage, "Position Settings", 
					 ItemTypeEnums.ScreenCorners.TOP_RIGHT, "Position Anchor", 
					 "The corner of the screen to place the overlay in", 
					 ItemTypeEnums.ScreenCorners.class, EnumDisplayType.CYCLE);


		// The range 0 to 10 matches the ten item groups built below. render sizes its arrays from
		// this value, so 0 draws nothing.
		settings.addSlider("numLines", mainPage, "none", 
						   3, "Number of Item Types",
						   "The number of items displayed on the item counter" +
						   "\n\n\n§c§lNOTE: This setting autosaves. Changing it will reset all unsaved settings.", 
						   0, 10, 1, true);

		settings.addSlider("scale", mainPage, "none", 
						    1.5f, "Overlay Scale", 
							"The size of the overlay" +
							"\n\nNote: The scale is proportional to the gui size, so changing the gui size will have the same effect as changing this setting", 
							0.5f, 4f, 0.1f);

		// render replaces every {num} with the line's count; a format without {num} shows the same
		// text on every line.
		settings.add("textFormat", mainPage, "none",
					 "x{num}", "Text Format",
					 "How to display the number of items on screen" +
					 "\n\nNote: {num} will be replaced with the number of items of that type in your inventory");
						

		// -- Position Settings --
		settings.addSlider("Xpadding", mainPage, "Position Settings", 
						   10, "X Offset", 
						   "The distance from the overlay to the border of the screen", 
						   0, 300, 1);

		settings.addSlider("Ypadding", mainPage, "Position Settings", 
						   10, "Y Offset", 
						   "The distance from the overlay to the border of the screen", 
						   0, 150, 1);
		

		// -- Style Settings --
		settings.addColor("textCol", mainPage, "Style Settings", 
						  0xffffffff, "Text Color", 
						  "The color of the text in the overlay");
		

		settings.add("isChroma", mainPage, "Style Settings",
					 false, "Chroma Overlay", 
					 "Render the overlay as chroma (rainbow) rather than a solid color", 
					 BooleanFormat.TICKBOX);
		
		settings.addSlider("chromaDuration", mainPage, "Style Settings", 
						   4f, "Chroma Speed", 
						   "The number of seconds for each loop of the chroma effect", 
						   0.1f, 20f, 0.1f);

		settings.orderOptions(mainPage, "Style Settings", new String[] { "textCol", "isChroma", "chromaDuration" });

		settings.add("shadow", mainPage, "Style Settings",
					 true, "Text Shadow", 
					 "Renders a text shadow on the text in the overlay", 
					 BooleanFormat.TICKBOX);

		// -- Item Settings --
		for (int i = 1; i < 11; i++) {
			// Keys material1 to material10 must match the regex in configSaved and the group names
			// that the numLines handler hides.
			settings.add("material" + i, mainPage, "Item " + i + " Settings", 
						 ItemTypeEnums.ItemMaterial.NONE, "Item Type", 
						 "The item type to track on line" + i + 							// description
						 "\n\n§cNote: If using a potion, close and reopen the menu to update it§r", 
						 ItemTypeEnums.ItemMaterial.class, Settings.EnumDisplayType.DROPDOWN, true);
		}

		for (int i = 1; i < 11; i++) {
			settings.add("potionType" + i, mainPage, "Item " + i + " Settings", 
						 ItemTypeEnums.PotionType.HEALING, "Potion Type", 
						 "The type of potion to track on line" + i, 
						 ItemTypeEnums.PotionType.class, Settings.EnumDisplayType.DROPDOWN);
		}

		for (int i = 1; i < 11; i++) {
			settings.add("potionDur" + i, mainPage, "Item " + i + " Settings", 
						 false, "Require Long Duration", 
						 "Only count potions that have an extended duration from redstone", 
						 BooleanFormat.TICKBOX);
		}

		for (int i = 1; i < 11; i++) {
			settings.add("potionStr" + i, mainPage, "Item " + i + " Settings", 
						 false, "Require Level 2", 
						 "Only count potions that have a level 2 effect from glowstone", 
						 BooleanFormat.TICKBOX);
		}

		for (int i = 1; i < 11; i++) {
			settings.add("potionForm" + i, mainPage, "Item " + i + " Settings", 
						 ItemTypeEnums.PotionForm.ANY, "Required Potion Form", 
						 "Only count potions that are drinkable/splash/lingering, or any", 
						 ItemTypeEnums.PotionForm.class, Settings.EnumDisplayType.CYCLE);
		}

		// -- Ordering --

	    settings.orderGroups(mainPage, 
						     new String[] { "Style Settings", "Position Settings", "Item 1 Settings", "Item 2 Settings", "Item 3 Settings", 
						    		 	 	"Item 4 Settings", "Item 5 Settings", "Item 6 Settings", "Item 7 Settings", "Item 8 Settings", 
						    		 	 	"Item 9 Settings", "Item 10 Settings" });

		settings.orderOptions(mainPage, "none", new String[] { "numLines", "scale", "textFormat" });

	    for (int i = 1; i < 11; i++) {
	    	settings.orderOptions(mainPage, "Item " + i + " Settings", new String[] { "material" + i, "potionType" + i, "potionForm" + i, "potionDur" + i, "potionStr" + i });
	    }
	    

		// cleanup returns the object that replaces the field, so autosave registration and the
		// replay below must come after it.
		settings = settings.cleanup();
		settings.registerAutoSaveEvent(this::configSaved);
		// Replaying the handler for the loaded values puts group and option visibility in the
		// state it would reach after a save.
		configSaved("numLines", settings.get("numLines", 0));
		for (int i = 1; i < 11; i++) {
			configSaved("material" + i, settings.get("material" + i, ItemMaterial.class));
		}
	}

	/**
	 * The auto save handler for the config
	 * @param id The name of the setting that was saved
	 * @param val The value that was saved for that option
	 */
	private void configSaved(String id, Object val) {
		// For example, numLines 3 shows Item 1 to 3 Settings and hides groups 4 to 10.
		if (id.equals("numLines")) {
			int numLines = (int) val;
			for (int i = 1; i < 11; i++) {
				if (i > numLines) {
					settings.hideGroup("Item " + i + " Settings", "Item Counter Settings");
				} else {
					settings.showGroup("Item " + i + " Settings", "Item Counter Settings");
				}
			}

			// Skipped during the initial replay, before isStarted is set.
			if (isStarted) settings.refreshGui();
		}

		// matches() needs the whole id to match, so only material1 to material10 pass; ids like
		// material11 fall through.
		if (id.matches("material([1-9]|10)")) {
			ItemMaterial itemMat;
			try {
				// If the value is not an ItemMaterial, the handler returns without changing
				// visibility.
				itemMat = (ItemMaterial) val;
			} catch (Exception e) {
				return;
			}

			int num = Integer.parseInt(id.replace("material", ""));

			String itemString;
			try {
				// A null material throws here and is ignored the same way.
				itemString = itemMat.name().toLowerCase();
			} catch (Exception e) {
				return;
			}
			
			Item item;
			try {
				// The enum constant's name, lower-cased, is used as the item path under the
				// minecraft namespace.
				item = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("minecraft", itemString));
			} catch (Exception e) {
				return;
			}

			// Bottled potions use all four potion options.
			if (item.equals(Items.POTION) || item.equals(Items.LINGERING_POTION) || item.equals(Items.SPLASH_POTION)) {
				settings.show("potionType" + num);
				settings.show("potionDur" + num);
				settings.show("potionStr" + num);
				settings.show("potionForm" + num);
			} else if (item.equals(Items.TIPPED_ARROW)) {
				settings.show("potionType" + num);
				settings.show("potionDur" + num);
				settings.show("potionStr" + num);
				settings.hide("potionForm" + num);
			} else {
				settings.hide("potionType" + num);
				settings.hide("potionDur" + num);
				settings.hide("potionStr" + num);
				settings.hide("potionForm" + num);
			}
		}
	}
}
