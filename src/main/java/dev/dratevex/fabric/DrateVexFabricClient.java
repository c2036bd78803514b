/*
 * Client-side entry point that offers two ways to request a quick stack, an icon button on the
 * player inventory screen and a rebindable key. Both paths call send(), which sends the empty
 * payload; the server decides what to move. The button is attached through AFTER_INIT each time an
 * InventoryScreen is initialised. The key is polled at the end of every client tick.
 */
package dev.dratevex.fabric;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class DrateVexFabricClient implements ClientModInitializer {
    /**
     * Registers the "dratevex:controls" group that the keybinding below is listed under.
     */
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category
        .register(Identifier.fromNamespaceAndPath("dratevex", "controls"));
    /**
     * Default keyboard binding. Players can rebind it in the controls screen under the dratevex
     * category.
     */
    private static final KeyMapping QUICK_STACK = KeyMappingHelper.registerKeyMapping(new KeyMapping(
        "key.dratevex.quick_stack", InputConstants.Type.KEYSYM, InputConstants.KEY_V, CATEGORY));
    /**
     * Sprite identifier drawn as the 16×16 button face.
     */
    private static final Identifier BUTTON_TEXTURE =
        Identifier.fromNamespaceAndPath("dratevex", "quick_stack_button");

    @Override
    public void onInitializeClient() {
        // Fires on every screen init, including re-inits after a resize, so a fresh button is
        // added each time.
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (screen instanceof InventoryScreen inventory) {
                // Placed 152 px right and 6 px down from the inventory panel's top-left corner, as
                // a 16×16 square.
                screen.addRenderableWidget(new AbstractButton(
                    inventory.leftPos + 152,
                    inventory.topPos + 6,
                    16,
                    16,
                    Component.translatable("button.dratevex.quick_stack")) {
                    @Override
                    public void onPress(InputWithModifiers input) {
                        send();
                    }

                    @Override
                    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
                        // Follows the panel when the recipe book moves it without a new init.
                        setPosition(inventory.leftPos + 152, inventory.topPos + 6);
                        // Only the sprite is drawn, with no hover or pressed variant and no text
                        // label.
                        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BUTTON_TEXTURE, getX(), getY(), 16, 16);
                    }

                    @Override
                    protected void updateWidgetNarration(NarrationElementOutput output) {
                        // Narrates the translatable message passed to the constructor.
                        defaultButtonNarrationText(output);
                    }
                });
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // consumeClick returns true once per queued press, so three presses within one tick
            // send three payloads.
            while (QUICK_STACK.consumeClick()) {
                send();
            }
        });
    }

    /**
     * The payload carries no data, so the server works only from the sender's position and
     * inventory.
     */
    private static void send() {
        ClientPlayNetworking.send(new DrateVexPayload());
    }
}
