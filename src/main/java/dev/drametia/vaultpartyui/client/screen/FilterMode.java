/*
 * Declares three listing choices, all, actionable and other party, with no behaviour attached.
 */
package dev.drametia.vaultpartyui.client.screen;

enum FilterMode {
    ALL,
    ACTIONABLE,
    OTHER_PARTY
}
