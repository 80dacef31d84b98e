// Stand-in for Fabric's ClientModInitializer, called once at start.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
