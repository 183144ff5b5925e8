// Stand-in for the game's Screen.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen extends GuiComponent {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    protected int f_96543_;
    protected int f_96544_;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void m_96624_() {
    }

    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        widgets.forEach(widget -> widget.m_6305_(poseStack, mouseX, mouseY, partialTick));
    }

    public void m_7333_(PoseStack poseStack) {
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return widgets.stream().anyMatch(widget -> widget.m_6375_(mouseX, mouseY, button));
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Asks no widget, while the game's screen hands the scroll to the child under the mouse.
        return false;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }
}
