// Stand-in for Minecraft 1.21.1 (not the real game): all attribute instances of one entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Holder<Attribute> attribute : supplier.attributes()) {
            instances.put(attribute, new AttributeInstance(attribute, supplier.getBaseValue(attribute)));
        }
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute);
    }

    /** The instance, or null when the entity lacks the attribute. */
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute);
    }

    /** Throws IllegalArgumentException when the entity lacks the attribute. */
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value());
        return instance.getValue();
    }
}
