/*
 * Keeps a mod's options as typed values in an insertion-ordered map and mirrors them in a
 * properties file. setup must come first, as it fixes the file path; loadFromFile then reads the
 * raw text into stored, and each add, addSlider or addColor call after it parses that text for its
 * option, falling back to the default. The get methods read committed values and fall back where
 * the id or type does not match. SettingsScreen builds text rows from the options and keeps
 * clicked or typed values pending until Save, except for auto-save ones, which autoSave commits,
 * writes and reports to the registered handler at once.
 */
package com.github.evmetro.settingsmanager.client;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A mod's options, on pages and in groups, kept in a properties file and changed on a screen.
 */
public class Settings {

	public enum BooleanFormat { TICKBOX }

	/**
	 * DROPDOWN lists every constant under the option's row to pick from; CYCLE moves to the next
	 * constant on each click.
	 */
	public enum EnumDisplayType { CYCLE, DROPDOWN }

	/**
	 * The kind is not stored: the screen treats an option with a display as an enum, then a
	 * Boolean value as a tick box, then a step above zero as a slider, and edits any other as
	 * text.
	 */
	static class Option {
		String id, page, group, label, description;
		Object value;
		Function<String, Object> parser;
		EnumDisplayType display;
		float min, max, step;
		/**
		 * Only the enum and int-slider adds can set autoSave; color changes only how format writes
		 * the value.
		 */
		boolean color, autoSave, hidden;
		// Set by orderOptions; those it did not list follow in the order added.
		int rank = Integer.MAX_VALUE;

		/** null where the text does not parse for this option. */
		Object parse(String text) {
			// Parse failures such as Integer.valueOf("big") or an unknown enum name are caught
			// here, and some parsers return null themselves for text that does not match; either
			// way option() then keeps the default.
			try {
				return parser.apply(text);
			} catch (RuntimeException e) {
				return null;
			}
		}

		String format(Object value) {
			// Colours are written as eight hex digits, so 0xFFAA0000, a negative int, becomes
			// FFAA0000, which addColor's parser reads back with parseUnsignedInt.
			return color ? String.format("%08X", value) : String.valueOf(value);
		}
	}

	private String name;
	private Path file;
	/**
	 * Raw text from the file; it is consulted when each option is added, so options added before
	 * loadFromFile start at their defaults.
	 */
	private final Properties stored = new Properties();
	private final Map<String, Option> options = new LinkedHashMap<>();
	private final Map<String, List<String>> groupOrder = new HashMap<>();
	/**
	 * Each entry is a List of page then group, so lookups match by content.
	 */
	private final Set<List<String>> hiddenGroups = new HashSet<>();
	private BiConsumer<String, Object> autoSaveHandler;

	public Settings setup(String name, String fileName) {
		this.name = name;
		// The config folder is read now, so a later change to it does not move this file.
		file = FabricLoader.getInstance().getConfigDir().resolve(fileName + ".properties");
		return this;
	}

	/** The options take the stored values as they are added. */
	public void loadFromFile() {
		// With no file, stored stays empty and every option takes its default; a read error is
		// rethrown unchecked.
		if (!Files.exists(file)) return;
		try (Reader reader = Files.newBufferedReader(file)) {
			// load adds to stored without clearing it, so a second load keeps keys the file no
			// longer has.
			stored.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Option option(String id, String page, String group, Object defaultValue, String label, String description, Function<String, Object> parser) {
		Option option = new Option();
		option.id = id;
		option.page = page;
		option.group = group;
		option.label = label;
		option.description = description;
		option.parser = parser;
		// For example, stored numLines=abc on an int slider parses to null, so the default is
		// used.
		Object value = stored.containsKey(id) ? option.parse(stored.getProperty(id)) : null;
		option.value = value == null ? defaultValue : value;
		// A second add with the same id replaces the option but keeps the first one's place in the
		// map's order.
		options.put(id, option);
		return option;
	}

	public <E extends Enum<E>> void add(String id, String page, String group, E defaultValue, String label, String description, Class<E> type, EnumDisplayType display) {
		add(id, page, group, defaultValue, label, description, type, display, false);
	}

	public <E extends Enum<E>> void add(String id, String page, String group, E defaultValue, String label, String description, Class<E> type, EnumDisplayType display, boolean autoSave) {
		// Enum.valueOf is case-sensitive, so stored text potion instead of POTION falls back to
		// the default.
		Option option = option(id, page, group, defaultValue, label, description, text -> Enum.valueOf(type, text));
		option.display = display;
		option.autoSave = autoSave;
	}

	public void add(String id, String page, String group, String defaultValue, String label, String description) {
		option(id, page, group, defaultValue, label, description, text -> text);
	}

	public void add(String id, String page, String group, boolean defaultValue, String label, String description, BooleanFormat format) {
		// Only lower-case true or false is accepted; TRUE, which Boolean.valueOf would take, gives
		// the default.
		option(id, page, group, defaultValue, label, description, text -> text.matches("true|false") ? Boolean.valueOf(text) : null);
	}

	public void addSlider(String id, String page, String group, int defaultValue, String label, String description, int min, int max, int step) {
		addSlider(id, page, group, defaultValue, label, description, min, max, step, false);
	}

	public void addSlider(String id, String page, String group, int defaultValue, String label, String description, int min, int max, int step, boolean autoSave) {
		// Stored values are not clamped to min and max on load; only the screen's steps clamp.
		slider(option(id, page, group, defaultValue, label, description, Integer::valueOf), min, max, step).autoSave = autoSave;
	}

	public void addSlider(String id, String page, String group, float defaultValue, String label, String description, float min, float max, float step) {
		slider(option(id, page, group, defaultValue, label, description, Float::valueOf), min, max, step);
	}

	private static Option slider(Option option, float min, float max, float step) {
		option.min = min;
		option.max = max;
		option.step = step;
		return option;
	}

	public void addColor(String id, String page, String group, int defaultValue, String label, String description) {
		// Exactly eight hex digits; parseUnsignedInt lets values from 80000000 upward fit as
		// negative ints.
		option(id, page, group, defaultValue, label, description, text -> text.matches("\\p{XDigit}{8}") ? Integer.parseUnsignedInt(text, 16) : null).color = true;
	}

	public void orderOptions(String page, String group, String[] ids) {
		for (int i = 0; i < ids.length; i++) {
			// Ranks only sort options within their group; an id with no option throws
			// NullPointerException.
			options.get(ids[i]).rank = i;
		}
	}

	/** In that order, after the page's top ("none"). */
	public void orderGroups(String page, String[] groups) {
		// Groups not listed sort after the listed ones, keeping their order of first appearance; a
		// second call replaces the page's order.
		groupOrder.put(page, List.of(groups));
	}

	/** Writes every option's value, and so drops stored ones that no option claimed. */
	public Settings cleanup() {
		write();
		return this;
	}

	private void write() {
		Properties properties = new Properties();
		// Only committed values are written, so changes pending on an open screen are not saved by
		// this.
		options.values().forEach(option -> properties.setProperty(option.id, option.format(option.value)));
		try {
			Files.createDirectories(file.getParent());
			try (Writer writer = Files.newBufferedWriter(file)) {
				properties.store(writer, name);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void registerAutoSaveEvent(BiConsumer<String, Object> handler) {
		autoSaveHandler = handler;
	}

	private void autoSave(Option option, Object value) {
		// The value is committed and written before the handler runs, so a handler reading get(id)
		// sees the new value; if writing throws, the handler is not called.
		option.value = value;
		write();
		if (autoSaveHandler != null) autoSaveHandler.accept(option.id, value);
	}

	private <T> T value(String id, Class<T> type, T defaultValue) {
		Option option = options.get(id);
		// An unknown id or a value of another type gives the default; for example get("scale", 0)
		// on a float option asks for Integer and so returns 0.
		return option != null && type.isInstance(option.value) ? type.cast(option.value) : defaultValue;
	}

	public int get(String id, int defaultValue) {
		return value(id, Integer.class, defaultValue);
	}

	public float get(String id, float defaultValue) {
		return value(id, Float.class, defaultValue);
	}

	public boolean get(String id, boolean defaultValue) {
		return value(id, Boolean.class, defaultValue);
	}

	public String get(String id, String defaultValue) {
		return value(id, String.class, defaultValue);
	}

	public <E extends Enum<E>> E get(String id, Class<E> type) {
		// Null where the id is unknown or its value is of another enum class.
		return value(id, type, null);
	}

	public void hide(String id) {
		// An id with no option throws NullPointerException.
		options.get(id).hidden = true;
	}

	public void show(String id) {
		options.get(id).hidden = false;
	}

	public void hideGroup(String group, String page) {
		// Stored as page then group, the reverse of the arguments.
		hiddenGroups.add(List.of(page, group));
	}

	public void showGroup(String group, String page) {
		hiddenGroups.remove(List.of(page, group));
	}

	/** An opaque colour whose hue goes round once every "chromaDuration" seconds. */
	public int getChroma() {
		// With the default of 4 seconds, duration is 4000 ms; at a time whose remainder is 1000 ms
		// the hue is 1000 / 4000 = 0.25. HSBtoRGB sets alpha to 0xFF.
		float duration = get("chromaDuration", 4f) * 1000;
		return Color.HSBtoRGB(System.currentTimeMillis() % (long) duration / duration, 1f, 1f);
	}

	public Screen getConfig(Screen parent) {
		// Each call gives a new screen with no pending changes, open dropdown or edit.
		return new SettingsScreen(parent);
	}

	/** Reopens this settings' screen where it is open, dropping unsaved changes. */
	public void refreshGui() {
		Minecraft minecraft = Minecraft.getInstance();
		// The check matches a SettingsScreen of any Settings object, which is then replaced by
		// this one's screen.
		if (minecraft.screen instanceof SettingsScreen screen) {
			minecraft.setScreen(getConfig(screen.parent));
		}
	}

	/** A row for each visible group and option, then "Save"; changes wait for it but for auto-save ones. */
	class SettingsScreen extends Screen {

		/**
		 * 257 and 259 are GLFW's Enter and Backspace. Row i is drawn at y = TOP + i * ROW_HEIGHT,
		 * so row 1 is at 36 and row 3 at 60.
		 */
		private static final int LEFT = 10, TOP = 24, ROW_HEIGHT = 12, KEY_ENTER = 257, KEY_BACKSPACE = 259;

		final Screen parent;
		/**
		 * Pending values by option, keyed by identity since Option does not override equals.
		 */
		private final Map<Option, Object> changes = new HashMap<>();
		/**
		 * dropdown is the one enum option whose list is open; editing is the option being typed
		 * into, with typed as its text.
		 */
		private Option dropdown, editing;
		private String typed;

		/** option is null for a heading or Save; choice is the constant a dropdown's row picks. */
		private record Row(String text, Option option, Object choice) {}

		SettingsScreen(Screen parent) {
			super(Component.literal(name));
			this.parent = parent;
		}

		/**
		 * Rebuilt on every render and click, so value changes and hide or show calls appear at
		 * once. Pages come in the order of their first option; within a page, group none comes
		 * first with no heading, then groups in orderGroups order, then the rest by first
		 * appearance, as the sort is stable. For example, order [b, a] with groups a, c, b, none
		 * gives none, b, a, c. A group whose options are all hidden still gets its heading.
		 */
		private List<Row> rows() {
			List<Row> rows = new ArrayList<>();
			Collection<Option> all = options.values();
			for (String page : all.stream().map(option -> option.page).distinct().toList()) {
				rows.add(new Row(page, null, null));
				List<String> order = groupOrder.getOrDefault(page, List.of());
				all.stream().filter(option -> option.page.equals(page)).map(option -> option.group).distinct()
						.filter(group -> !hiddenGroups.contains(List.of(page, group)))
						.sorted(Comparator.comparingInt(group -> group.equals("none") ? -1 : order.contains(group) ? order.indexOf(group) : order.size()))
						.forEach(group -> {
							if (!group.equals("none")) rows.add(new Row(group, null, null));
							all.stream().filter(option -> option.page.equals(page) && option.group.equals(group) && !option.hidden)
									.sorted(Comparator.comparingInt(option -> option.rank))
									.forEach(option -> {
										rows.add(new Row(option.label + ": " + shown(option), option, null));
										if (option != dropdown) return;
										// The open dropdown adds an indented row per constant
										// right under its option, with that constant as choice.
										for (Object constant : constants(option)) rows.add(new Row("  " + constant, option, constant));
									});
						});
			}
			rows.add(new Row("Save", null, null));
			return rows;
		}

		private Object value(Option option) {
			return changes.getOrDefault(option, option.value);
		}

		private Object[] constants(Option option) {
			return ((Enum<?>) option.value).getDeclaringClass().getEnumConstants();
		}

		private String shown(Option option) {
			// While editing, the typed text with an underscore as cursor.
			if (option == editing) return typed + "_";
			Object value = value(option);
			return value instanceof Boolean tick ? (tick ? "[x]" : "[ ]") : option.format(value);
		}

		private void change(Option option, Object value) {
			// Auto-save options commit and write at once; others wait for Save.
			if (option.autoSave) autoSave(option, value);
			else changes.put(option, value);
		}

		private Row rowAt(double mouseY, List<Row> rows) {
			// Floor keeps y just above TOP at index -1, so it gives null; for example, y 60 gives
			// (60 - 24) / 12 = 3.
			int index = (int) Math.floor((mouseY - TOP) / ROW_HEIGHT);
			return index >= 0 && index < rows.size() ? rows.get(index) : null;
		}

		@Override
		public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
			graphics.text(font, title.getString(), LEFT, 8, 0xFFFFFFFF, true);
			List<Row> rows = rows();
			for (int i = 0; i < rows.size(); i++) {
				// Rows with no option, the headings and Save, are yellow; option rows are white.
				graphics.text(font, rows.get(i).text(), LEFT, TOP + i * ROW_HEIGHT, rows.get(i).option() == null ? 0xFFFFFF55 : 0xFFFFFFFF, true);
			}
			Row hovered = rowAt(mouseY, rows);
			// Dropdown choice rows carry their option too, so hovering them also shows its
			// description.
			if (hovered == null || hovered.option() == null) return;
			String[] lines = hovered.option().description.split("\n");
			for (int i = 0; i < lines.length; i++) {
				// Description lines start one blank row below the last row; with 20 rows the first
				// is at 24 + 21 * 12 = 276.
				graphics.text(font, lines[i], LEFT, TOP + (rows.size() + 1 + i) * ROW_HEIGHT, 0xFFAAAAAA, true);
			}
		}

		/** A right click steps a slider down; other clicks act as the row's kind of option does. */
		@Override
		public boolean mouseClicked(double mouseX, double mouseY, int button) {
			// An open edit is committed as if Enter were pressed before the rows are built, so the
			// click maps onto rows that show the committed text.
			if (editing != null) keyPressed(KEY_ENTER, 0, 0);
			List<Row> rows = rows();
			Row row = rowAt(mouseY, rows);
			Option option = row == null ? null : row.option();
			// The last row is always Save; a click outside the rows gives null and never matches
			// it. Saving commits every pending value and writes, without calling the auto-save
			// handler.
			if (row == rows.get(rows.size() - 1)) {
				changes.forEach((changed, value) -> changed.value = value);
				changes.clear();
				write();
			} else if (option == null) {
				return false;
			} else if (row.choice() != null) {
				// Picking a choice closes the list.
				dropdown = null;
				change(option, row.choice());
			} else if (option.display == EnumDisplayType.DROPDOWN) {
				// Clicking the open option closes its list; clicking another enum option moves the
				// list there.
				dropdown = dropdown == option ? null : option;
			} else if (option.display == EnumDisplayType.CYCLE) {
				Object[] constants = constants(option);
				// Steps from the pending value and wraps: with four constants, ordinal 3 goes to
				// (3 + 1) % 4 = 0.
				change(option, constants[(((Enum<?>) value(option)).ordinal() + 1) % constants.length]);
			} else if (value(option) instanceof Boolean tick) {
				change(option, !tick);
			} else if (option.step > 0) {
				// Button 1, the right button, steps down; any other button steps up.
				double stepped = ((Number) value(option)).doubleValue() + (button == 1 ? -option.step : option.step);
				// Rounds to a multiple of step counted from zero, then clamps. With min 1, max 10
				// and step 2, value 1 goes to 3, and 3 / 2 rounds to 2, giving 4. A float 1.3 with
				// step 0.25 goes to 1.55, and round(6.2) = 6 gives 1.5.
				stepped = Math.max(option.min, Math.min(option.max, Math.round(stepped / option.step) * option.step));
				// The committed value's type picks int or float, so an int slider stays Integer.
				change(option, option.value instanceof Integer ? (Object) (int) stepped : (Object) (float) stepped);
			} else {
				editing = option;
				// Editing starts from the formatted pending value, such as FFFFFFFF for a colour.
				typed = option.format(value(option));
			}
			return true;
		}

		@Override
		public boolean charTyped(char character, int modifiers) {
			// Characters are ignored when nothing is being edited; there is no length limit.
			if (editing != null) typed += character;
			return editing != null;
		}

		@Override
		public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
			if (editing != null && keyCode == KEY_BACKSPACE) {
				// Math.max keeps an empty text empty.
				typed = typed.substring(0, Math.max(0, typed.length() - 1));
			} else if (editing != null && keyCode == KEY_ENTER) {
				Object value = editing.parse(typed);
				// Text that does not parse is dropped and the old value stays; the edit ends
				// either way.
				if (value != null) change(editing, value);
				editing = null;
			} else {
				// Escape lands here even while editing, so the typed text and pending changes are
				// left unsaved as the screen closes.
				return super.keyPressed(keyCode, scanCode, modifiers);
			}
			return true;
		}

		@Override
		public void onClose() {
			// Returns to the screen that opened this one instead of closing all screens.
			minecraft.setScreen(parent);
		}
	}
}
