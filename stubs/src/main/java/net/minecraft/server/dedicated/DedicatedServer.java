// Stand-in for Minecraft 1.21.1 (not the real game): a dedicated server, loaded by ServerProcess in a class loader
// of its own; its console and client connections take only JDK types.
package net.minecraft.server.dedicated;

import java.nio.file.Path;
import java.util.function.BiConsumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.ServerProcess;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Unlike the game's DedicatedServer, which players reach over network connections, this one is
 * driven by player name and entity type id through the ServerProcess methods below.
 */
public class DedicatedServer extends MinecraftServer implements ServerProcess {
    public DedicatedServer(Path worldDir, String levelName) {
        super(worldDir, levelName, false);
        // Here the constructor loads the mods and starts the server; the game loads mods before it
        // builds the server.
        ModLoader.load(Dist.DEDICATED_SERVER);
        start();
    }

    private ServerPlayer player(String name) {
        return getPlayers().stream().filter(p -> p.getScoreboardName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No player " + name));
    }

    @Override
    public void op(String playerName) {
        setOp(playerName, true);
    }

    @Override
    public void summon(String entityTypeId, double x, double z) {
        Entity entity = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(entityTypeId)).create(overworld());
        entity.setPos(x, 0, z);
        overworld().addFreshEntity(entity);
    }

    @Override
    public float maxHealthOf(String entityTypeId) {
        for (Entity entity : overworld().getAllEntities()) {
            if (entity instanceof LivingEntity living && BuiltInRegistries.ENTITY_TYPE.getKey(living.getType()).toString().equals(entityTypeId)) {
                return living.getMaxHealth();
            }
        }
        throw new IllegalArgumentException("No " + entityTypeId + " in the world");
    }

    @Override
    public void join(String playerName, BiConsumer<String, byte[]> toClient) {
        NetworkRegistry.connectRemoteClient(playerName, toClient);
        placeNewPlayer(playerName);
    }

    @Override
    public void leave(String playerName) {
        removePlayer(player(playerName));
        NetworkRegistry.connectRemoteClient(playerName, null);
    }

    @Override
    public int permissionLevel(String playerName) {
        return getProfilePermissions(player(playerName));
    }

    @Override
    public void receive(String playerName, String payloadId, byte[] bytes) {
        NetworkRegistry.receive(ResourceLocation.parse(payloadId), bytes, player(playerName));
    }
}
