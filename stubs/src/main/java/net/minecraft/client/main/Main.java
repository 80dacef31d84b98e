// Stand-in for the game's start: loads the mod from fabric.mod.json as Fabric does, then plays it
// host events from standard input, one a line: give <item> [count] [potion [effects]],
// frame [mouseX mouseY], menu, click <x> <y> [button], type <text>, key enter|backspace|escape.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;

public class Main {
	public static void main(String[] args) throws Exception {
		System.setProperty("log4j2.level", "INFO");
		JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json")))
				.getAsJsonObject().getAsJsonObject("entrypoints");
		// Entries must be class names with a no-argument constructor, and each array must exist;
		// Fabric also takes adapter objects and lets keys be left out.
		for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(entrypoint)).onInitialize();
		for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(entrypoint)).onInitializeClient();

		Minecraft minecraft = Minecraft.getInstance();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// There are no ticks or continuous frames: the HUD and screen draw only on a frame line.
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			switch (words[0]) {
				case "give" -> {
					ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(words[1])), number(words, 2, 1));
					if (words.length > 3) stack.set(DataComponents.POTION_CONTENTS, new PotionContents(BuiltInRegistries.POTION.get(Identifier.parse(words[3])).orElseThrow(), words.length > 4));
					minecraft.player.getInventory().add(stack);
				}
				case "frame" -> {
					GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
					for (HudElement element : HudElementRegistry.ELEMENTS.values()) element.render(graphics, DeltaTracker.ZERO);
					if (minecraft.screen != null) minecraft.screen.render(graphics, number(words, 1, -1), number(words, 2, -1), 0);
					graphics.lines.forEach(System.out::println);
				}
				case "menu" -> {
					for (JsonElement entrypoint : entrypoints.getAsJsonArray("modmenu")) minecraft.setScreen(((ModMenuApi) create(entrypoint)).getModConfigScreenFactory().create(minecraft.screen));
				}
				case "click" -> minecraft.screen.mouseClicked(number(words, 1, 0), number(words, 2, 0), number(words, 3, 0));
				case "type" -> line.trim().substring(4).strip().chars().forEach(character -> minecraft.screen.charTyped((char) character, 0));
				// GLFW's key codes
				case "key" -> minecraft.screen.keyPressed(words[1].equals("enter") ? 257 : words[1].equals("backspace") ? 259 : 256, 0, 0);
			}
		}
	}

	private static int number(String[] words, int index, int otherwise) {
		return words.length > index ? Integer.parseInt(words[index]) : otherwise;
	}

	private static Object create(JsonElement className) throws ReflectiveOperationException {
		return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
	}
}
