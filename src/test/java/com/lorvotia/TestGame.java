package com.lorvotia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Starts the stand-in game for a test class. Each test class runs in a JVM of its own (Surefire
 * reuseForks=false) whose working folder is target/game, so the game's folders are wiped first.
 */
public final class TestGame {
    private TestGame() {}

    /** Removes config/ and saves/ left by an earlier test class, before the mod reads them. */
    public static void freshFolders() throws IOException {
        for (String dir : new String[] {"config", "saves"}) {
            Path root = Paths.get(dir);
            if (!Files.exists(root)) continue;
            try (Stream<Path> paths = Files.walk(root)) {
                for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
    }

    /** Starts the client with the mod, on fresh folders. */
    public static Minecraft startClient() throws IOException {
        freshFolders();
        return Minecraft.getInstance();
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }

    /** Spawns a mob at a point through the level, as the game does. */
    public static <T extends Entity> T spawn(Level level, EntityType<T> type, double x, double z) {
        T entity = type.create(level);
        entity.setPos(x, 0, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
