// Stand-in for the game's PoseStack: keeps what was drawn, a line each.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class PoseStack {
    public final List<String> drawn = new ArrayList<>();
}
