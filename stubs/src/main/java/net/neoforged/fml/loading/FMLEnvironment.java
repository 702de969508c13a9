// Stand-in for NeoForge 21.1 (not the real loader): the side this JVM runs as.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** CLIENT unless the JVM is started with -Dstandin.dist=server; fixed when the JVM starts. */
    public static Dist dist = "server".equalsIgnoreCase(System.getProperty("standin.dist"))
            ? Dist.DEDICATED_SERVER : Dist.CLIENT;
}
