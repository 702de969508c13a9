// Stand-in for NeoForge 21.1 (not the real NeoForge): posted on the game bus before and after each client tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted at the start of a client tick. */
    public static class Pre extends ClientTickEvent {
    }

    /** Posted at the end of a client tick. */
    public static class Post extends ClientTickEvent {
    }
}
