// Stand-in for the game's Button.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class Button {
    public int f_93620_;
    public int f_93621_;
    public int f_93618_;
    public int f_93619_;
    public boolean f_93623_ = true;
    private Component message;
    private final OnPress onPress;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
        this.onPress = onPress;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    /**
     * The mouse button is ignored and no sound plays, while the game's button reacts only to the
     * left button and plays a click.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean pressed = f_93623_ && mouseX >= f_93620_ && mouseY >= f_93621_ && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
        if (pressed) {
            onPress.m_93750_(this);
        }
        return pressed;
    }

    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        poseStack.drawn.add(String.format("[%s] at %d,%d size %dx%d%s", message.getString(), f_93620_, f_93621_, f_93618_, f_93619_, f_93623_ ? "" : " inactive"));
    }

    public interface OnPress {
        void m_93750_(Button button);
    }
}
