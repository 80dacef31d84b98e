// Stand-in for Minecraft's Items: the items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
	public static final Item AIR = get("air");
	public static final Item POTION = get("potion");
	public static final Item SPLASH_POTION = get("splash_potion");
	public static final Item LINGERING_POTION = get("lingering_potion");
	public static final Item TIPPED_ARROW = get("tipped_arrow");

	/**
	 * Reads items from the registry; Minecraft's Items registers them instead.
	 */
	private static Item get(String id) {
		return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
	}
}
