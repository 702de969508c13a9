// Stand-in for NeoForge 21.1 (not the real loader): marks a class whose static @SubscribeEvent methods ModLoader registers.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";

    /** The sides on which the class is registered. */
    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
}
