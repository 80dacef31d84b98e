// Stand-in for Minecraft's Item: known by its id alone.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public record Item(Identifier id) {
}
