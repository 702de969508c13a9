// Stand-in for Minecraft 1.21.1 (not the real game): a piece of text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    /** The one shared empty component (screens compare it by reference). */
    Component EMPTY = MutableComponent.literalText("");

    /** The text as shown: translations resolved, siblings appended. */
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translation(key, args);
    }

    static MutableComponent literal(String text) {
        return MutableComponent.literalText(text);
    }

    static Component empty() {
        return EMPTY;
    }
}
