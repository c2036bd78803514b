// Stand-in for Minecraft's screen: its size and the widgets added since it was last initialised.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractButton;

public class Screen {
    public final List<AbstractButton> renderables = new ArrayList<>();
    public int width;
    public int height;

    /** Initialising, on opening or on a resize, clears the widgets. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        renderables.clear();
    }

    public <T extends AbstractButton> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }
}
