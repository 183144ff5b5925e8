/*
 * Shows a panel of vault difficulty buttons that lets the local player set their own difficulty.
 * Initialisation reads whether the current level is a vault and what the player's difficulty is,
 * then lays out one button per difficulty. A click sends the local_difficulty command with the
 * player's own name and returns to the parent screen. Buttons are disabled inside a vault and for
 * the difficulty already set. Rendering draws the panel behind them, with a warning line when in a
 * vault.
 */
package dev.drametia.vaultpartyui.client.screen;

import com.mojang.blaze3d.vertex.PoseStack;

import iskallia.vault.world.VaultDifficulty;
import iskallia.vault.world.data.ServerVaults;
import iskallia.vault.world.data.WorldSettings;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.TranslatableComponent;

final class DifficultySelectionScreen extends Screen {
    /**
     * The panel is 40 pixels wider than the buttons, leaving 20 on each side.
     */
    private static final int PANEL_WIDTH = 230;
    private static final int BUTTON_WIDTH = 190;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 4;

    private final Screen parent;
    /**
     * Set on each initialisation and reused by render and select, so it reflects the state when
     * the buttons were last built.
     */
    private boolean inVault;

    DifficultySelectionScreen(Screen parent) {
        super(new TranslatableComponent("screen.vaultpartyui.difficulty_title"));
        this.parent = parent;
    }

    /**
     * Runs whenever the screen is initialised or resized, rebuilding the buttons from the ordered
     * difficulty list.
     */
    @Override
    protected void m_7856_() {
        Minecraft client = Minecraft.m_91087_();
        LocalPlayer player = client.f_91074_;
        inVault = client.f_91073_ != null && ServerVaults.isInVault(client.f_91073_);
        VaultDifficulty current = client.f_91073_ != null && player != null
                ? WorldSettings.get(client.f_91073_).getPlayerDifficulty(player.m_142081_())
                : null;
        VaultDifficulty[] difficulties = VaultDifficulty.getOrderedDifficulties();
        // Must match the render method: 54 pixels of header and padding plus 24 per button, so 5
        // difficulties give 174 pixels.
        int panelHeight = 54 + difficulties.length * 24;
        int x = this.f_96543_ / 2 - BUTTON_WIDTH / 2;
        // Buttons start 38 pixels below the panel top, leaving room for the title at +12 and the
        // vault warning at +26.
        int y = this.f_96544_ / 2 - panelHeight / 2 + 38;
        for (VaultDifficulty difficulty : difficulties) {
            Button button = this.m_142416_(new Button(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, Objects.requireNonNull(difficulty.getDisplayName()), ignored -> this.select(difficulty)));
            // Clickable only outside a vault and for a difficulty other than the current one; with
            // no level or player, current is null and only the vault check applies.
            button.f_93623_ = !inVault && difficulty != current;
            // Each step is 20 + 4 = 24, the per-row height used in panelHeight.
            y += BUTTON_HEIGHT + BUTTON_GAP;
        }
    }

    private void select(VaultDifficulty difficulty) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || inVault) {
            return;
        }

        // The command names the player explicitly and passes the difficulty's key, not its display
        // name.
        player.m_108739_("/the_vault local_difficulty " + player.m_36316_().getName() + " " + difficulty.getKey());
        Minecraft.m_91087_().m_91152_(this.parent);
    }

    @Override
    public void m_6305_(@Nonnull PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.m_7333_(poseStack);
        VaultDifficulty[] difficulties = VaultDifficulty.getOrderedDifficulties();
        int panelHeight = 54 + difficulties.length * 24;
        int panelX = this.f_96543_ / 2 - PANEL_WIDTH / 2;
        int panelY = this.f_96544_ / 2 - panelHeight / 2;
        // Dark translucent panel, then a one-pixel gold line along its top edge.
        GuiComponent.m_93172_(poseStack, panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, 0xEE111111);
        GuiComponent.m_93172_(poseStack, panelX, panelY, panelX + PANEL_WIDTH, panelY + 1, 0xFFE3C38C);
        GuiComponent.m_93215_(poseStack, this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelY + 12, 0xFFFFFF);
        if (inVault) {
            GuiComponent.m_93215_(poseStack, this.f_96547_, new TranslatableComponent("screen.vaultpartyui.difficulty_in_vault"), this.f_96543_ / 2, panelY + 26, 0xFF7777);
        }
        // Called last so the buttons draw over the panel.
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Closing returns to the parent screen instead of leaving the menu entirely.
        Minecraft.m_91087_().m_91152_(this.parent);
    }
}
