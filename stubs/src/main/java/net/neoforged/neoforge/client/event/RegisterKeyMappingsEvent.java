// Stand-in for NeoForge 21.1 (not the real NeoForge): mod-bus event where mods register their key mappings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping mapping) {
        mappings.add(mapping);
    }

    /** The mappings registered so far, in order. */
    public List<KeyMapping> getMappings() {
        return Collections.unmodifiableList(mappings);
    }
}
