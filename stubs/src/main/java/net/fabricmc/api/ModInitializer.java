// Stand-in for Fabric's ModInitializer, called once at start.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
