// Stand-in for Minecraft's MobEffectInstance: an effect at a level.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public record MobEffectInstance(Holder<MobEffect> getEffect, int getAmplifier) {
}
