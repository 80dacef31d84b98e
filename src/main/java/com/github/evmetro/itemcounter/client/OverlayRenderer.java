/*
 * Draws the item-count HUD on each frame. render turns each of the first numLines materialN
 * settings into an item, using air when the setting, its name or the registry lookup fails. It
 * then gets a count from countItems and fills in textFormat. After that it measures the widest
 * line, places the block in the anchored corner, and draws an icon and text for each line under a
 * scaled pose. countItems returns plain inventory counts for ordinary items, while potions and
 * tipped arrows are filtered by that line's type, level, duration and form settings across slots 0
 * to 35.
 */
package com.github.evmetro.itemcounter.client;

import static com.github.evmetro.itemcounter.client.ItemcounterClient.console;
import static com.github.evmetro.itemcounter.client.ItemcounterClient.settings;

import java.util.Optional;

import com.github.evmetro.itemcounter.client.ItemTypeEnums.ItemMaterial;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

public class OverlayRenderer {

    public static void render(GuiGraphicsExtractor context, DeltaTracker ignoredTickDelta) {
		Minecraft client = Minecraft.getInstance();

		// Both arrays have numLines entries; with 0 they are empty and only the pose push and pop
		// run.
		String[] text = new String[settings.get("numLines", 0)];
		Item[] items = new Item[settings.get("numLines", 0)];
		// Lines are 1-based to match the setting keys, and entry i is stored at index i - 1.
		for (int i = 1; i < settings.get("numLines", 0) + 1; i++) {
			ItemMaterial itemMat;
			Item curItem;
			try {
				itemMat = settings.get("material" + i, ItemMaterial.class);
			} catch (Exception e) {
				// A line that fails is still counted and formatted, but the drawing loop skips
				// air, so it takes up no space.
				items[i - 1] = Items.AIR;
				int numItems = countItems(Items.AIR, i);
				text[i - 1] = settings.get("textFormat", "").replace("{num}", String.valueOf(numItems));
				continue;
			}

			String itemString;
			try {
				// A null material throws here and falls back to air.
				itemString = itemMat.name().toLowerCase();
			} catch (Exception e) {
				curItem = Items.AIR;
				items[i - 1] = curItem;

				int numItems = countItems(curItem, i);
				text[i - 1] = settings.get("textFormat", "").replace("{num}", String.valueOf(numItems));
				continue;
			}
			

			try {
				// A failed lookup also falls back to air.
				curItem = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("minecraft", itemString));
			} catch (Exception e) {
				curItem = Items.AIR;
				items[i - 1] = curItem;

				int numItems = countItems(curItem, i);
				text[i - 1] = settings.get("textFormat", "").replace("{num}", String.valueOf(numItems));
				continue;
			}

			items[i - 1] = curItem;

			int numItems = countItems(curItem, i);
			text[i - 1] = settings.get("textFormat", "").replace("{num}", String.valueOf(numItems));
		}


		int paddingX = settings.get("Xpadding", 1);
        int paddingY = settings.get("Ypadding", 1);
		// x and y start at the top-left padding and are overwritten only for right or bottom
		// anchors.
		int x = paddingX;
		int y = paddingY;
        float scale = settings.get("scale", 1.0f);
        int col = settings.get("textCol", 0xffffffff);

		if (settings.get("isChroma", false)) {
				// Chroma replaces the configured text color completely.
				col = settings.getChroma();
		}
        boolean doShadow = settings.get("shadow", false);

		// maxWidth is the widest text in unscaled font pixels and is used only for right
		// alignment.
		int maxWidth = 0;
		for (String line : text) {
            int curSize = client.font.width(line);
            maxWidth = Math.max(maxWidth, curSize);
		}

        int windowWidth = client.getWindow().getGuiScaledWidth();
        int windowHeight = client.getWindow().getGuiScaledHeight();

		int lineHeight = client.font.lineHeight;
		boolean rightAlign = settings.get("posAnchor", ItemTypeEnums.ScreenCorners.class).name().contains("RIGHT");
        boolean bottomAlign = settings.get("posAnchor", ItemTypeEnums.ScreenCorners.class).name().contains("BOTTOM");
		float lineSpacing = 1.1f;
		int horizSpacing = 4;

		if (rightAlign) {
            // The block is a 16-pixel icon plus a 4-pixel gap plus the text, all scaled. For
            // example, maxWidth 20, scale 1.5, window 400 and padding 10 give (20+16+4)*1.5 = 60,
            // so x = 400-60-10 = 330.
            x = (int) (windowWidth - (maxWidth + 16 + horizSpacing) * scale) - paddingX;
        }
        if (bottomAlign) {
            // The height counts every line at max(lineHeight,16)*1.1*scale. For example, 3 lines,
            // lineHeight 9, scale 1.5 and window 300 give 79.2, so (int)220.8 = 220, then 220-10 =
            // 210.
            y = (int) (windowHeight - text.length * (scale * Math.max(lineHeight, 16) * lineSpacing)) - paddingY;
		}

		// - draw the overlay -

        context.pose().pushMatrix();
        // Under this scale, positions are divided by scale so that x and y stay in screen pixels.
        context.pose().scale(scale);

		for (int i = 0; i < text.length; i++) {
			String line = text[i];
			ItemStack stack = new ItemStack(items[i]);
			// Only a plain potion material gets its stack swapped to the chosen form and given
			// potion contents.
			if (items[i].equals(Items.POTION)) {
				if (settings.get("potionForm" + (i + 1), ItemTypeEnums.PotionForm.class) == ItemTypeEnums.PotionForm.LINGERING)
					stack = new ItemStack(Items.LINGERING_POTION);

				if (settings.get("potionForm" + (i + 1), ItemTypeEnums.PotionForm.class) == ItemTypeEnums.PotionForm.SPLASH)
					stack = new ItemStack(Items.SPLASH_POTION);

				// The potion id is the lower-cased name of the potionType constant under
				// minecraft.
				Optional<Holder.Reference<Potion>> potionOpt = BuiltInRegistries.POTION.get(Identifier.fromNamespaceAndPath("minecraft", settings.get("potionType" + (i + 1), ItemTypeEnums.PotionType.class).name().toLowerCase()));
				
				try{
        			// If no such potion exists, orElseThrow throws and the line is skipped without
        			// moving y.
        			stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potionOpt.orElseThrow()));
				} catch (Exception e) {
					continue;
				}
			}
			

			// Air lines are neither drawn nor spaced, so the lines after them move up.
			if (items[i] != Items.AIR) {
				// Centers the text against the 16-pixel icon; with lineHeight 9, yOff is 7/2 = 3.
				int yOff = (16 - lineHeight) / 2;
				context.text(client.font, line, (int) (x / scale + 16f + horizSpacing), (int) (y / scale) + yOff, col, doShadow);


				context.item(stack, (int) (x / scale), (int) (y / scale));

				// The step is truncated to whole pixels; scale 1.5 and lineHeight 9 give 26.4, so
				// 26.
				int increment = (int) (scale * Math.max(lineHeight, 16) * lineSpacing);
				y += increment;
			}
		}

        // Restores the pose so that later HUD elements are not scaled.
        context.pose().popMatrix();
	}

	/**
	 * Counts all the items of type item in the user's inventory
	 * @param item The item to count
	 * @param line The line on the menu you're counting for
	 * @return The number of items in the user's inventory that are the item
	 */
	private static int countItems(Item item, int line) {
		LocalPlayer player = Minecraft.getInstance().player;
		// With no player there is no inventory, so every line counts 0.
		if (player == null) return 0;

		// Items that hold a potion go through the filtered count; others are counted by item alone.
		if (!item.equals(Items.POTION) && !item.equals(Items.SPLASH_POTION) && !item.equals(Items.LINGERING_POTION) && !item.equals(Items.TIPPED_ARROW))
			return player.getInventory().countItem(item);


		int num = 0;

		// The filters are read using the same 1-based line number as the settings keys.
		boolean reqLongDur = settings.get("potionDur" + line, false);
		boolean reqLevel = settings.get("potionStr" + line, false);
		// A tipped arrow has no form option.
		ItemTypeEnums.PotionForm reqForm = item.equals(Items.TIPPED_ARROW) ? ItemTypeEnums.PotionForm.ANY : settings.get("potionForm" + line, ItemTypeEnums.PotionForm.class);

		ItemTypeEnums.PotionType reqType = settings.get("potionType" + line, ItemTypeEnums.PotionType.class);

		// Slots 0 to 35 are the hotbar and main inventory; armor and offhand are not scanned.
		for (int i = 0; i < 36; i++) {
			ItemStack stack = player.getInventory().getItem(i);

			// A plain potion line takes any bottle; the others their own item.
			if (!stack.getItem().equals(item) && (!item.equals(Items.POTION) || stack.getItem().equals(Items.TIPPED_ARROW)))
				continue;

			// ANY passes all three bottle items; each other form keeps only its own item.
			if (reqForm == ItemTypeEnums.PotionForm.LINGERING 
				&& !stack.getItem().equals(Items.LINGERING_POTION))
				continue;


			if (reqForm == ItemTypeEnums.PotionForm.SPLASH
				&& !stack.getItem().equals(Items.SPLASH_POTION))
				continue;


			if (reqForm == ItemTypeEnums.PotionForm.REGULAR
				&& !stack.getItem().equals(Items.POTION))
				continue;


			PotionContents potionContents = stack.get(DataComponents.POTION_CONTENTS);
			// Stacks without potion contents add nothing.
			if (potionContents != null) {
				// Each matching effect adds the stack's size.
				for (MobEffectInstance effect : potionContents.getAllEffects()) {
					console.error("\n\n\n\n\n\n");
					console.error(effect.getEffect().getRegisteredName());
					console.error("minecraft:" + reqType.name().toLowerCase());

					// Amplifier 0 is level I, so requiring level 2 means an amplifier of at least
					// 1.
					if (reqLevel && effect.getAmplifier() < 1) continue; 
					
					// Normalizes the effect id to compare it with the type name; for example,
					// minecraft:instant_health becomes minecraft:healing and matches HEALING.
					if (!effect.getEffect().getRegisteredName()
					.replace("long_", "")
					.replace("strong_", "")
					.replace("instant_health", "healing")
					.replace("instant_damage", "harming")
					.equals("minecraft:" + reqType.name().toLowerCase()))
						continue;
					
					// The long-duration check uses the potion's registered name, not the effect,
					// so without a base potion it is never long.
					if (!potionContents.potion().map(Holder::getRegisteredName).orElse("").contains("long_") && reqLongDur) continue;

					num += stack.getCount();
				}
			}
		}

		// The total is summed stack sizes, not the number of stacks.
		return num;
	}
}
