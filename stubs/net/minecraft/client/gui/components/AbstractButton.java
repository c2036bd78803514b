// Stand-in for Minecraft's button: its box and label; the host draws, narrates and presses it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton {
    public int x;
    public int y;
    public final int width;
    public final int height;
    public final Component message;

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public abstract void onPress(InputWithModifiers input);

    protected abstract void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    protected abstract void updateWidgetNarration(NarrationElementOutput output);

    protected void defaultButtonNarrationText(NarrationElementOutput output) {
        output.narrated.add("Button: " + message.getString());
    }

    public void render(GuiGraphicsExtractor graphics) {
        // Always passes a mouse at 0,0 and a partial tick of 0, where Minecraft passes the real
        // mouse position and tick.
        extractContents(graphics, 0, 0, 0.0F);
    }

    public void narrate(NarrationElementOutput output) {
        updateWidgetNarration(output);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
