/*
 * Edits one mob's property values on a private copy of its data, showing one category of
 * registered properties at a time as a scrolling list of on/off buttons and text fields. init
 * works out read-only mode and builds the category tab row and the list. It then adds either Save,
 * Cancel and Reset or a single Back button. Widget callbacks write straight into the copy, and
 * only Save stores that copy in the profile manager's current settings. Save and Reset then either
 * send the change to the server or save the active profile to disk, reapply settings to loaded
 * living entities and return to the parent screen.
 */
package com.lorvotia.client.gui;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.MobModifierApplier;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;
import com.lorvotia.api.LorvoTiaAPI;
import com.lorvotia.network.SaveServerMobPropertiesPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

public class MobPropertyEditorScreen extends Screen {

    /**
     * Screen shown again by every exit path: Save, Cancel, Reset, Back and onClose.
     */
    private final Screen parent;
    private final ResourceLocation mobId;
    /**
     * Copy made in the constructor, so edits reach the shared settings only when Save puts this
     * object into them.
     */
    private final MobPropertyData data;
    
    private PropertyList propertyList;
    /**
     * Recomputed on every init; when true the action buttons are replaced by Back and every
     * property widget is left uneditable.
     */
    private boolean isReadOnly;
    /**
     * Picks the save route: with a level loaded, changes go to the server as a payload; without
     * one, the active profile is saved to disk.
     */
    private boolean inWorld;
    private Component statusMessage = Component.empty();
    
    /**
     * Survives rebuildWidgets because it is a field, so a resize reopens on the same tab.
     */
    private LorvoTiaAPI.PropertyCategory activeCategory = LorvoTiaAPI.PropertyCategory.GENERAL;
    /**
     * Indexed in the same order as PropertyCategory.values(), which lets changeCategory match slot
     * i to values()[i].
     */
    private final Button[] categoryButtons = new Button[LorvoTiaAPI.PropertyCategory.values().length];

    public MobPropertyEditorScreen(Screen parent, ResourceLocation mobId, MobPropertyData data) {
        this(parent, mobId, data, Component.empty());
    }

    public MobPropertyEditorScreen(Screen parent, ResourceLocation mobId, MobPropertyData data, Component statusMessage) {
        super(Component.translatable("gui.mob_mutator.properties.title", mobId.getPath()));
        this.parent = parent;
        this.mobId = mobId;
        this.data = data.copy();
        this.statusMessage = statusMessage;
    }

    @Override
    protected void init() {
        super.init();
        this.isReadOnly = false;
        // Read-only applies only in a world with no integrated server, when the player lacks
        // permission level 2. A singleplayer world or the main menu is always editable.
        this.inWorld = this.minecraft != null && this.minecraft.level != null;
        
        if (this.inWorld) {
            if (this.minecraft.getSingleplayerServer() == null) {
                if (this.minecraft.player != null && !this.minecraft.player.hasPermissions(2)) {
                    this.isReadOnly = true;
                }
            }
        }

        int centerX = this.width / 2;
        
        // Botones de Categorías
        int buttonWidth = 90;
        int spacing = 4;
        // Row width is computed for four 90-pixel buttons with three 4-pixel gaps: 4*90 + 3*4 =
        // 372. On a 400-wide screen that gives startX = 200 - 186 = 14.
        int totalWidth = (buttonWidth * 4) + (spacing * 3);
        int startX = centerX - (totalWidth / 2);
        
        int i = 0;
        for (LorvoTiaAPI.PropertyCategory category : LorvoTiaAPI.PropertyCategory.values()) {
            // Button i sits at startX + i*94, and each lambda captures its own category. The
            // active tab's button is disabled so it reads as the current one.
            Button catButton = Button.builder(Component.translatable(category.translationKey).withStyle(ChatFormatting.YELLOW), button -> changeCategory(category))
                    .bounds(startX + i * (buttonWidth + spacing), 38, buttonWidth, 20).build();
            if (category == activeCategory) catButton.active = false;
            categoryButtons[i] = catButton;
            addRenderableWidget(catButton);
            i++;
        }

        // Leaves 62 pixels above for the title, notice line and tabs, and 56 below for the bottom
        // buttons. For example, height 240 gives a list from y 62 to y 184.
        int listHeight = this.height - 118;
        this.propertyList = new PropertyList(this.minecraft, this.width, listHeight, 62, 24);
        this.propertyList.setX(0);
        this.propertyList.setY(62);
        this.addRenderableWidget(this.propertyList);
        
        // Must run after the list exists, because rebuildPropertyList reads the list's scroll
        // amount first.
        rebuildPropertyList();

        if (!this.isReadOnly) {
            this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.properties.save"), button -> {
                // Stores the edited copy under this mob's id in the shared current settings before
                // either branch runs.
                DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().put(this.mobId, this.data);
                
                // In a world, only this mob's entry goes to the server, as a one-key JSON object
                // keyed by the full id. Outside a world, the active profile is written to disk
                // instead, and a save failure is shown on the editor's status line.
                if (this.inWorld) {
                    JsonObject json = new JsonObject();
                    json.add(this.mobId.toString(), this.data.toJson());
                    PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(json.toString()));
                    // Settings are reapplied to every loaded living entity on the client right
                    // after the payload is sent.
                    updateAllEntitiesLocal();
                    if (parent instanceof MobEditorScreen editor) editor.setStatusMessage(Component.translatable("status.mob_mutator.success"));
                } else {
                    try { DynamicMobHandler.PROFILE_MANAGER.saveProfile(DynamicMobHandler.PROFILE_MANAGER.getActiveProfile()); } catch (Exception e) {
                        if (parent instanceof MobEditorScreen editor) editor.setStatusMessage(Component.translatable("status.mob_mutator.failed", e.getMessage()));
                    }
                    updateAllEntitiesLocal();
                }
                this.minecraft.setScreen(this.parent);
            }).bounds(centerX - 145, this.height - 52, 140, 20).build());

            this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.properties.cancel"), button -> this.minecraft.setScreen(this.parent))
                    .bounds(centerX + 5, this.height - 52, 140, 20).build());
            
            this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.properties.reset"), button -> {
                // Reset drops the mob's entry. On a server the same one-key object is sent with a
                // JSON null as the value, for example {"minecraft:zombie":null}.
                DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().remove(this.mobId);
                
                if (this.inWorld) {
                    JsonObject json = new JsonObject();
                    json.add(this.mobId.toString(), JsonNull.INSTANCE);
                    PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(json.toString()));
                    updateAllEntitiesLocal();
                    if (parent instanceof MobEditorScreen editor) editor.setStatusMessage(Component.translatable("status.mob_mutator.success"));
                } else {
                    try { DynamicMobHandler.PROFILE_MANAGER.saveProfile(DynamicMobHandler.PROFILE_MANAGER.getActiveProfile()); } catch (Exception e) {
                        if (parent instanceof MobEditorScreen editor) editor.setStatusMessage(Component.translatable("status.mob_mutator.failed", e.getMessage()));
                    }
                    updateAllEntitiesLocal();
                }
                this.minecraft.setScreen(this.parent);
            }).bounds(centerX - 70, this.height - 28, 140, 20).build());
        } else {
            this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.back"), button -> this.minecraft.setScreen(this.parent))
                    .bounds(centerX - 50, this.height - 28, 100, 20).build());
        }
    }

    /**
     * Does nothing outside a world. Otherwise it passes each LivingEntity among the client level's
     * rendered entities to MobModifierApplier; other entity kinds are skipped.
     */
    private void updateAllEntitiesLocal() {
        if (this.minecraft != null && this.minecraft.level != null) {
            for (Entity entity : this.minecraft.level.entitiesForRendering()) {
                if (entity instanceof LivingEntity living) {
                    MobModifierApplier.applySettingsToEntity(living);
                }
            }
        }
    }

    /**
     * Every tab button is re-enabled except the one for the chosen category, and then the list is
     * refilled with that category's properties.
     */
    private void changeCategory(LorvoTiaAPI.PropertyCategory category) {
        this.activeCategory = category;
        for (int i = 0; i < categoryButtons.length; i++) {
            if (categoryButtons[i] != null) categoryButtons[i].active = LorvoTiaAPI.PropertyCategory.values()[i] != category;
        }
        rebuildPropertyList();
    }

    /**
     * The scroll position is saved before clearing and restored after refilling. A boolean toggle,
     * which triggers this rebuild, therefore leaves the list where it was instead of jumping to
     * the top.
     */
    private void rebuildPropertyList() {
        double scroll = this.propertyList.getScrollAmount();
        this.propertyList.clearEntries();
        
        // Iterar propiedades
        for (var entry : LorvoTiaAPI.getRegisteredProperties().entrySet()) {
            LorvoTiaAPI.MutatorProperty<?> prop = entry.getValue();
            // Only properties of the active tab are shown; others are skipped here, not hidden.
            if (prop.category() != activeCategory) continue;

            // Si editamos al jugador, ignoramos propiedades puramente mecánicas de AI
            if (this.mobId.toString().equals("minecraft:player")) {
                if (prop.id().equals(LorvoTiaCore.IS_HOSTILE.id()) ||
                    prop.id().equals(LorvoTiaCore.FOLLOW_RANGE.id()) ||
                    prop.id().equals(LorvoTiaCore.CREEPER_MODE.id()) ||
                    prop.id().equals(LorvoTiaCore.NO_DESPAWN.id()) ||
                    prop.id().equals(LorvoTiaCore.BREAKS_DOORS.id())) {
                    continue;
                }
            }

            addDynamicPropertyWidget(prop);
        }
        this.propertyList.setScrollAmount(scroll);
    }

    /**
     * T ties the widget to the property's value type, so values written back are cast through
     * property.type() before setValue.
     */
    private <T> void addDynamicPropertyWidget(LorvoTiaAPI.MutatorProperty<T> property) {
        boolean canEdit = !this.isReadOnly;
        T currentValue = this.data.getValue(property);
        Component tooltipText = Component.translatable(property.getDescriptionKey());

        // Lógica de Dependencia
        boolean dependencyMet = true;
        if (property.hasDependency()) {
            var parentProp = property.getDependencyProperty();
            Object actualParentValue = this.data.getValue(parentProp);
            if (actualParentValue == null || !actualParentValue.equals(property.getDependencyRequiredValue())) {
                dependencyMet = false;
            }
        }

        // Boolean properties get an on/off button; every other type gets a text field.
        if (property.type() == Boolean.class) {
            CycleButton<Boolean> btn = CycleButton.onOffBuilder((Boolean) currentValue)
                .create(0, 0, 120, 20, Component.empty(), (button, val) -> {
                    // Each toggle writes into the copy and rebuilds the whole list, so properties
                    // that depend on this one are enabled or greyed out at once.
                    this.data.setValue(property, property.type().cast(val));
                    rebuildPropertyList(); // Refrescar para aplicar dependencias
                });
            btn.setTooltip(Tooltip.create(tooltipText));
            // El botón se desactiva visualmente (gris) si no se cumple la dependencia
            btn.active = canEdit && dependencyMet;
            this.propertyList.addProperty(Component.translatable(property.getTranslationKey()).getString(), btn);
        } else {
            EditBox box = new EditBox(this.font, 0, 0, 120, 20, Component.empty());
            // A null current value shows as the text "null", as String.valueOf gives.
            box.setValue(String.valueOf(currentValue));
            box.setTooltip(Tooltip.create(tooltipText));
            // Sin la dependencia cumplida el campo no es editable y queda inactivo
            box.setEditable(canEdit && dependencyMet);
            // active follows only the dependency, while editable also needs write access. In
            // read-only mode a field with its dependency met looks active but rejects typing.
            box.active = dependencyMet;
            // Runs on every text change and parses by the property's type. Text that does not
            // parse, such as "abc" or an empty box, leaves the last stored value in the copy.
            // Types other than Float, Integer and String are never written back.
            box.setResponder(val -> {
                try {
                    if (property.type() == Float.class) this.data.setValue(property, property.type().cast(Float.parseFloat(val)));
                    else if (property.type() == Integer.class) this.data.setValue(property, property.type().cast(Integer.parseInt(val)));
                    else if (property.type() == String.class) this.data.setValue(property, property.type().cast(val));
                } catch (Exception ignored) {}
            });
            this.propertyList.addProperty(Component.translatable(property.getTranslationKey()).getString(), box);
        }
    }

    @Override
    protected void rebuildWidgets() {
        // Everything is laid out again by init, which also works out read-only and in-world state
        // afresh. The active tab and the edited copy are fields, so they are kept.
        super.rebuildWidgets();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first, so the title, notice and status text drawn after them sit on
        // top.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 10, 0xFFFFFF);
        
        // Read-only mode shows a yellow notice at y 25; otherwise a red warning takes the same
        // place.
        if (this.isReadOnly) {
            graphics.drawCenteredString(this.font, Component.translatable("gui.mob_mutator.properties.read_only").getString(), this.width / 2, 25, 0xFFFF00);
        } else {
            graphics.drawCenteredString(this.font, Component.translatable("gui.mob_mutator.properties.warning").getString(), this.width / 2, 25, 0xFF5555);
        }

        if (statusMessage != Component.empty()) {
            // The status message is drawn in green near the bottom edge, below the action buttons.
            graphics.drawCenteredString(this.font, statusMessage, this.width / 2, this.height - 14, 0x00FF00);
        }
    }

    /**
     * Escape and other close requests return to the parent without storing the copy, so unsaved
     * edits are dropped.
     */
    @Override
    public void onClose() { this.minecraft.setScreen(this.parent); }
}
