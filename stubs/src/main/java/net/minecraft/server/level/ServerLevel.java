// Stand-in for Minecraft 1.21.1 (not the real game): the server's level; adding an entity posts EntityJoinLevelEvent.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) {
        super(false);
    }

    public Iterable<Entity> getAllEntities() {
        return getEntities();
    }

    /** Posts EntityJoinLevelEvent, then adds the entity unless the event was cancelled. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        return super.addFreshEntity(entity);
    }
}
