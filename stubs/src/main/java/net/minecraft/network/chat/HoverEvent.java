// Stand-in for the game's HoverEvent.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Object value) {
    public enum Action { f_130831_ }
}
