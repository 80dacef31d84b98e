// Stand-in for Minecraft's Holder: a registry entry and its id.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface Holder<T> {
	T value();

	String getRegisteredName();

	record Reference<T>(Identifier id, T value) implements Holder<T> {
		@Override
		public String getRegisteredName() {
			return id.toString();
		}
	}
}
