/*
 * Common mod entry point; its initializer does nothing, and ItemcounterClient does all the setup.
 */
package com.github.evmetro.itemcounter;

import net.fabricmc.api.ModInitializer;

public class Itemcounter implements ModInitializer {
	@Override
	public void onInitialize() {

	}
}
