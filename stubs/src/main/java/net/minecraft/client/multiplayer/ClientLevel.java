// Stand-in for the game's ClientLevel: only its dimension.
package net.minecraft.client.multiplayer;

public record ClientLevel(String dimension) {
}
