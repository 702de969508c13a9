// Stand-in for Minecraft 1.21.1 (not the real game): the status effects the stand-in knows.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /** Makes a living entity invisible while active. */
    public static final Holder<MobEffect> INVISIBILITY = Holder.direct(new MobEffect());

    private MobEffects() {}
}
