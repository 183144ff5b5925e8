// Stand-in for the game's PlayerInfo: an entry of the player list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

public record PlayerInfo(GameProfile m_105312_) {
}
