// Stand-in for a Minecraft registry; getValue gives air for an unknown id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class Registry<T> {
	private final Map<Identifier, Holder.Reference<T>> entries = new HashMap<>();

	public void register(Identifier id, T value) {
		entries.put(id, new Holder.Reference<>(id, value));
	}

	public Optional<Holder.Reference<T>> get(Identifier id) {
		return Optional.ofNullable(entries.get(id));
	}

	public T getValue(Identifier id) {
		return entries.getOrDefault(id, entries.get(Identifier.parse("air"))).value();
	}
}
