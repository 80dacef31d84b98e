// Stand-in for Minecraft's player Inventory: 36 main and hotbar slots, 4 armour and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Inventory {
	private final ItemStack[] items = new ItemStack[41];

	public Inventory() {
		Arrays.fill(items, new ItemStack(Items.AIR, 0));
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	/**
	 * Unlike Minecraft, which merges into matching stacks first, this fills the first empty slot.
	 */
	public void add(ItemStack stack) {
		int slot = 0;
		while (items[slot].getCount() > 0) slot++;
		if (slot < 36) items[slot] = stack;
	}

	public int countItem(Item item) {
		return Arrays.stream(items).filter(stack -> stack.getItem().equals(item)).mapToInt(ItemStack::getCount).sum();
	}
}
