// Stand-in for Minecraft 1.21.1 (not the real game): the client. It holds the screen, the client level and player,
// turns key presses, clicks and typing into screen input, ticks, and joins an integrated or a dedicated server.
package net.minecraft.client;

import java.nio.file.Path;
import java.nio.file.Paths;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.ServerProcess;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Minecraft {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();

    private MinecraftServer singleplayerServer;
    private MinecraftServer connectedServer;
    private ServerPlayer serverPlayer;
    private ServerProcess dedicatedServer;
    private int mouseX = -1;
    private int mouseY = -1;

    private Minecraft() {
    }

    /** The client; the first call starts it and loads the mods for the client. */
    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
            ModLoader.load(Dist.CLIENT);
        }
        return instance;
    }

    /** Whether packets to this server player reach this client: it is ours, or joins our server right now. */
    public static boolean isClientOf(ServerPlayer player) {
        if (instance == null || instance.connectedServer == null) return false;
        return instance.serverPlayer == null ? player.server == instance.connectedServer : instance.serverPlayer == player;
    }

    public void setScreen(Screen newScreen) {
        if (this.screen != null) this.screen.removed();
        this.screen = newScreen;
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A key press goes to the open screen, or with none open to the key mappings bound to that key. */
    public void pressKey(int keyCode) {
        if (screen != null) {
            screen.keyPressed(keyCode, 0, 0);
        } else {
            KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
        }
    }

    /** A left click at a point of the screen, after a frame that lays the widgets out. */
    public void click(double x, double y) {
        if (screen == null) return;
        mouseX = (int) x;
        mouseY = (int) y;
        renderScreen();
        screen.mouseClicked(x, y, 0);
    }

    public void type(String text) {
        if (screen == null) return;
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    public void scroll(double x, double y, double amount) {
        if (screen != null) screen.mouseScrolled(x, y, 0, amount);
    }

    /** Renders one frame of the open screen and returns what it shows as text. */
    public String renderScreen() {
        if (screen == null) return "";
        GuiGraphics graphics = new GuiGraphics(this);
        screen.render(graphics, mouseX, mouseY, 0.0F);
        return graphics.dump();
    }

    /** Starts the integrated server of saves/<levelId> (made on first join) and joins it as its owner. */
    public void joinSingleplayer(String levelId) {
        disconnect();
        Path worldDir = Paths.get("saves", levelId);
        MinecraftServer server = new MinecraftServer(worldDir, levelId, true);
        server.start();
        singleplayerServer = server;
        connect(server, "Player");
    }

    /** Joins a dedicated server running beside this client; packets go to it as bytes. */
    public void joinServer(ServerProcess server, String playerName) {
        disconnect();
        enterLevel(playerName);
        dedicatedServer = server;
        server.join(playerName, (id, bytes) -> NetworkRegistry.receive(ResourceLocation.parse(id), bytes, player));
    }

    private void connect(MinecraftServer server, String playerName) {
        enterLevel(playerName);
        connectedServer = server;
        serverPlayer = server.placeNewPlayer(playerName);
    }

    private void enterLevel(String playerName) {
        setScreen(null);
        level = new ClientLevel();
        player = new LocalPlayer(this, level, playerName);
        level.addFreshEntity(player);
    }

    public void sendToServer(CustomPacketPayload payload) {
        if (dedicatedServer != null) {
            dedicatedServer.receive(player.getScoreboardName(), payload.type().id().toString(), NetworkRegistry.encode(payload, false));
        } else if (serverPlayer != null) {
            NetworkRegistry.send(payload, false, serverPlayer);
        } else {
            throw new IllegalStateException("Not connected to a server");
        }
    }

    /** The permission level the connected server gives this client's player. */
    public int serverPermissionLevel() {
        if (dedicatedServer != null) return dedicatedServer.permissionLevel(player.getScoreboardName());
        return connectedServer == null || serverPlayer == null ? 0 : connectedServer.getProfilePermissions(serverPlayer);
    }

    /** Leaves the world: posts LoggingOut, leaves the server, and stops it in singleplayer. */
    public void disconnect() {
        if (connectedServer == null && dedicatedServer == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        if (dedicatedServer != null) dedicatedServer.leave(player.getScoreboardName());
        else connectedServer.removePlayer(serverPlayer);
        if (singleplayerServer != null) singleplayerServer.stop();
        singleplayerServer = null;
        connectedServer = null;
        dedicatedServer = null;
        serverPlayer = null;
        level = null;
        player = null;
    }
}
