// Stand-in for Minecraft's MobEffect, known by its id alone.
package net.minecraft.world.effect;

public class MobEffect {
}
