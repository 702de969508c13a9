/*
 * Checks that mob-property profiles move between a dedicated server and the client, and that a
 * singleplayer start writes a world snapshot. The helpers read the packets recorded in
 * NetworkRegistry.PACKETS, newest last. The first test is one ordered scenario: each step relies
 * on the settings map, the server profile file and the connected player left by the step before.
 */
package com.lorvotia.network;

import static com.lorvotia.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;
import com.lorvotia.TestGame;
import com.lorvotia.api.ProfileManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.loading.ServerProcess;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

class ServerSyncTest {
    private static final ResourceLocation ZOMBIE = TestGame.id("zombie");
    private static final ResourceLocation COW = TestGame.id("cow");
    private static final Path SERVER_PROFILE = Path.of("config", "mob_mutator_profiles", "server.json");

    private static NetworkRegistry.Packet packet(int back) {
        // back = 1 is the newest packet and back = 2 the one before it.
        return NetworkRegistry.PACKETS.get(NetworkRegistry.PACKETS.size() - back);
    }

    private static void assertGzipped(byte[] json) {
        // Joins the first two bytes big-endian and compares them with the gzip magic, 0x1f then
        // 0x8b, which gives 0x1f8b.
        assertEquals(0x1f8b, (json[0] & 0xff) << 8 | json[1] & 0xff, "gzip-compressed JSON");
    }

    private static SyncMobPropertiesPayload lastReceived() {
        NetworkRegistry.Packet packet = packet(1);
        assertTrue(packet.toClient());
        FriendlyByteBuf wire = new FriendlyByteBuf(packet.bytes());
        // A client-bound packet starts with a boolean before the byte array, so it is skipped
        // here.
        wire.readBoolean();
        assertGzipped(wire.readByteArray());
        // Decodes from a fresh buffer over the same bytes, because the reads above have already
        // moved the first buffer past the payload.
        return SyncMobPropertiesPayload.STREAM_CODEC.decode(new FriendlyByteBuf(packet.bytes()));
    }

    @Test
    void dedicatedServerSyncsItsProfileAndTakesOnlyOperatorsChanges() throws Exception {
        mc = TestGame.startClient();
        ProfileManager profiles = DynamicMobHandler.PROFILE_MANAGER;
        Map<ResourceLocation, MobPropertyData> settings = profiles.getCurrentSettings();
        // The server starts on its own profile "server" (cow health 15); the client goes back to "default".
        MobPropertyData cow = new MobPropertyData(EntityType.COW);
        cow.setValue(LorvoTiaCore.BASE_HEALTH, 15f);
        settings.put(COW, cow);
        profiles.saveProfile("server");
        // The profile is loaded before the server process starts, so the server begins on
        // "server"; reloading "default" afterwards puts the client back on its own profile.
        profiles.loadProfile("server");
        ServerProcess server = ServerProcess.start(Path.of("saves", "srv"), "srv");
        server.summon("minecraft:zombie", 3, 3);
        profiles.loadProfile("default");
        server.op("Op");

        mc.joinServer(server, "Op");
        // A null integrated server shows that the join went to the dedicated process.
        assertNull(mc.getSingleplayerServer());
        assertTrue(lastReceived().isFullSync());
        // settings is the map fetched earlier, so the cow value of 15 can only have arrived with
        // the full sync.
        assertEquals(15f, settings.get(COW).getValue(LorvoTiaCore.BASE_HEALTH));

        // The operator edits the zombie in the property editor: the server applies, saves and sends it on.
        openEditor();
        click("minecraft:zombie");
        click("Edit Mob");
        setBox("Health", "44");
        // Clears the local map before saving, so the zombie value checked later can only come from
        // the server's partial sync.
        settings.clear();
        click("Save");
        assertEquals(44f, server.maxHealthOf("minecraft:zombie"));
        assertTrue(Files.readString(SERVER_PROFILE).contains("44.0"));
        assertFalse(lastReceived().isFullSync());
        // The save request is the packet just before the reply; it goes to the server and carries
        // no leading boolean.
        assertFalse(packet(2).toClient());
        assertGzipped(new FriendlyByteBuf(packet(2).bytes()).readByteArray());
        assertEquals(44f, settings.get(ZOMBIE).getValue(LorvoTiaCore.BASE_HEALTH));

        // Empty or broken payloads change nothing; a JSON null clears the mob.
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(""));
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload("{broken"));
        assertEquals(44f, server.maxHealthOf("minecraft:zombie"));
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload("{\"minecraft:zombie\":null}"));
        // 20 is the vanilla zombie's default maximum health, so the null entry reset the mob.
        assertEquals(20f, server.maxHealthOf("minecraft:zombie"));
        assertFalse(settings.containsKey(ZOMBIE));

        // Leaving loads the client's own active profile from disk again.
        mc.disconnect();
        assertTrue(settings.isEmpty());

        // A player without operator rights is ignored.
        mc.joinServer(server, "Bob");
        JsonObject change = new JsonObject();
        MobPropertyData weak = new MobPropertyData(EntityType.ZOMBIE);
        weak.setValue(LorvoTiaCore.BASE_HEALTH, 2f);
        change.add("minecraft:zombie", weak.toJson());
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(change.toString()));
        assertEquals(20f, server.maxHealthOf("minecraft:zombie"));
        // The earlier null save removed the zombie from the file, so the key's absence shows that
        // the non-operator's change was never written.
        assertFalse(Files.readString(SERVER_PROFILE).contains("minecraft:zombie"));
        mc.disconnect();
    }

    @Test
    void singleplayerStartWritesTheWorldSnapshot() throws Exception {
        mc = TestGame.startClient();
        MobPropertyData zombie = new MobPropertyData(EntityType.ZOMBIE);
        zombie.setValue(LorvoTiaCore.IS_GLOWING, true);
        DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().put(ZOMBIE, zombie);

        mc.joinSingleplayer("Snap");
        JsonObject snapshot = JsonParser.parseString(Files.readString(Path.of("saves", "Snap", "mob_mutator_profile.json"))).getAsJsonObject();
        // Compares the JSON text, so field order must match as well as the values.
        assertEquals(zombie.toJson().toString(), snapshot.getAsJsonObject("minecraft:zombie").toString());
        mc.disconnect();

        ServerProcess.start(Path.of("saves", "ded"), "ded");
        // Only the singleplayer start is expected to write the snapshot file.
        assertFalse(Files.exists(Path.of("saves", "ded", "mob_mutator_profile.json")));
    }
}
