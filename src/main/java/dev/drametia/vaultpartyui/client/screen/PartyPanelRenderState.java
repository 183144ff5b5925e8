/*
 * Wraps a single unchangeable scroll offset as one snapshot value.
 */
package dev.drametia.vaultpartyui.client.screen;

final class PartyPanelRenderState {
    final int scrollOffset;

    PartyPanelRenderState(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
