// Stand-in for Minecraft 1.21.1 (not the real game): a named key binding that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.key = type.getOrCreate(keyCode);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** A press of {@code key}: every mapping bound to it counts one click. */
    public static void click(InputConstants.Key key) {
        synchronized (ALL) {
            for (KeyMapping mapping : ALL) {
                if (mapping.key.equals(key)) mapping.clickCount++;
            }
        }
    }

    /** Takes one pending click; false when there is none. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public InputConstants.Key getKey() {
        return key;
    }
}
