package com.github.evmetro.itemcounter.client;

/**
 * The choices on the settings pages; lower-cased, their names are the game's ids.
 */
public class ItemTypeEnums {

	// NONE is no item, so its line is not drawn.
	public enum ItemMaterial {
		/**
		 * Declaration order is the order a dropdown lists and a cycle steps through, so reordering
		 * changes the settings screen.
		 */
		NONE, POTION, SPLASH_POTION, LINGERING_POTION, TIPPED_ARROW, ARROW, SPECTRAL_ARROW, ENDER_PEARL,
		GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE, TOTEM_OF_UNDYING, EXPERIENCE_BOTTLE, FIREWORK_ROCKET, COBWEB
	}

	// Each is also its effect's id, once countItems renames instant_health and instant_damage.
	public enum PotionType {
		HEALING, HARMING, REGENERATION, STRENGTH, POISON, WEAKNESS, SLOWNESS, FIRE_RESISTANCE,
		WATER_BREATHING, NIGHT_VISION, INVISIBILITY, SLOW_FALLING
	}

	public enum PotionForm {
		ANY, REGULAR, SPLASH, LINGERING
	}

	public enum ScreenCorners {
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
	}
}
