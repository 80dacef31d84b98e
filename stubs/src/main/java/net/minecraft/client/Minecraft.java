// Stand-in for the Minecraft client: the player, the font, the window and the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public LocalPlayer player = new LocalPlayer(new Inventory());
	public final Font font = new Font();
	public Screen screen;
	/**
	 * Fixed here; the real size follows resizing.
	 */
	private final Window window = new Window(427, 240);

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public Window getWindow() {
		return window;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
	}
}
