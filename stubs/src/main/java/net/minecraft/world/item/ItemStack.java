// Stand-in for Minecraft's ItemStack: an item, a count and its data.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public record ItemStack(Item getItem, int getCount, Map<Class<?>, Object> components) {
	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this(item, count, new HashMap<>());
	}

	public <T> T get(Class<T> type) {
		return type.cast(components.get(type));
	}

	public <T> void set(Class<T> type, T value) {
		components.put(type, value);
	}
}
