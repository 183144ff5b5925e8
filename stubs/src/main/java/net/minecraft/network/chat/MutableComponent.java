// Stand-in for the game's MutableComponent; styles are not kept.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

/**
 * The formatting and style arguments are ignored, so no style is kept, unlike the game.
 */
public abstract class MutableComponent implements Component {
    private final List<Component> siblings = new ArrayList<>();

    protected abstract String contents();

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        change.apply(new Style());
        return this;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(contents());
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }
}
