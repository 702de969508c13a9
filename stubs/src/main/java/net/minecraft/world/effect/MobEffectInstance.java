// Stand-in for Minecraft 1.21.1 (not the real game): an active effect with its remaining duration.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        if (isInfiniteDuration()) return true;
        return --duration > 0;
    }
}
