// Stand-in for NeoForge 21.1 (not the real loader): what a payload handler knows of the packet it got.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server; the local player on the client. */
    Player player();

    /** Runs the task on the receiving side's main thread, which here is the thread that delivers the packet. */
    void enqueueWork(Runnable task);
}
