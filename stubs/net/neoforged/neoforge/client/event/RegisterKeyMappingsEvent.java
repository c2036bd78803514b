// Stand-in for NeoForge's key mapping registration: adds to the game's keys and categories.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void registerCategory(KeyMapping.Category category) {
        KeyMapping.Category.REGISTERED.add(category);
    }

    public void register(KeyMapping mapping) {
        KeyMapping.REGISTERED.add(mapping);
    }
}
