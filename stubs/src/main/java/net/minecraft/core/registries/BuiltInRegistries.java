// Stand-in for Minecraft's registries of the items the counter tracks, and of potions.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;

public final class BuiltInRegistries {
	public static final Registry<Item> ITEM = new Registry<>();
	public static final Registry<Potion> POTION = new Registry<>();

	static {
		// Only these items exist here, unlike the game, so other ids give air.
		for (String id : ("air potion splash_potion lingering_potion tipped_arrow arrow spectral_arrow ender_pearl golden_apple"
				+ " enchanted_golden_apple totem_of_undying experience_bottle firework_rocket cobweb").split(" ")) {
			ITEM.register(Identifier.parse(id), new Item(Identifier.parse(id)));
		}
		// potion[=effect][:strong_ amplifier]; all but instant ones have a long_ variant.
		for (String row : ("healing=instant_health:1 harming=instant_damage:1 regeneration:1 strength:1 poison:1 slowness:3"
				+ " weakness fire_resistance water_breathing night_vision invisibility slow_falling").split(" ")) {
			String[] cells = row.split("[=:]");
			String potion = cells[0];
			Holder<MobEffect> effect = new Holder.Reference<>(Identifier.parse(row.contains("=") ? cells[1] : potion), new MobEffect());
			addPotion(potion, effect, 0);
			if (!row.contains("=")) addPotion("long_" + potion, effect, 0);
			if (row.contains(":")) addPotion("strong_" + potion, effect, Integer.parseInt(cells[cells.length - 1]));
		}
	}

	private static void addPotion(String id, Holder<MobEffect> effect, int amplifier) {
		POTION.register(Identifier.parse(id), new Potion(List.of(new MobEffectInstance(effect, amplifier))));
	}
}
