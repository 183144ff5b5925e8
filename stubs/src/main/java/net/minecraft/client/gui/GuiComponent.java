// Stand-in for the game's GuiComponent: texts are drawn as lines; fills are not shown.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public abstract class GuiComponent {
    public static void m_93172_(PoseStack poseStack, int x1, int y1, int x2, int y2, int argb) {
    }

    public static void m_93215_(PoseStack poseStack, Font font, Component text, int centreX, int y, int rgb) {
        // Logs the centre x; the game draws from centre minus half the width.
        poseStack.drawn.add(String.format("'%s' centred at %d,%d #%06x", text.getString(), centreX, y, rgb));
    }

    public static void m_93243_(PoseStack poseStack, Font font, Component text, int x, int y, int rgb) {
        poseStack.drawn.add(String.format("'%s' at %d,%d #%06x", text.getString(), x, y, rgb));
    }
}
