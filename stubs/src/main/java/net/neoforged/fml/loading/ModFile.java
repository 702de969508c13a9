// Stand-in for NeoForge 21.1 (not the real loader): one META-INF/neoforge.mods.toml on the classpath and the jar or folder holding it.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ModFile {
    public static final String TOML = "META-INF/neoforge.mods.toml";

    /** The jar file or the folder that holds META-INF/neoforge.mods.toml. */
    public final Path root;
    /** The modId of each [[mods]] table. */
    public final List<String> modIds = new ArrayList<>();
    /** The config of each [[mixins]] table. */
    public final List<String> mixinConfigs = new ArrayList<>();

    private ModFile(Path root) {
        this.root = root;
    }

    /** Every mod file on the system class path, in class path order. */
    public static List<ModFile> findAll() {
        List<ModFile> files = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources(TOML);
            while (urls.hasMoreElements()) {
                files.add(read(urls.nextElement()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read " + TOML, e);
        }
        return files;
    }

    private static ModFile read(URL url) throws IOException, URISyntaxException {
        Path root;
        if ("jar".equals(url.getProtocol())) {
            root = Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
        } else {
            root = Path.of(url.toURI()).getParent().getParent();
        }
        ModFile file = new ModFile(root);
        String table = "";
        try (InputStream in = url.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                line = line.strip();
                int eq = line.indexOf('=');
                if (line.startsWith("[")) {
                    table = line;
                } else if (eq > 0 && line.endsWith("\"")) {
                    String key = line.substring(0, eq).strip();
                    String value = line.substring(line.indexOf('"', eq) + 1, line.length() - 1);
                    if (table.equals("[[mods]]") && key.equals("modId")) {
                        file.modIds.add(value);
                    } else if (table.equals("[[mixins]]") && key.equals("config")) {
                        file.mixinConfigs.add(value);
                    }
                }
            }
        }
        return file;
    }

    /** The "package" of each mixin config: classes there are mixins and are never loaded. */
    public List<String> mixinPackages() {
        List<String> packages = new ArrayList<>();
        for (String config : mixinConfigs) {
            try (InputStream in = ClassLoader.getSystemResourceAsStream(config)) {
                if (in == null) {
                    throw new IllegalStateException("Mixin config not found: " + config);
                }
                JsonElement pkg = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().get("package");
                if (pkg != null) {
                    packages.add(pkg.getAsString() + ".");
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return Collections.unmodifiableList(packages);
    }

    /** Hands each class file of this mod file to the visitor as (binary class name, bytes). */
    public void forEachClass(BiConsumer<String, byte[]> visitor) {
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> paths = Files.walk(root)) {
                    for (Path path : (Iterable<Path>) paths::iterator) {
                        String name = root.relativize(path).toString().replace('\\', '/');
                        if (name.endsWith(".class")) {
                            visitor.accept(toClassName(name), Files.readAllBytes(path));
                        }
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                visitor.accept(toClassName(entry.getName()), in.readAllBytes());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
