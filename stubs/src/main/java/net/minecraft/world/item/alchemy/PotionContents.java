// Stand-in for Minecraft's PotionContents: the potion a bottle or arrow holds.
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Holder<Potion> holder) {
	public Optional<Holder<Potion>> potion() {
		return Optional.of(holder);
	}

	public Iterable<MobEffectInstance> getAllEffects() {
		return holder.value().effects();
	}
}
