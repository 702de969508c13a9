// Stand-in for Minecraft 1.21.1 (not the real game): a server: its world folder, one level, players and operators.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

public class MinecraftServer {
    /** Operators get this permission level. */
    public static final int OP_PERMISSION_LEVEL = 4;
    private static volatile MinecraftServer current;
    private final Path worldDir;
    private final WorldData worldData;
    private final boolean singleplayer;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();
    private String owner;
    private ServerLevel overworld;
    private boolean running;

    /** worldDir is the world's folder (saves/<levelId> for a singleplayer world). */
    public MinecraftServer(Path worldDir, String levelName, boolean singleplayer) {
        this.worldDir = worldDir;
        this.worldData = new WorldData(levelName);
        this.singleplayer = singleplayer;
    }

    /** The running server started last, or null. */
    public static MinecraftServer current() {
        return current;
    }

    /** Posts ServerAboutToStartEvent, then creates the level. */
    public void start() {
        current = this;
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        overworld = new ServerLevel(this);
        running = true;
    }

    public void tick() {
        if (!running) throw new IllegalStateException("Server is not running");
        overworld.tick();
    }

    /** Takes every player out and stops. */
    public void stop() {
        for (ServerPlayer player : List.copyOf(players)) removePlayer(player);
        running = false;
        if (current == this) current = null;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return overworld == null ? List.of() : List.of(overworld);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public boolean isSingleplayer() {
        return singleplayer;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    /** Spawns the player in the level and posts PlayerLoggedInEvent; the first player of a singleplayer server owns it. */
    public ServerPlayer placeNewPlayer(String name) {
        if (singleplayer && owner == null) owner = name;
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        players.add(player);
        overworld.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        player.discard();
    }

    public void setOp(String name, boolean op) {
        if (op) {
            ops.add(name);
        } else {
            ops.remove(name);
        }
    }

    /** 4 for the singleplayer owner and for operators, else 0. */
    public int getProfilePermissions(ServerPlayer player) {
        String name = player.getScoreboardName();
        return singleplayer && name.equals(owner) || ops.contains(name) ? OP_PERMISSION_LEVEL : 0;
    }
}
