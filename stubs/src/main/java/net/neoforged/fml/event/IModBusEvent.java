// Stand-in for NeoForge 21.1 (not the real loader): marks events posted on the mod event bus rather than the game bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
