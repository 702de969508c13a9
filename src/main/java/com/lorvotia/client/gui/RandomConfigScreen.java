/*
 * Screen for editing the shared random-mutation settings in DynamicMobHandler.RANDOM_CONFIG. init
 * builds a PropertyList of on/off toggles, percentage boxes and plain number boxes. Their
 * callbacks write straight into that config object as the user clicks or types, so the fields
 * change before anything is saved. Save persists the object with save() and returns to the parent.
 * Reset calls reset() and reopens a fresh screen that rereads the values and shows a status line,
 * and a top-right button opens the blacklist screen with this one as its parent.
 */
package com.lorvotia.client.gui;

import com.lorvotia.api.RandomConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RandomConfigScreen extends Screen {
    private final Screen parent;
    /**
     * Holds the shared instance itself, so every widget callback edits the live settings.
     */
    private final RandomConfig config;
    private PropertyList propertyList;
    private Component statusMessage = Component.empty();

    public RandomConfigScreen(Screen parent) {
        // Opens with an empty status line.
        this(parent, Component.empty());
    }

    /**
     * statusMessage is drawn in green 14 pixels above the bottom edge.
     */
    public RandomConfigScreen(Screen parent, Component statusMessage) {
        super(Component.translatable("gui.mob_mutator.random_config.title"));
        this.parent = parent;
        this.config = com.lorvotia.DynamicMobHandler.RANDOM_CONFIG;
        this.statusMessage = statusMessage;
    }

    @Override
    protected void init() {
        super.init();

        // Leaves 40 pixels above the list for the title and warning and 78 below it for the two
        // button rows. With a height of 300 the list spans y 40 to 222, and the button rows sit at
        // 248 and 272.
        int listHeight = this.height - 118;
        this.propertyList = new PropertyList(this.minecraft, this.width, listHeight, 40, 24);
        this.propertyList.setX(0);
        this.propertyList.setY(40);
        // Registered as a renderable widget so it is drawn and gets input; every row added below
        // lives inside it.
        this.addRenderableWidget(this.propertyList);

        // Toggles
        addToggle("allow_general", config.allowGeneralRandomization, val -> config.allowGeneralRandomization = val);
        // Each setter lambda assigns the chosen value to one config field, and the order of these
        // calls is the order of the rows in the list.
        addToggle("allow_attributes", config.allowAttributesRandomization,
                val -> config.allowAttributesRandomization = val);
        addToggle("allow_behavior", config.allowBehaviorRandomization, 
                val -> config.allowBehaviorRandomization = val);

        addToggle("allow_fun", config.allowFunRandomization,
                val -> config.allowFunRandomization = val);

        // Percentages
        addPercentageInput("health_chance", config.healthMutationChance,
                val -> config.healthMutationChance = val);
        // Chance fields are stored as fractions but shown and typed as percentages;
        // addPercentageInput converts both ways.
        addPercentageInput("speed_chance", config.speedMutationChance,
                val -> config.speedMutationChance = val);
        addPercentageInput("damage_chance", config.damageMutationChance,
                val -> config.damageMutationChance = val);
        addPercentageInput("follow_chance", config.followRangeMutationChance,
                val -> config.followRangeMutationChance = val);

        addPercentageInput("burn_chance", config.burnMutationChance,
                val -> config.burnMutationChance = val);
        addPercentageInput("door_chance", config.breakDoorsMutationChance,
                val -> config.breakDoorsMutationChance = val);
        addPercentageInput("fall_chance", config.noFallDamageMutationChance,
                val -> config.noFallDamageMutationChance = val);
        addPercentageInput("water_breathing_chance", config.waterBreathingChance,
                val -> config.waterBreathingChance = val);
        addPercentageInput("panic_chance", config.panicChance,
                val -> config.panicChance = val);
        addPercentageInput("sun_regen_chance", config.sunRegenChance,
                val -> config.sunRegenChance = val);
        addPercentageInput("water_sensitive_chance", config.waterSensitiveChance,
                val -> config.waterSensitiveChance = val);


        addPercentageInput("loot_chance", config.lootMutationChance,
                val -> config.lootMutationChance = val);
        addPercentageInput("creeper_chance", config.creeperModeChance,
                val -> config.creeperModeChance = val);
        addPercentageInput("gravity_chance", config.gravityMutationChance,
                val -> config.gravityMutationChance = val);
        addPercentageInput("launch_chance", config.launchMutationChance,
                val -> config.launchMutationChance = val);


        addPercentageInput("invisible_chance", config.invisibleMutationChance,
                val -> config.invisibleMutationChance = val);
        addPercentageInput("glowing_chance", config.glowingMutationChance,
                val -> config.glowingMutationChance = val);
        addPercentageInput("enderman_chance", config.endermanModeChance,
                val -> config.endermanModeChance = val);
        addPercentageInput("rideable_chance", config.rideableChance,
                val -> config.rideableChance = val);
        addPercentageInput("explode_on_death_chance", config.explodeOnDeathChance,
                val -> config.explodeOnDeathChance = val);
        addPercentageInput("freeze_chance", config.freezeMutationChance,
                val -> config.freezeMutationChance = val);
        
        addPercentageInput("life_steal_chance", config.lifeStealChance,
                val -> config.lifeStealChance = val);
        addPercentageInput("tornado_strike_chance", config.tornadoStrikeChance,
                val -> config.tornadoStrikeChance = val);

        addPercentageInput("xp_chance", config.xpMutationChance,
                val -> config.xpMutationChance = val);
        addPercentageInput("step_height_chance", config.stepHeightMutationChance,
                val -> config.stepHeightMutationChance = val);
        addPercentageInput("safe_fall_chance", config.safeFallMutationChance,
                val -> config.safeFallMutationChance = val);
        addPercentageInput("fire_immune_chance", config.fireImmuneMutationChance,
                val -> config.fireImmuneMutationChance = val);

        // Range configs
        addInput("health_min", String.valueOf(config.healthMin), val -> {
            // Text that doesn't parse as a float, such as an empty box or a lone "-" partway
            // through typing, throws and is ignored, so the field keeps its last parsed value.
            try {
                config.healthMin = Float.parseFloat(val);
            } catch (Exception ignored) {
            }
        });
        addInput("health_max", String.valueOf(config.healthMax), val -> {
            try {
                config.healthMax = Float.parseFloat(val);
            } catch (Exception ignored) {
            }
        });
        addInput("speed_min", String.valueOf(config.speedMin), val -> {
            try {
                config.speedMin = Float.parseFloat(val);
            } catch (Exception ignored) {
            }
        });
        addInput("speed_max", String.valueOf(config.speedMax), val -> {
            try {
                config.speedMax = Float.parseFloat(val);
            } catch (Exception ignored) {
            }
        });
        addInput("damage_min", String.valueOf(config.damageMin), val -> {
            try {
                config.damageMin = Float.parseFloat(val);
            } catch (Exception ignored) {
            }
        });
        addInput("damage_max", String.valueOf(config.damageMax), val -> {
            try {
                config.damageMax = Float.parseFloat(val);
            } catch (Exception ignored) {
            }
        });
        addInput("follow_min", String.valueOf(config.followRangeMin), val -> {
            try {
                config.followRangeMin = Float.parseFloat(val);
            } catch (Exception ignored) {
            }
        });
        addInput("follow_max", String.valueOf(config.followRangeMax), val -> {
            try {
                config.followRangeMax = Float.parseFloat(val);
            } catch (Exception ignored) {
            }
        });

        // Blacklist button
        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.blacklist.title"),
                button -> this.minecraft.setScreen(new BlacklistScreen(this)))
                .bounds(this.width - 165, 10, 150, 20)
                .build());

        // Footer buttons - Row 1
        int centerX = this.width / 2;
        // Persists what the callbacks have already written into the config, then returns to the
        // parent screen.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.properties.save"), button -> {
            config.save();
            this.minecraft.setScreen(this.parent);
        }).bounds(centerX - 145, this.height - 52, 140, 20).build());

        // Returns to the parent without calling save().
        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.properties.cancel"),
                button -> this.minecraft.setScreen(this.parent)).bounds(centerX + 5, this.height - 52, 140, 20).build());

        // Footer buttons - Row 2
        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.properties.reset"), button -> {
            // A new screen is opened after reset() rather than updating this one, because each
            // widget's text or state was copied from the config when init ran. The new screen
            // keeps the same parent and shows the success status.
            config.reset();
            this.minecraft.setScreen(new RandomConfigScreen(this.parent,
                    Component.translatable("status.mob_mutator.success")));
        }).bounds(centerX - 70, this.height - 28, 140, 20).build());
    }

    /**
     * Builds an on/off CycleButton that starts at initialValue, and its change callback passes
     * each new value to setter. key selects the translations for both the row label and the
     * tooltip.
     */
    private void addToggle(String key, boolean initialValue, java.util.function.Consumer<Boolean> setter) {
        CycleButton<Boolean> btn = CycleButton.onOffBuilder(initialValue)
                .create(0, 0, 120, 20, Component.empty(), (cycleButton, value) -> setter.accept(value));
        btn.setTooltip(Tooltip.create(Component.translatable("gui.mob_mutator.random_config." + key + ".desc")));
        // The label is resolved to a plain string once, at init time, and is not updated
        // afterwards.
        this.propertyList.addProperty(Component.translatable("gui.mob_mutator.random_config." + key).getString(), btn);
    }

    /**
     * Plain text box for values the caller parses itself; responder receives the whole box text
     * after each edit.
     */
    private void addInput(String key, String value, java.util.function.Consumer<String> responder) {
        EditBox box = new EditBox(this.font, 0, 0, 120, 20, Component.empty());
        box.setValue(value);
        box.setTooltip(Tooltip.create(Component.translatable("gui.mob_mutator.random_config." + key + ".desc")));
        box.setResponder(responder);
        this.propertyList.addProperty(Component.translatable("gui.mob_mutator.random_config." + key).getString(), box);
    }

    private void addPercentageInput(String key, float initialValue, java.util.function.Consumer<Float> setter) {
        // Turns the stored fraction into a whole percent for display: 0.25 becomes 25%, and 0.125
        // gives 12.5, which rounds to 13%.
        String displayValue = Math.round(initialValue * 100) + "%";
        EditBox box = new EditBox(this.font, 0, 0, 120, 20, Component.empty());
        box.setValue(displayValue);
        box.setTooltip(Tooltip.create(Component.translatable("gui.mob_mutator.random_config." + key + ".desc")));

        // Runs on every edit, so the config follows the box while it is typed.
        box.setResponder(val -> {
            try {
                // Accepts the number with or without the percent sign and spaces: " 12.5 % "
                // becomes 12.5 and is stored as 0.125. Numbers outside 0 to 100 are passed on as
                // they are, so 150 stores 1.5, and unparseable text throws and leaves the field
                // unchanged.
                String cleanVal = val.replace("%", "").trim();
                float percent = Float.parseFloat(cleanVal);
                setter.accept(percent / 100.0f);
            } catch (Exception ignored) {
            }
        });

        this.propertyList.addProperty(Component.translatable("gui.mob_mutator.random_config." + key).getString(), box);
    }

    private void addPercentageInput(String key, java.util.function.Consumer<Float> setter) {
        addPercentageInput(key, 0f, setter);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background and then the widgets; the text comes after, so the
        // labels are drawn on top. The title at y 10 and the warning at y 25 sit above the list,
        // which starts at y 40.
        super.render(graphics, mouseX, mouseY, partialTick);
        
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 10, 0xFFFFFF);
        
        Component warning = Component.translatable("gui.mob_mutator.random_config.warning");
        // The warning is resolved to a string on every frame and drawn in red, between the title
        // and the list.
        graphics.drawCenteredString(this.font, warning.getString(), this.width / 2, 25, 0xFF5555);

        if (this.statusMessage != Component.empty()) {
            graphics.drawCenteredString(this.font, this.statusMessage, this.width / 2, this.height - 14, 0x00FF00);
        }
    }
}
