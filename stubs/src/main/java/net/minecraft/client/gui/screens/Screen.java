// Stand-in for Minecraft's Screen: a menu that gets the mouse and keys while it is open.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	protected final Minecraft minecraft = Minecraft.getInstance();
	protected final Font font = minecraft.font;

	protected Screen(Component title) {
		this.title = title;
	}

	public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		return false;
	}

	public boolean charTyped(char character, int modifiers) {
		return false;
	}

	// 256 is Escape
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Escape always closes here; the game's Screen first checks shouldCloseOnEsc and also
		// moves focus on Tab.
		if (keyCode == 256) onClose();
		return keyCode == 256;
	}

	public void onClose() {
		minecraft.setScreen(null);
	}
}
