// Stand-in for Minecraft's GuiGraphicsExtractor: draws nothing, but records each text and item
// at the screen position that pose() makes of it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;

public class GuiGraphicsExtractor {
	public final List<String> lines = new ArrayList<>();
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

	public Matrix3x2fStack pose() {
		return pose;
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		lines.add("text " + at(x, y) + " #" + Integer.toHexString(color) + " shadow=" + shadow + " " + text);
	}

	public void item(ItemStack stack, int x, int y) {
		PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
		lines.add("item " + at(x, y) + " " + stack.getItem().id() + (contents == null ? "" : " " + contents.potion().get().getRegisteredName()));
	}

	private String at(int x, int y) {
		Vector2f position = pose.transformPosition(x, y, new Vector2f());
		return position.x + " " + position.y;
	}
}
