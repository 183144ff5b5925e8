/*
 * Shows the local player's party on the left, each member with a difficulty from
 * PartyDifficultyCache, and the other online players on the right, narrowed by a filter that
 * cycles through three modes, with invite and switch-request buttons below. Every position is
 * derived from the screen's width and height, so init rebuilds all buttons while the filter and
 * both panel states stay in fields. Each tick feeds the cache and recomputes the buttons' active
 * flags, and clicks and scrolls swap in new panel state objects. The online rows are rebuilt from
 * the player list and party data on every use, so a stored selected index is checked against the
 * current list each time it is read.
 */
package dev.drametia.vaultpartyui.client.screen;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.drametia.vaultpartyui.client.ClientPartySwitchRequests;

import iskallia.vault.client.data.ClientPartyData;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;

/**
 * The local player's party with each member's difficulty on the left; the other online players,
 * filtered, on the right, for an invite or a switch request.
 */
public final class PartyScreen extends Screen {
    private static final int PANEL_WIDTH = 150;
    private static final int ROW_HEIGHT = 12;
    /**
     * PANEL_HEIGHT, clampScroll, drawRows and rowAt all use this count; with 9 online rows, for
     * example, the scroll offset can only be 0 or 1.
     */
    private static final int VISIBLE_ROWS = 8;
    // 20 px above the rows, 4 below.
    private static final int PANEL_HEIGHT = 24 + VISIBLE_ROWS * ROW_HEIGHT;

    private FilterMode filter = FilterMode.ALL;
    // Outlive init, which reruns on resize and on return from the difficulty screen.
    private PartyPanelRenderState partyPanel = new PartyPanelRenderState(0);
    /**
     * Offset 0 with selected index -1 means the top of the list with nothing selected.
     */
    private OnlinePanelRenderState onlinePanel = new OnlinePanelRenderState(0, -1);
    private Button filterButton;
    private Button inviteButton;
    private Button switchButton;

    public PartyScreen() {
        super(new TranslatableComponent("screen.vaultpartyui.title"));
    }

    @Override
    protected void m_7856_() {
        // Buttons start 6 px below the panels; at 427x240 the panel top is 35, so y = 35 + 120 + 6
        // = 161.
        int y = panelTop() + PANEL_HEIGHT + 6;
        this.m_142416_(new Button(partyX(), y, PANEL_WIDTH, 20, new TranslatableComponent("screen.vaultpartyui.difficulty"), ignored -> this.f_96541_.m_91152_(new DifficultySelectionScreen(this))));
        filterButton = this.m_142416_(new Button(onlineX(), y, PANEL_WIDTH, 20, filterLabel(), ignored -> this.stepFilter()));
        // Invite and switch share the online panel's 150 px as 73 + 4 + 73, one button row (24 px)
        // below the filter button.
        inviteButton = this.m_142416_(new Button(onlineX(), y + 24, 73, 20, new TranslatableComponent("screen.vaultpartyui.invite"),
                ignored -> this.f_96541_.f_91074_.m_108739_("/party invite " + selectedPlayer().getName())));
        switchButton = this.m_142416_(new Button(onlineX() + 77, y + 24, 73, 20, new TranslatableComponent("screen.vaultpartyui.switch"),
                ignored -> ClientPartySwitchRequests.sendSwitchRequest(selectedPlayer().getName())));
        // New buttons start active, so without this call invite or switch could be pressed before
        // the first tick while selectedPlayer() is still null in their actions.
        updateButtons();
    }

    @Override
    public void m_96624_() {
        // With no local player or no party, the cache is given an empty list.
        PartyDifficultyCache.update(localPartyMembers());
        updateButtons();
    }

    private void stepFilter() {
        FilterMode[] modes = FilterMode.values();
        // The three modes wrap around, so ordinal 2 gives (2 + 1) % 3 = 0.
        filter = modes[(filter.ordinal() + 1) % modes.length];
        // The old offset and index refer to the previous filter's rows, so both are reset.
        onlinePanel = new OnlinePanelRenderState(0, -1);
        filterButton.m_93666_(filterLabel());
        updateButtons();
    }

    private void updateButtons() {
        GameProfile selected = selectedPlayer();
        boolean selectedInParty = selected != null && ClientPartyData.getParty(selected.getId()) != null;
        List<UUID> ownParty = localPartyMembers();
        // Pressed only while active, so the buttons' actions can rely on a selection.
        inviteButton.f_93623_ = selected != null && !selectedInParty;
        // selected.getId() is reached only when selectedInParty holds, and that already implies
        // selected is non-null.
        switchButton.f_93623_ = selectedInParty && !ownParty.isEmpty() && !ownParty.contains(selected.getId());
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The player list may have changed since the last tick.
        updateButtons();
        // Buttons get the click first, so pressing a button never changes the selection.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        // rowAt gives -1 off the rows, which puts index below scrollOffset; a row past the last
        // entry gives an index at or over the size. Offset 1 and row 2, for example, select index
        // 3.
        int index = onlinePanel.scrollOffset + rowAt(onlineX(), mouseX, mouseY);
        if (index < onlinePanel.scrollOffset || index >= onlineRows().size()) {
            return false;
        }
        // The offset is kept and only the selection moves.
        onlinePanel = new OnlinePanelRenderState(onlinePanel.scrollOffset, index);
        updateButtons();
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Wheel up, a positive delta, shows earlier rows.
        int step = (int) -Math.signum(delta);
        // The party panel is tested first, although the two panels, 10 px apart, never overlap.
        // Math.signum turns any delta, such as 3.0 or -0.5, into a single-row step.
        if (rowAt(partyX(), mouseX, mouseY) >= 0) {
            partyPanel = new PartyPanelRenderState(clampScroll(partyPanel.scrollOffset + step, localPartyMembers().size()));
        } else if (rowAt(onlineX(), mouseX, mouseY) >= 0) {
            // The selection is kept even when it scrolls out of view.
            onlinePanel = new OnlinePanelRenderState(clampScroll(onlinePanel.scrollOffset + step, onlineRows().size()), onlinePanel.selectedIndex);
        }
        // Scrolling is reported as handled even when the mouse is over neither panel.
        return true;
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.m_7333_(poseStack);
        GuiComponent.m_93215_(poseStack, this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelTop() + 4, 0xFFFFFF);

        List<UUID> members = localPartyMembers();
        // The placeholder fills row 0 on its own, because the member list drawn next is empty.
        if (members.isEmpty()) {
            GuiComponent.m_93243_(poseStack, this.f_96547_, new TranslatableComponent("screen.vaultpartyui.no_party"), partyX() + 4, rowY(0), 0xAAAAAA);
        }
        drawRows(poseStack, partyX(), partyPanel.scrollOffset, members.stream().map(PartyScreen::memberText).toList(), -1);
        drawRows(poseStack, onlineX(), onlinePanel.scrollOffset, onlineRows().stream().<Component>map(profile -> new TextComponent(profile.getName())).toList(), onlinePanel.selectedIndex);
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
    }

    private void drawRows(PoseStack poseStack, int panelX, int scrollOffset, List<Component> rows, int selectedIndex) {
        // The screen row is index minus offset, so offset 1 draws index 1 on row 0; the selected
        // index is drawn yellow.
        for (int index = scrollOffset; index < rows.size() && index < scrollOffset + VISIBLE_ROWS; index++) {
            GuiComponent.m_93243_(poseStack, this.f_96547_, rows.get(index), panelX + 4, rowY(index - scrollOffset), index == selectedIndex ? 0xFFFF55 : 0xFFFFFF);
        }
    }

    private static Component memberText(UUID memberId) {
        String name = PartyPlayerLookup.resolvePlayerName(memberId);
        String difficulty = PartyDifficultyCache.displayName(memberId);
        // A member missing from the player list shows as offline even with a cached difficulty,
        // and a null difficulty shows the name alone.
        return name.isBlank() ? new TranslatableComponent("screen.vaultpartyui.offline_member")
                : difficulty == null ? new TextComponent(name) : new TranslatableComponent("screen.vaultpartyui.member_difficulty", name, difficulty);
    }

    private Component filterLabel() {
        // The lowercased mode name picks the key, so OTHER_PARTY gives
        // screen.vaultpartyui.filter_other_party.
        return new TranslatableComponent("screen.vaultpartyui.filter", new TranslatableComponent("screen.vaultpartyui.filter_" + filter.name().toLowerCase(Locale.ROOT)));
    }

    private List<GameProfile> onlineRows() {
        List<UUID> ownParty = localPartyMembers();
        // otherOnlinePlayers already leaves out the local player; ACTIONABLE also drops own-party
        // members, and OTHER_PARTY further keeps only players in some party.
        return PartyPlayerLookup.otherOnlinePlayers().stream().filter(profile -> switch (filter) {
            case ALL -> true;
            case ACTIONABLE -> !ownParty.contains(profile.getId());
            case OTHER_PARTY -> !ownParty.contains(profile.getId()) && ClientPartyData.getParty(profile.getId()) != null;
        }).toList();
    }

    @Nullable
    private GameProfile selectedPlayer() {
        List<GameProfile> online = onlineRows();
        // The list can shrink under a selection.
        return onlinePanel.selectedIndex >= 0 && onlinePanel.selectedIndex < online.size() ? online.get(onlinePanel.selectedIndex) : null;
    }

    private static List<UUID> localPartyMembers() {
        UUID localId = PartyPlayerLookup.getLocalPlayerId();
        var party = localId == null ? null : ClientPartyData.getParty(localId);
        return party == null ? List.of() : party.getMembers();
    }

    private static int clampScroll(int offset, int rows) {
        // With fewer rows than fit, rows - VISIBLE_ROWS goes negative and the max holds the offset
        // at 0.
        return Math.max(0, Math.min(offset, rows - VISIBLE_ROWS));
    }

    // The visible row under the mouse in the panel at panelX, or -1.
    private int rowAt(int panelX, double mouseX, double mouseY) {
        // With panel top 35, rowY(0) is 57, so mouseY 69 gives y = 69 - 57 + 2 = 14 and row 14 /
        // 12 = 1; the band starts 2 px above row 0's text and covers 8 rows of 12 px.
        double y = mouseY - rowY(0) + 2;
        return mouseX >= panelX && mouseX < panelX + PANEL_WIDTH && y >= 0 && y < VISIBLE_ROWS * ROW_HEIGHT ? (int) y / ROW_HEIGHT : -1;
    }

    private int rowY(int row) {
        return panelTop() + 22 + row * ROW_HEIGHT;
    }

    private int panelTop() {
        // Centres the panels plus the 50 px of buttons beneath them; at height 240 this is 120 -
        // 170 / 2 = 35.
        return this.f_96544_ / 2 - (PANEL_HEIGHT + 50) / 2;
    }

    private int partyX() {
        // The panels sit 5 px either side of the centre; at width 427 this is 213 - 5 - 150 = 58,
        // and the online panel starts at 218.
        return this.f_96543_ / 2 - 5 - PANEL_WIDTH;
    }

    private int onlineX() {
        return this.f_96543_ / 2 + 5;
    }
}
