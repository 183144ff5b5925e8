// Stand-in for the game's LocalPlayer: keeps what it sends and shows, in order.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public record LocalPlayer(GameProfile m_36316_, ClientPacketListener connection, List<String> sent, List<Component> shown) {
    public UUID m_142081_() {
        return m_36316_.getId();
    }

    public void m_108739_(String message) {
        sent.add(message);
    }

    public void m_5661_(Component message, boolean actionBar) {
        shown.add(message);
    }
}
