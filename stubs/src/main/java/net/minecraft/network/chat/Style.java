// Stand-in for the game's Style; the console shows no style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public Style m_131140_(ChatFormatting format) {
        return this;
    }

    public Style m_131136_(Boolean bold) {
        return this;
    }

    public Style m_131142_(ClickEvent click) {
        return this;
    }

    public Style m_131144_(HoverEvent hover) {
        return this;
    }
}
