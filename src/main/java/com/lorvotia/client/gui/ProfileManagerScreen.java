/*
 * Manages the named mob-setting profiles held by the shared profile manager. Its actions load the
 * selected profile, create one from a typed name, delete the selected one, or import the
 * integrated server's world profile file. Create sanitises the name, saves under it and then loads
 * it. Importing replaces the current settings with the file's entries, saves them under a name
 * derived from the world, and loads that. Each action reports on the status line, and actions that
 * add or remove profiles refill the list from the manager.
 */
package com.lorvotia.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.MobPropertyData;
import com.lorvotia.api.ProfileManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.LevelResource;

public class ProfileManagerScreen extends Screen {

    private final Screen parent;
    /**
     * The same manager instance the editor screens read and write, so loading a profile here
     * changes what they show.
     */
    private final ProfileManager profileManager;
    /**
     * Made anew on each init and refilled at its end through refreshList.
     */
    private ProfileSelectorList list;
    private EditBox nameBox;
    private Component statusMessage = Component.empty();

    public ProfileManagerScreen(Screen parent) {
        super(Component.translatable("gui.mob_mutator.profiles.title"));
        this.parent = parent;
        this.profileManager = DynamicMobHandler.PROFILE_MANAGER;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;

        // Lista de Perfiles
        int listHeight = this.height - 120;
        // The list starts at y 40 below the title and leaves 80 pixels at the bottom for the name
        // field and two button rows.
        this.list = new ProfileSelectorList(this.minecraft, this.width, listHeight, 40, 24);
        this.list.setX(0);
        this.list.setY(40);
        this.addRenderableWidget(this.list);

        // Widgets de Input
        this.nameBox = new EditBox(this.font, centerX - 100, this.height - 75, 200, 20, Component.translatable("gui.mob_mutator.profiles.hint"));
        // Input is capped at 32 characters before any trimming or stripping.
        this.nameBox.setMaxLength(32);
        this.addRenderableWidget(this.nameBox);

        // Botones de Acción
        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.profiles.load"), button -> {
            // The chat message appears only on success; a failure is shown on the status line.
            if (list.getSelected() != null) {
                // Nothing happens when no row is selected.
                String selected = list.getSelected().getProfileName();
                try {
                    profileManager.loadProfile(selected);
                    this.statusMessage = Component.translatable("status.mob_mutator.loaded", selected);
                    if (this.minecraft.player != null) {
                        this.minecraft.player.displayClientMessage(Component.translatable("status.mob_mutator.loaded_chat", selected), false);
                    }
                } catch (Exception e) {
                    this.statusMessage = Component.translatable("status.mob_mutator.failed", e.getMessage());
                }
            }
        }).bounds(centerX - 155, this.height - 50, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.profiles.create"), button -> {
            String newName = nameBox.getValue().trim();
            // The reserved-name check runs on the trimmed input, case-insensitively, before and
            // after invalid characters are stripped.
            if (!newName.isEmpty() && !newName.equalsIgnoreCase("default")) {
                // Limpiar nombre de caracteres inválidos
                newName = newName.replaceAll("[^a-zA-Z0-9_]", "");
                // Checking again after stripping catches names that only become reserved or empty
                // once cleaned. "de fault" passes the first test but becomes "default", and "@@@"
                // becomes empty.
                if (!newName.isEmpty() && !newName.equalsIgnoreCase("default")) {
                    try {
                        // Only IOException is caught here, so other exceptions from save or load
                        // are not turned into a status message.
                        profileManager.saveProfile(newName);
                        profileManager.loadProfile(newName);
                        nameBox.setValue("");
                        this.statusMessage = Component.translatable("status.mob_mutator.created", newName);
                        refreshList();
                    } catch (IOException e) {
                        this.statusMessage = Component.translatable("status.mob_mutator.failed", e.getMessage());
                    }
                }
            }
        }).bounds(centerX - 50, this.height - 50, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.profiles.delete"), button -> {
            if (list.getSelected() != null) {
                String selected = list.getSelected().getProfileName();
                // The exact name "default" cannot be deleted; the check is case-sensitive, unlike
                // the one in Create.
                if (!selected.equals("default")) {
                    profileManager.deleteProfile(selected);
                    this.statusMessage = Component.translatable("status.mob_mutator.deleted", selected);
                    refreshList();
                }
            }
        }).bounds(centerX + 55, this.height - 50, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.profiles.back"), button -> {
            this.minecraft.setScreen(this.parent);
        }).bounds(centerX - 155, this.height - 26, 100, 20).build());

        // Cargar perfil del mundo (Solo Local)
        boolean isLocalWorld = this.minecraft != null && this.minecraft.getSingleplayerServer() != null;
        // The button is disabled unless an integrated server runs, and the handler checks again
        // before touching the world folder.
        Button loadWorldBtn = Button.builder(Component.translatable("gui.mob_mutator.profiles.load_world"), button -> {
            if (this.minecraft != null && this.minecraft.getSingleplayerServer() != null) {
                // The file is read from the world's root folder as "mob_mutator_profile.json".
                Path worldProfilePath = this.minecraft.getSingleplayerServer().getWorldPath(LevelResource.ROOT).resolve("mob_mutator_profile.json");
                // A missing file does nothing and leaves the status line unchanged.
                if (Files.exists(worldProfilePath)) {
                    try (BufferedReader reader = Files.newBufferedReader(worldProfilePath)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        
                        // Limpiar settings actuales y volcar los del mundo
                        Map<ResourceLocation, MobPropertyData> current = profileManager.getCurrentSettings();
                        // The file is parsed before clearing, so input that is not valid JSON or
                        // not an object never clears the settings. Keys that are not valid ids and
                        // non-object values are skipped.
                        current.clear();
                        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                            ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                            if (rl != null && entry.getValue().isJsonObject()) {
                                current.put(rl, MobPropertyData.fromJson(entry.getValue().getAsJsonObject()));
                            }
                        }
                        
                        // Generar un nombre de perfil automático basado en el nombre del mundo
                        String worldName = this.minecraft.getSingleplayerServer().getWorldData().getLevelName();
                        // Everything except ASCII letters, digits and underscores is stripped, so
                        // "My World 2" becomes "world_MyWorld2".
                        String safeWorldName = "world_" + worldName.replaceAll("[^a-zA-Z0-9_]", "");
                        
                        // Guardar el volcado como un perfil permanente de usuario
                        profileManager.saveProfile(safeWorldName); 
                        // Saving and then loading makes the imported settings the active profile.
                        // On any failure the active profile is read back from its file.
                        profileManager.loadProfile(safeWorldName); // Auto-load
                        
                        this.statusMessage = Component.translatable("status.mob_mutator.loaded", safeWorldName);
                        refreshList();
                    } catch (Exception e) {
                        try { profileManager.loadProfile(profileManager.getActiveProfile()); } catch (Exception ignored) {}
                        this.statusMessage = Component.translatable("status.mob_mutator.failed", e.getMessage());
                    }
                }
            }
        }).bounds(centerX - 50, this.height - 26, 205, 20).build();
        // isLocalWorld is read once per init, so the enabled state is set when the screen is
        // built.
        loadWorldBtn.active = isLocalWorld;
        this.addRenderableWidget(loadWorldBtn);

        refreshList();
    }

    /**
     * Shows whatever profile names the manager currently reports, used after create, delete and
     * import and at the end of init.
     */
    private void refreshList() {
        this.list.refresh(this.profileManager.getAvailableProfiles());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 15, 0xFFFFFF);
        
        if (statusMessage != Component.empty()) {
            // Every status, including failures, is drawn in the same green at the bottom of the
            // screen.
            graphics.drawCenteredString(this.font, statusMessage, this.width / 2, this.height - 14, 0x00FF00);
        }
    }
}
