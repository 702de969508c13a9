package com.lorvotia.network;

import static com.lorvotia.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;
import com.lorvotia.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

class ServerSyncTest {
    private static final ResourceLocation ZOMBIE = TestGame.id("zombie");
    private static final Path DEFAULT_FILE = Path.of("config", "mob_mutator_profiles", "default.json");

    private static SyncMobPropertiesPayload lastSync() {
        NetworkRegistry.SentPacket sent = NetworkRegistry.SENT.get(NetworkRegistry.SENT.size() - 1);
        assertEquals(SyncMobPropertiesPayload.TYPE.id(), sent.id());
        return SyncMobPropertiesPayload.STREAM_CODEC.decode(new FriendlyByteBuf(sent.bytes()));
    }


    @Test
    void dedicatedServerSyncsItsProfileAndTakesOnlyOperatorsChanges() throws Exception {
        mc = TestGame.startClient();
        Map<ResourceLocation, MobPropertyData> settings = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings();
        MobPropertyData cow = new MobPropertyData(EntityType.COW);
        cow.setValue(LorvoTiaCore.BASE_HEALTH, 15f);
        settings.put(TestGame.id("cow"), cow);

        MinecraftServer server = new MinecraftServer(Path.of("saves", "srv"), "srv", false);
        server.start();
        Zombie zombie = TestGame.spawn(server.overworld(), EntityType.ZOMBIE, 3, 3);
        server.setOp("Op", true);
        mc.joinServer(server, "Op");
        assertNull(mc.getSingleplayerServer());

        SyncMobPropertiesPayload full = lastSync();
        assertTrue(full.isFullSync());
        assertEquals(15f, JsonParser.parseString(full.jsonSettings()).getAsJsonObject()
                .getAsJsonObject("minecraft:cow").get("mob_mutator:base_health").getAsFloat());

        // The operator edits the zombie in the property editor: the server applies, saves and sends it on.
        openEditor();
        click("minecraft:zombie");
        click("Edit Mob");
        setBox("Health", "44");
        click("Save");
        assertEquals(44f, zombie.getMaxHealth());
        assertTrue(Files.readString(DEFAULT_FILE).contains("44.0"));
        SyncMobPropertiesPayload partial = lastSync();
        assertFalse(partial.isFullSync());
        assertTrue(partial.jsonSettings().contains("minecraft:zombie"));

        // Empty or broken payloads change nothing; a JSON null clears the mob.
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(""));
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload("{broken"));
        assertEquals(44f, settings.get(ZOMBIE).getValue(LorvoTiaCore.BASE_HEALTH));
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload("{\"minecraft:zombie\":null}"));
        assertFalse(settings.containsKey(ZOMBIE));
        assertEquals(20f, zombie.getMaxHealth());
        mc.disconnect();

        // A player without operator rights is ignored.
        mc.joinServer(server, "Bob");
        JsonObject change = new JsonObject();
        change.add("minecraft:zombie", new MobPropertyData(EntityType.ZOMBIE).toJson());
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(change.toString()));
        assertFalse(settings.containsKey(ZOMBIE));

        // Leaving loads the client's own active profile from disk again.
        settings.put(ZOMBIE, new MobPropertyData(EntityType.ZOMBIE));
        mc.disconnect();
        assertFalse(settings.containsKey(ZOMBIE));
        assertTrue(settings.containsKey(TestGame.id("cow")));
    }

    @Test
    void singleplayerStartWritesTheWorldSnapshot() throws Exception {
        mc = TestGame.startClient();
        MobPropertyData zombie = new MobPropertyData(EntityType.ZOMBIE);
        zombie.setValue(LorvoTiaCore.IS_GLOWING, true);
        DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().put(ZOMBIE, zombie);

        mc.joinSingleplayer("Snap");
        JsonObject snapshot = JsonParser.parseString(Files.readString(Path.of("saves", "Snap", "mob_mutator_profile.json"))).getAsJsonObject();
        assertEquals(zombie.toJson().toString(), snapshot.getAsJsonObject("minecraft:zombie").toString());
        mc.disconnect();

        MinecraftServer dedicated = new MinecraftServer(Path.of("saves", "ded"), "ded", false);
        dedicated.start();
        assertFalse(Files.exists(Path.of("saves", "ded", "mob_mutator_profile.json")));
    }
}
