// Stand-in for Mod Menu's entrypoint, which gives it a mod's settings screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	ConfigScreenFactory<?> getModConfigScreenFactory();
}
