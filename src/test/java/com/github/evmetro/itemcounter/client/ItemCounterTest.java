/*
 * Runs the mod end to end through the stub game and checks what it drew and saved. run points the
 * loader's config folder at a fresh temporary folder, optionally writes stored lines as the
 * properties file, and resets the shared player, screen and HUD registry. It then feeds the event
 * lines to Main on standard input and keeps the printed text and item lines. Tests compare drawn
 * positions, colours and row texts, the settings read back, and the file's content.
 */
package com.github.evmetro.itemcounter.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

// Settings rows by default: y = 36 numLines, 60 textFormat, 120 shadow, 192 material1, 252 Save.
class ItemCounterTest {
	@TempDir
	Path config;
	final Minecraft minecraft = Minecraft.getInstance();
	final Screen parent = new Screen(Component.literal("Mods")) {};

	/** Starts the game and plays it the events; returns what their frames drew. */
	List<String> run(String events, String... stored) throws Exception {
		// Set before Main starts so that setup resolves the settings file inside this test's
		// folder.
		FabricLoader.getInstance().configDir = config;
		if (stored.length > 0) Files.write(config.resolve("ItemCounter.properties"), List.of(stored));
		minecraft.player = new LocalPlayer(new Inventory());
		minecraft.setScreen(parent);
		// Clears elements a previous run registered, so only this run's elements draw.
		HudElementRegistry.ELEMENTS.clear();
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(events.getBytes()));
		System.setOut(new PrintStream(out));
		try {
			Main.main(new String[0]);
		} finally {
			// Restores the console even if Main throws.
			System.setOut(console);
		}
		// Drops any other output, such as logging.
		return out.toString().lines().filter(line -> line.matches("(text|item) .*")).toList();
	}

	static boolean shows(List<String> lines, String text) {
		return lines.stream().anyMatch(line -> line.endsWith(" " + text));
	}

	String file() throws Exception {
		return Files.readString(config.resolve("ItemCounter.properties"));
	}

	@Test
	void drawsEachLinesIconAndCountAtTheTopRight() throws Exception {
		// Expects the two ender pearl stacks of 3 and 4 counted together as x7.
		assertEquals(List.of("text 399.0 13.5 #ffffffff shadow=true x7", "item 369.0 9.0 minecraft:ender_pearl"),
				run("give ender_pearl 3\ngive ender_pearl 4\nframe", "numLines=2", "material1=ENDER_PEARL", "material2=NONE"));
	}

	@Test
	void countsPotionsByTypeFormLevelAndDurationFromTheBottomLeftInChroma() throws Exception {
		List<String> lines = run("give potion 1 healing\ngive splash_potion 1 healing\ngive potion 1 strong_healing\n"
				+ "give potion 1 regeneration\ngive potion 1 long_regeneration\ngive potion 1 healing effects\ngive tipped_arrow 5 strong_healing\n"
				+ "give tipped_arrow 2 poison\nframe", "numLines=5", "posAnchor=BOTTOM_LEFT", "isChroma=true",
				"shadow=false", "material1=POTION", "material2=POTION", "material3=POTION", "material4=POTION", "potionForm1=SPLASH",
				"potionForm2=REGULAR", "potionStr3=true", "potionType4=REGENERATION", "potionDur4=true",
				"material5=TIPPED_ARROW", "potionForm5=SPLASH");
		// The last word of each text line, which is the count.
		assertEquals(List.of("x1", "x3", "x1", "x1", "x5"), lines.stream().filter(line -> line.startsWith("text")).map(line -> line.replaceAll(".* ", "")).toList());
		// The negative lookahead rejects plain white, showing that the chroma colour is used.
		assertTrue(lines.get(0).matches("text 39.0 102.0 #ff(?!ffffff)\\p{XDigit}{6} shadow=false x1"), lines.get(0));
		assertEquals("item 9.0 97.5 minecraft:splash_potion minecraft:healing", lines.get(1));
	}

	@Test
	void loadsTheSavedSettingsAndShowsOnlyTheirGroupsAndOptions() throws Exception {
		// unknown has no option, so the cleanup write drops it; scale=big does not parse, so the
		// default 1.5 is expected.
		List<String> lines = run("menu\nframe", "numLines=2", "material1=POTION", "material2=ENDER_PEARL", "unknown=1", "scale=big");
		assertEquals(1.5f, ItemcounterClient.settings.get("scale", 0f));
		assertTrue(shows(lines, "Item 2 Settings") && !shows(lines, "Item 3 Settings"));
		assertEquals(1, lines.stream().filter(line -> line.endsWith(" Potion Type: HEALING")).count());
		assertFalse(file().contains("unknown"));
	}

	@Test
	void savesWhatWasTypedDropsTheUnsavedOnEscapeAndKeepsItAcrossARestart() throws Exception {
		// Clicking y 60 starts editing textFormat, backspace removes its last character, and Enter
		// commits the typed text; 252 is Save, then the shadow click at 120 stays pending and
		// Escape drops it, leaving shadow=true.
		run("menu\nclick 10 60\nkey backspace\ntype } pearls\nkey enter\nclick 10 252\nclick 10 120\nkey escape");
		assertSame(parent, minecraft.screen);
		assertTrue(file().contains("textFormat=x{num} pearls") && file().contains("shadow=true"));
		// An empty run restarts the game with no events, so the value comes back from the file.
		run("");
		assertEquals("x{num} pearls", ItemcounterClient.settings.get("textFormat", ""));
	}

	@Test
	void autoSavedOptionsShowAndHideGroupsAndOptions() throws Exception {
		// Right button 1 on numLines at y 36 steps it down; 192 opens material1's dropdown, whose
		// rows follow at 204 and 216, so 216 picks the second constant, POTION.
		List<String> lines = run("menu\nclick 10 120\nclick 10 36 1\nframe\nclick 10 192\nclick 10 216\nkey escape\nmenu\nframe");
		assertTrue(file().contains("numLines=2") && file().contains("material1=POTION"));
		assertTrue(!shows(lines, "Text Shadow: [ ]") && shows(lines, "Item 2 Settings") && !shows(lines, "Item 3 Settings"));
		assertTrue(shows(lines, "Potion Type: HEALING"));
	}
}
