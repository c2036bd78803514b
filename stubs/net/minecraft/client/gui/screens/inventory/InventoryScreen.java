// Stand-in for Minecraft's player inventory screen: a 176x166 panel centred on the screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

public class InventoryScreen extends Screen {
    public int leftPos;
    public int topPos;

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        leftPos = (width - 176) / 2;
        topPos = (height - 166) / 2;
    }

    public int getLeftPos() {
        return leftPos;
    }

    public int getTopPos() {
        return topPos;
    }
}
