// Stand-in for the game's TextComponent.
package net.minecraft.network.chat;

public class TextComponent extends MutableComponent {
    private final String text;

    public TextComponent(String text) {
        this.text = text;
    }

    @Override
    protected String contents() {
        return text;
    }
}
