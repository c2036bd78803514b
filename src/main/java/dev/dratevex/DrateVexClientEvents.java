/*
 * Client-only hooks that send a quick stack request to the server. A small button is added to the
 * player inventory screen each time that screen initialises, and the registered key is polled
 * every client tick. Both send the same empty payload, leaving all deposit logic to the server.
 */
package dev.dratevex;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

@EventBusSubscriber(modid = DrateVex.MOD_ID, value = Dist.CLIENT)
public final class DrateVexClientEvents {
    private static final Identifier BUTTON_TEXTURE = Identifier.fromNamespaceAndPath(DrateVex.MOD_ID, "quick_stack_button");

    private DrateVexClientEvents() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Only InventoryScreen gets the button; every other screen, including container screens,
        // is left alone.
        if (!(event.getScreen() instanceof InventoryScreen screen)) {
            return;
        }

        // Small 16x16 button near the top-right corner of the player inventory.
        event.addListener(new AbstractButton(
                screen.getLeftPos() + 152,
                screen.getTopPos() + 6,
                16,
                16,
                Component.translatable("button.dratevex.quick_stack")) {
            @Override
            public void onPress(InputWithModifiers input) {
                // Each press sends one request, and the server decides what, if anything, moves.
                ClientPacketDistributor.sendToServer(new DrateVexPayload());
            }

            @Override
            protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
                // Follows the panel when the recipe book moves it without a new init.
                setPosition(screen.getLeftPos() + 152, screen.getTopPos() + 6);
                // Only the sprite is drawn, with no label text, so the translatable message is
                // used only for narration.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BUTTON_TEXTURE, getX(), getY(), 16, 16);
            }

            @Override
            protected void updateWidgetNarration(NarrationElementOutput out) {
                defaultButtonNarrationText(out);
            }
        });
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Loops so that several presses queued since the last tick each send their own request
        // instead of collapsing into one.
        while (DrateVexKeys.QUICK_STACK.consumeClick()) {
            ClientPacketDistributor.sendToServer(new DrateVexPayload());
        }
    }
}
