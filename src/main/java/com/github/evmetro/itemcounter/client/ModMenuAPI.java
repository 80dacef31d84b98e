/*
 * Gives Mod Menu the config screen from the shared settings; the factory reads
 * ItemcounterClient.settings only when a screen opens.
 */
package com.github.evmetro.itemcounter.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuAPI implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return (parentScreen) ->
			ItemcounterClient.settings.getConfig(parentScreen);
	}
}
