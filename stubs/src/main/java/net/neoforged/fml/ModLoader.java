// Stand-in for NeoForge 21.1 (not the real loader): finds the mods on the classpath, constructs them and registers their event subscribers.
package net.neoforged.fml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.ModFile;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class ModLoader {
    /**
     * Every mod shares this one mod bus, whereas NeoForge gives each mod its own mod event bus.
     */
    private static final IEventBus MOD_BUS = BusBuilder.builder().build();
    private static final List<String> MODS = new ArrayList<>();
    private static final List<Object> MOD_INSTANCES = new ArrayList<>();
    private static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private static boolean loaded;

    /** What the class reader found on one class: @Mod, and @EventBusSubscriber with its sides. */
    private static final class Scan extends ClassVisitor {
        boolean mod;
        boolean subscriber;
        final List<Dist> dists = new ArrayList<>();

        Scan() {
            super(Opcodes.ASM9);
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            mod |= descriptor.equals(Type.getDescriptor(Mod.class));
            if (!descriptor.equals(Type.getDescriptor(EventBusSubscriber.class))) {
                return null;
            }
            subscriber = true;
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitArray(String name) {
                    return "value".equals(name) ? this : null;
                }

                @Override
                public void visitEnum(String name, String descriptor, String value) {
                    dists.add(Dist.valueOf(value));
                }
            };
        }
    }

    /**
     * Loads every mod once per JVM: constructs each @Mod class with the mod bus, registers each
     * @EventBusSubscriber class for this side, then posts the registration events on the mod bus.
     */
    public static synchronized void load(Dist dist) {
        if (loaded) {
            return;
        }
        loaded = true;
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (ModFile file : ModFile.findAll()) {
            List<String> mixinPackages = file.mixinPackages();
            List<String> modClasses = new ArrayList<>();
            List<String> subscriberClasses = new ArrayList<>();
            file.forEachClass((name, bytes) -> {
                if (name.endsWith("module-info") || mixinPackages.stream().anyMatch(name::startsWith)) {
                    return;
                }
                Scan scan = new Scan();
                new ClassReader(bytes).accept(scan, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (scan.mod) {
                    modClasses.add(name);
                }
                if (scan.subscriber && (scan.dists.isEmpty() || scan.dists.contains(dist))) {
                    subscriberClasses.add(name);
                }
            });
            Collections.sort(modClasses);
            Collections.sort(subscriberClasses);
            try {
                for (String name : modClasses) {
                    Class<?> modClass = Class.forName(name, true, loader);
                    MOD_INSTANCES.add(construct(modClass));
                    MODS.add(modClass.getAnnotation(Mod.class).value());
                }
                for (String name : subscriberClasses) {
                    Class<?> subscriber = Class.forName(name, false, loader);
                    register(subscriber);
                    SUBSCRIBERS.add(subscriber);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to load the mods of " + file.root, e);
            }
        }
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            KEY_MAPPINGS.addAll(MOD_BUS.post(new RegisterKeyMappingsEvent()).getMappings());
        }
    }

    /** Uses the constructor taking the mod bus. */
    private static Object construct(Class<?> modClass) throws ReflectiveOperationException {
        // Accepts only a public constructor whose single parameter is the mod bus; NeoForge also
        // accepts mod constructors that take the mod container or the side, or no arguments.
        return modClass.getConstructor(IEventBus.class).newInstance(MOD_BUS);
    }

    /** Adds each static @SubscribeEvent method to the bus of its event type. */
    private static void register(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalStateException("@SubscribeEvent method must be static and take one event: " + method);
            }
            Class<? extends Event> eventType = params[0].asSubclass(Event.class);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? MOD_BUS : NeoForge.EVENT_BUS;
            listen(bus, annotation, eventType, method);
        }
    }

    private static <T extends Event> void listen(IEventBus bus, SubscribeEvent annotation, Class<T> type, Method method) {
        method.setAccessible(true);
        bus.addListener(annotation.priority(), annotation.receiveCanceled(), type, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) {
                    throw runtime;
                }
                if (e.getCause() instanceof Error error) {
                    throw error;
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The mod ids of the constructed @Mod classes, in load order. */
    public static List<String> getLoadedMods() {
        return Collections.unmodifiableList(MODS);
    }

    public static List<Object> getModInstances() {
        return Collections.unmodifiableList(MOD_INSTANCES);
    }

    /** The @EventBusSubscriber classes registered for this side, in load order. */
    public static List<Class<?>> getSubscribers() {
        return Collections.unmodifiableList(SUBSCRIBERS);
    }

    /** The key mappings the mods registered in RegisterKeyMappingsEvent (client only). */
    public static List<KeyMapping> getKeyMappings() {
        return Collections.unmodifiableList(KEY_MAPPINGS);
    }
}
