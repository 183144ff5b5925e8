package dev.drametia.vaultpartyui.client.screen;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;

/**
 * Reads the client's player list, which holds every online player, not only those in render
 * distance.
 */
final class PartyPlayerLookup {
    private PartyPlayerLookup() {
    }

    static boolean isPlayerOnline(UUID playerId) {
        return !resolvePlayerName(playerId).isEmpty();
    }

    @Nullable
    static UUID getLocalPlayerId() {
        var player = Minecraft.m_91087_().f_91074_;
        return player == null ? null : player.m_142081_();
    }

    /**
     * Empty, never null, for a player not on the list.
     */
    static String resolvePlayerName(UUID playerId) {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        PlayerInfo info = connection == null ? null : connection.m_104949_(playerId);
        return info == null ? "" : info.m_105312_().getName();
    }

    /**
     * Everyone on the list but the local player, in list order.
     */
    static List<GameProfile> otherOnlinePlayers() {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        Collection<PlayerInfo> players = connection == null ? List.of() : connection.m_105142_();
        UUID localId = getLocalPlayerId();
        return players.stream().map(PlayerInfo::m_105312_).filter(profile -> !profile.getId().equals(localId)).toList();
    }
}
