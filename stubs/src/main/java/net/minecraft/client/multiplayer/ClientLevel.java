// Stand-in for Minecraft 1.21.1 (not the real game): the client's copy of the world it is connected to.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** The entities this client knows of and draws. */
    public Iterable<Entity> entitiesForRendering() {
        return getEntities();
    }
}
