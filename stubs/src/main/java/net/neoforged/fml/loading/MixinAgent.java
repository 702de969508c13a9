// Stand-in for NeoForge 21.1 (not the real loader): a Java agent applying the mods' mixins with the real Mixin library.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.neoforged.api.distmarker.Dist;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Start any JVM of the stand-in with {@code -javaagent:<stubs jar>} (add {@code -Dstandin.dist=server}
 * for a dedicated server). Each class loaded by an application class loader passes through Mixin.
 * A class that fails to transform stops the program, so a broken mixin is never silent.
 */
public final class MixinAgent {
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/"};
    private static IMixinTransformer transformer;

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        if (AgentMixinService.transformerFactory == null) {
            throw new IllegalStateException("Mixin did not choose the stand-in's service");
        }
        transformer = AgentMixinService.transformerFactory.createTransformer();
        MixinEnvironment.getDefaultEnvironment().setSide(
                FMLEnvironment.dist == Dist.DEDICATED_SERVER ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        for (ModFile file : ModFile.findAll()) {
            for (String name : file.mixinConfigs) {
                Mixins.addConfiguration(name);
                // Names the owning mod in Mixin's messages ("<config>:<mixin> from mod <id>").
                Mixins.getConfigs().stream().filter(config -> config.getName().equals(name) && !file.modIds.isEmpty())
                        .forEach(config -> config.getConfig().decorate(FabricUtil.KEY_MOD_ID, file.modIds.get(0)));
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                return loader == null || name == null || redefined != null ? null : MixinAgent.transform(name, bytes);
            }
        });
    }

    private static byte[] transform(String internalName, byte[] bytes) {
        for (String prefix : SKIPPED) {
            if (internalName.startsWith(prefix)) {
                return null;
            }
        }
        if (BUSY.get()) {
            return null;
        }
        BUSY.set(true);
        String name = internalName.replace('/', '.');
        try {
            byte[] out = transformer.transformClassBytes(name, name, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            System.out.flush();
            System.err.println("[MixinAgent] transforming " + name + " failed; stopping the program");
            t.printStackTrace();
            System.err.flush();
            Runtime.getRuntime().halt(1);
            return null;
        } finally {
            BUSY.set(false);
        }
    }

    /** Each class changed by mixins so far, in load order, with the mixin classes applied to it. */
    public static Map<String, List<String>> appliedMixins() {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        synchronized (AgentMixinService.CHANGED) {
            AgentMixinService.CHANGED.forEach((target, mixins) -> copy.put(target, List.copyOf(mixins)));
        }
        return copy;
    }
}
