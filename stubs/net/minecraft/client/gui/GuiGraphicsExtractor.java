// Stand-in for Minecraft's GUI drawing: records each sprite drawn, and fails on a sprite missing from assets/.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        String file = "/assets/" + sprite.namespace() + "/textures/gui/sprites/" + sprite.path() + ".png";
        if (GuiGraphicsExtractor.class.getResource(file) == null) throw new IllegalStateException("Missing sprite " + file);
        drawn.add(sprite + " with " + pipeline + " at " + x + "," + y + " size " + width + "x" + height);
    }
}
