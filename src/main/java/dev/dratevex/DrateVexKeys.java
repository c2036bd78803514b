/*
 * Registers the client quick stack key mapping, bound to V by default, in its own controls
 * category; the client tick handler polls it for presses.
 */
package dev.dratevex;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = DrateVex.MOD_ID, value = Dist.CLIENT)
public final class DrateVexKeys {
    private static final KeyMapping.Category CATEGORY = new KeyMapping.Category(
            Identifier.fromNamespaceAndPath(DrateVex.MOD_ID, "controls"));

    public static final KeyMapping QUICK_STACK = new KeyMapping(
            "key.dratevex.quick_stack", InputConstants.Type.KEYSYM, InputConstants.KEY_V, CATEGORY);

    private DrateVexKeys() {}

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        // Registers the custom category along with the key that names it in its constructor.
        event.registerCategory(CATEGORY);
        event.register(QUICK_STACK);
    }
}
