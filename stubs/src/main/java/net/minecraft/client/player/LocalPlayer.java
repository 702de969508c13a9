// Stand-in for Minecraft 1.21.1 (not the real game): the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, String name) {
        super(level, name);
        this.minecraft = minecraft;
    }

    /** The level the connected server gives this player. */
    @Override
    protected int getPermissionLevel() {
        return minecraft.serverPermissionLevel();
    }
}
