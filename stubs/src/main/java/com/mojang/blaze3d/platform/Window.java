// Stand-in for Minecraft's game window: its size in GUI pixels.
package com.mojang.blaze3d.platform;

public record Window(int getGuiScaledWidth, int getGuiScaledHeight) {
}
