// Stand-in for NeoForge 21.1 (not the real loader): the client's connection events.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted when the client leaves the server it played on. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
