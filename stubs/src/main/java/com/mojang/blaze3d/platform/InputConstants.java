// Stand-in for Minecraft 1.21.1 (not the real game): key codes and the keys they name.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class InputConstants {
    public static final int KEY_M = 77;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    private InputConstants() {
        throw new UnsupportedOperationException("constants only");
    }

    /** A key of one input type, e.g. the keyboard key with code 77. */
    public record Key(Type type, int value) {
    }

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** The one {@link Key} of this type for a code. */
        public Key getOrCreate(int code) {
            return keys.computeIfAbsent(code, c -> new Key(this, c));
        }
    }
}
