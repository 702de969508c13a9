// Stand-in for Minecraft 1.21.1 (not the real game): values by id, in registration order.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    /** Adds a value; an id or value registered twice is refused. */
    public synchronized T register(ResourceLocation id, T value) {
        if (byKey.containsKey(id) || keys.containsKey(value)) {
            throw new IllegalStateException("Already registered: " + id);
        }
        byKey.put(id, value);
        keys.put(value, id);
        return value;
    }

    /** The value's id, or null when it is not registered. */
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    /** The value for the id, or null. */
    public T get(ResourceLocation id) {
        return byKey.get(id);
    }

    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byKey.values()).iterator();
    }
}
