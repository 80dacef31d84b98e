// Stand-in for Minecraft's PotionContents: the potion a bottle or arrow holds, if any, and its effects.
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Optional<Holder<Potion>> potion, List<MobEffectInstance> getAllEffects) {
	public PotionContents(Holder<Potion> potion) {
		this(potion, false);
	}

	public PotionContents(Holder<Potion> potion, boolean effectsOnly) {
		this(effectsOnly ? Optional.empty() : Optional.of(potion), potion.value().effects());
	}
}
