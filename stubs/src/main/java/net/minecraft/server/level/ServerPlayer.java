// Stand-in for Minecraft 1.21.1 (not the real game): a player on a server, with the server's permissions.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    protected int getPermissionLevel() {
        return server.getProfilePermissions(this);
    }
}
