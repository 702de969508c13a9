/*
 * Shows a searchable, filterable list of entity types and lets the player randomize, reset or open
 * per-mob property data held in the ProfileManager's current settings map. Each modifying button
 * edits that map first. When a world is loaded, it then sends a JSON payload of the affected
 * entries to the server and re-applies settings to locally rendered entities. From outside a world
 * it saves the active profile instead. init decides access: on a remote server without permission
 * level 2 the modifying buttons are never added, so the screen only views. render draws the title
 * with the profile name, a mouse-following preview of the selected mob, and a status line set by
 * the buttons or through setStatusMessage.
 */
package com.lorvotia.client.gui;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.MobModifierApplier;
import com.lorvotia.MobPropertyData;
import com.lorvotia.api.ProfileManager;
import com.lorvotia.network.SaveServerMobPropertiesPayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

public class MobEditorScreen extends Screen {
    /**
     * Screen restored by onClose, so leaving the editor returns to wherever it was opened from.
     */
    private final Screen parent;
    private final ProfileManager profileManager;
    private MobSelectorList mobSelectorList;
    private EditBox searchBox;
    private Button filterButton;
    /**
     * Recomputed on every init, so it always reflects the current connection and permission level.
     */
    private boolean isReadOnly;
    /**
     * Captured once per init; the button handlers read this value to choose between sending a
     * payload and saving the profile.
     */
    private boolean inWorld;
    /**
     * Each modifying action replaces this with a success message or a failure message carrying the
     * exception text.
     */
    private Component statusMessage = Component.empty();
    /**
     * Preview entities keyed by entity type id, created against the client level and reused across
     * frames for the lifetime of this screen instance.
     */
    private final Map<ResourceLocation, LivingEntity> renderEntityCache = new HashMap<>();

    public MobEditorScreen(Screen parent) {
        super(Component.translatable("gui.mob_mutator.editor.title"));
        this.parent = parent;
        this.profileManager = DynamicMobHandler.PROFILE_MANAGER;
    }

    public void setStatusMessage(Component message) {
        this.statusMessage = message;
    }

    /**
     * The lambda returns null if the type lookup fails, no level is loaded, creation throws, or
     * the result is not a LivingEntity. computeIfAbsent stores no mapping for a null result, so
     * creation is attempted again on the next frame.
     */
    private LivingEntity getOrCreateRenderEntity(ResourceLocation mobId) {
        return renderEntityCache.computeIfAbsent(mobId, id -> {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
            if (type != null && minecraft.level != null) {
                try {
                    Entity created = type.create(minecraft.level);
                    if (created instanceof LivingEntity living) {
                        return living;
                    }
                } catch (Exception ignored) {
                }
            }
            return null;
        });
    }

    @Override
    protected void init() {
        super.init();
        // Reset before the checks because init runs again on each resize, and a stale true would
        // otherwise persist.
        this.isReadOnly = false;
        this.inWorld = this.minecraft != null && this.minecraft.level != null;

        // On a remote server, players without operator permissions only get read-only access
        if (inWorld && minecraft.getSingleplayerServer() == null) {
            if (minecraft.player != null && !minecraft.player.hasPermissions(2)) {
                this.isReadOnly = true;
            }
        }

        int centerX = this.width / 2;

        // Leaves room below the list for the three button rows; e.g. height 480 gives a list 324
        // tall from y=50 to 374, just above the first row at 380.
        int listHeight = this.height - 156;

        this.mobSelectorList = new MobSelectorList(this, this.minecraft, this.width, listHeight, 50, 24);
        this.mobSelectorList.setX(0);
        this.mobSelectorList.setY(50);

        this.searchBox = new EditBox(this.font, centerX - 100, 20, 145, 20, Component.translatable("gui.mob_mutator.editor.search"));
        // Every keystroke passes the full text to the list, which does the actual filtering.
        this.searchBox.setResponder(text -> {
            if (this.mobSelectorList != null) {
                this.mobSelectorList.setSearchText(text);
            }
        });

        this.filterButton = Button.builder(this.getFilterComponent(), button -> {
            // Cycles through the modes and wraps around; with three modes, ordinal 2 gives (2 + 1)
            // % 3 = 0, the first mode.
            MobSelectorList.FilterMode[] modes = MobSelectorList.FilterMode.values();
            int nextOrdinal = (mobSelectorList.getFilterMode().ordinal() + 1) % modes.length;
            mobSelectorList.setFilterMode(modes[nextOrdinal]);
            // The label is built once at construction, so it must be refreshed here to show the
            // new mode.
            button.setMessage(this.getFilterComponent());
        }).bounds(centerX + 50, 20, 150, 20).build();

        this.addRenderableWidget(mobSelectorList);
        this.addRenderableWidget(searchBox);
        this.addRenderableWidget(filterButton);

        // Every widget in this block changes settings; read-only viewers get only the view, help
        // and back buttons added below.
        if (!isReadOnly) {
            if (!isMultiplayer()) {
                this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.profiles"), 
                    button -> minecraft.setScreen(new ProfileManagerScreen(this))).bounds(centerX - 200, 20, 95, 20).build());
            } else {
                // On a multiplayer server the button is shown but inactive, so the layout stays
                // the same without opening local profile management.
                Button profileBtn = Button.builder(Component.translatable("gui.mob_mutator.editor.profiles"), button -> {})
                    .bounds(centerX - 200, 20, 95, 20).build();
                profileBtn.active = false;
                this.addRenderableWidget(profileBtn);
            }

            this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.random_selected"), button -> {
                // A fresh random source per press, so repeated presses give different results.
                RandomSource rand = RandomSource.create();
                // The returned map is modified in place; the payload and the profile save below
                // both read from it.
                Map<ResourceLocation, MobPropertyData> current = profileManager.getCurrentSettings();
                for (ResourceLocation rl : mobSelectorList.getSelectedMobs()) {
                    EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(rl);
                    if (type != null) current.put(rl, DynamicMobHandler.createRandom(type, rand));
                }
                // Only the selected ids are serialized, and ids with no entry (no resolvable type)
                // are skipped.
                if (inWorld) {
                    JsonObject json = new JsonObject();
                    for (ResourceLocation rl : mobSelectorList.getSelectedMobs()) {
                        MobPropertyData data = current.get(rl);
                        if (data != null) json.add(rl.toString(), data.toJson());
                    }
                    PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(json.toString()));
                    // Re-applies settings to the rendered living entities right after sending, so
                    // the client view updates in the same click.
                    updateAllEntitiesLocal();
                    statusMessage = Component.translatable("status.mob_mutator.success");
                } else {
                    // With no world there is no server to notify, so the change is persisted by
                    // saving the active profile, and any exception becomes the failure status.
                    try {
                        profileManager.saveProfile(profileManager.getActiveProfile());
                        statusMessage = Component.translatable("status.mob_mutator.success");
                    } catch (Exception e) { statusMessage = Component.translatable("status.mob_mutator.failed", e.getMessage()); }
                }
                // Refreshes the list so its filters are evaluated again against the changed
                // settings.
                mobSelectorList.applyFilters();
            }).bounds(centerX - 145, this.height - 100, 140, 20).build());

            this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.reset_selected"), button -> {
                Map<ResourceLocation, MobPropertyData> current = profileManager.getCurrentSettings();
                JsonObject json = new JsonObject();
                // Removing an id that has no entry is harmless, but a JSON null is still sent for
                // every selected id.
                for (ResourceLocation rl : mobSelectorList.getSelectedMobs()) {
                    current.remove(rl);
                    json.add(rl.toString(), JsonNull.INSTANCE);
                }
                if (inWorld) {
                    PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(json.toString()));
                    updateAllEntitiesLocal();
                    statusMessage = Component.translatable("status.mob_mutator.success");
                } else {
                    try {
                        profileManager.saveProfile(profileManager.getActiveProfile());
                        statusMessage = Component.translatable("status.mob_mutator.success");
                    } catch (Exception e) { statusMessage = Component.translatable("status.mob_mutator.failed", e.getMessage()); }
                }
                mobSelectorList.applyFilters();
            }).bounds(centerX + 5, this.height - 100, 140, 20).build());

            this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.random_config.title"), button -> minecraft.setScreen(new RandomConfigScreen(this)))
                .bounds(centerX - 145, this.height - 76, 140, 20).build());

            this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.undo_random"), button -> {
                Map<ResourceLocation, MobPropertyData> current = profileManager.getCurrentSettings();
                Map<ResourceLocation, MobPropertyData> resetMap = new HashMap<>();
                // The predicate always returns true, so every entry is removed. Defaults are
                // collected only for ids that resolve to a type; e.g. three entries leave an empty
                // map and up to three defaults in resetMap.
                current.entrySet().removeIf(entry -> {
                    ResourceLocation rl = entry.getKey();
                    EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(rl);
                    if (type != null) resetMap.put(rl, DynamicMobHandler.createDefault(type));
                    return true;
                });
                if (inWorld) {
                    JsonObject json = new JsonObject();
                    // In a world the server receives full default data for each cleared id, not
                    // the JSON nulls used by the reset buttons.
                    for (Map.Entry<ResourceLocation, MobPropertyData> entry : resetMap.entrySet()) json.add(entry.getKey().toString(), entry.getValue().toJson());
                    PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(json.toString()));
                    updateAllEntitiesLocal();
                    statusMessage = Component.translatable("status.mob_mutator.success");
                } else {
                    try {
                        profileManager.saveProfile(profileManager.getActiveProfile());
                        statusMessage = Component.translatable("status.mob_mutator.success");
                    } catch (Exception e) { statusMessage = Component.translatable("status.mob_mutator.failed", e.getMessage()); }
                }
                mobSelectorList.applyFilters();
            }).bounds(centerX + 5, this.height - 76, 140, 20).build());

            // Global operations
            this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.global_reset"), button -> {
                Map<ResourceLocation, MobPropertyData> current = profileManager.getCurrentSettings();
                JsonObject json = new JsonObject();
                // The payload must be built before clear(), because afterwards the key set is
                // empty; a two-entry map yields two null values, while reversing the order would
                // send an empty object.
                for (ResourceLocation rl : current.keySet()) {
                    json.add(rl.toString(), JsonNull.INSTANCE);
                }
                current.clear();
                
                if (inWorld) {
                    PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(json.toString()));
                    updateAllEntitiesLocal();
                    statusMessage = Component.translatable("status.mob_mutator.success");
                } else {
                    try {
                        profileManager.saveProfile(profileManager.getActiveProfile());
                        statusMessage = Component.translatable("status.mob_mutator.success");
                    } catch (Exception e) { statusMessage = Component.translatable("status.mob_mutator.failed", e.getMessage()); }
                }
                mobSelectorList.applyFilters();
            }).bounds(centerX - 145, this.height - 52, 140, 20).build());

            this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.random"), button -> {
                RandomSource rand = RandomSource.create();
                Map<ResourceLocation, MobPropertyData> current = profileManager.getCurrentSettings();
                // Cleared first, then refilled with random data for every registered entity type,
                // including types that are not living.
                current.clear();
                for (ResourceLocation rl : BuiltInRegistries.ENTITY_TYPE.keySet()) {
                    EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(rl);
                    if (type != null) current.put(rl, DynamicMobHandler.createRandom(type, rand));
                }
                
                if (inWorld) {
                    JsonObject json = new JsonObject();
                    // The whole map is serialized, one entry per registered type, so this payload
                    // is much larger than the per-selection ones.
                    for (Map.Entry<ResourceLocation, MobPropertyData> entry : current.entrySet()) json.add(entry.getKey().toString(), entry.getValue().toJson());
                    PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(json.toString()));
                    updateAllEntitiesLocal();
                    statusMessage = Component.translatable("status.mob_mutator.success");
                } else {
                    try {
                        profileManager.saveProfile(profileManager.getActiveProfile());
                        statusMessage = Component.translatable("status.mob_mutator.success");
                    } catch (Exception e) { statusMessage = Component.translatable("status.mob_mutator.failed", e.getMessage()); }
                }
                mobSelectorList.applyFilters();
            }).bounds(centerX + 5, this.height - 52, 140, 20).tooltip(Tooltip.create(Component.translatable("gui.mob_mutator.editor.random.tooltip"))).build());
        }

        // Editor navigation
        this.addRenderableWidget(Button.builder(Component.translatable(isReadOnly ? "gui.mob_mutator.editor.view_mob" : "gui.mob_mutator.editor.edit_mob"), button -> {
            if (mobSelectorList.getSelected() != null) {
                ResourceLocation selected = mobSelectorList.getSelected().getMobId();
                openPropertyEditor(selected);
            }
        }).bounds(centerX - 155, this.height - 28, 110, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.help"), button -> {
            minecraft.setScreen(new DocumentationScreen(this));
        }).bounds(centerX - 40, this.height - 28, 80, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.back"), button -> onClose())
            .bounds(centerX + 45, this.height - 28, 110, 20).build());
    }

    /**
     * Runs MobModifierApplier over every living entity the client is currently rendering.
     */
    private void updateAllEntitiesLocal() {
        // Returns early when no world is loaded, since there are then no entities to update.
        if (minecraft == null || minecraft.level == null) return;
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity instanceof LivingEntity living) {
                MobModifierApplier.applySettingsToEntity(living);
            }
        }
    }

    /**
     * True only when a world is loaded but there is no integrated server, i.e. connected to a
     * remote server.
     */
    private boolean isMultiplayer() {
        return minecraft != null && minecraft.level != null && minecraft.getSingleplayerServer() == null;
    }

    /**
     * Builds a label of the form "<prefix>: <mode>" from two translation keys, so it follows the
     * current language.
     */
    private Component getFilterComponent() {
        return Component.translatable("gui.mob_mutator.filter.prefix").append(": ").append(Component.translatable(mobSelectorList.getFilterMode().translationKey));
    }

    /**
     * Uses the stored data for the mob if an entry exists. Otherwise it builds defaults from the
     * registry type, which are not added to the settings map here.
     */
    public void openPropertyEditor(ResourceLocation mobId) {
        MobPropertyData data = profileManager.getCurrentSettings().get(mobId);
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(mobId);
        if (data == null) {
            data = DynamicMobHandler.createDefault(type);
        }
        minecraft.setScreen(new MobPropertyEditorScreen(this, mobId, data));
    }

    /**
     * Selection state lives in the list; this only forwards to it.
     */
    public void toggleSelection(ResourceLocation mobId) {
        mobSelectorList.toggleSelection(mobId);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;
        String titleText = this.title.getString();
        if (minecraft != null && minecraft.level != null) {
            // Shows "Server" on a remote server, because the settings there come from the server
            // rather than a local profile.
            String profName = isMultiplayer() ? "Server" : profileManager.getActiveProfile();
            titleText += " [" + Component.translatable("gui.mob_mutator.editor.active_profile").getString() + ": " + profName + "]";
        }
        graphics.drawCenteredString(this.font, titleText, this.width / 2, 5, 0xFFFFFF);

        if (mobSelectorList.getSelected() != null) {
            ResourceLocation selectedId = mobSelectorList.getSelected().getMobId();
            LivingEntity cachedEntity = getOrCreateRenderEntity(selectedId);
            if (cachedEntity != null) {
                // A 90 by 100 preview panel left of the list, matching the outline drawn below.
                int x0 = centerX - 230;
                int x1 = centerX - 140;
                int y0 = 50;
                int y1 = 150;
                
                graphics.fill(x0, y0, x1, y1, 0x33000000);
                graphics.renderOutline(x0, y0, 90, 100, 0xFF555555);

                // Panel center minus the cursor position: centerX - 185 equals x0 + 45 and 100
                // equals y0 + 50.
                float entityMouseX = centerX - 185 - mouseX;
                float entityMouseY = 100 - mouseY;
                
                InventoryScreen.renderEntityInInventoryFollowsMouse(
                    graphics, x0, y0, x1, y1, 35, 0.0625F, 
                    entityMouseX, 
                    entityMouseY, 
                    cachedEntity
                );
            }
        }

        if (statusMessage != Component.empty()) {
            graphics.drawCenteredString(this.font, statusMessage, this.width / 2, this.height - 14, 0x00FF00);
        }
    }

    @Override
    public void onClose() {
        // Returns to the parent screen instead of closing the GUI entirely.
        minecraft.setScreen(parent);
    }
}
