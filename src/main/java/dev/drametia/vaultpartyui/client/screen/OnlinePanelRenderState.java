/*
 * Bundles an unchangeable scroll offset and selected index so both travel together as one snapshot
 * value.
 */
package dev.drametia.vaultpartyui.client.screen;

final class OnlinePanelRenderState {
    final int scrollOffset;
    final int selectedIndex;

    OnlinePanelRenderState(int scrollOffset, int selectedIndex) {
        this.scrollOffset = scrollOffset;
        this.selectedIndex = selectedIndex;
    }
}
