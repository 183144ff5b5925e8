// Stand-in for the game's ClientPacketListener: the player list.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public record ClientPacketListener(Map<UUID, PlayerInfo> players) {
    public Collection<PlayerInfo> m_105142_() {
        return players.values();
    }

    public PlayerInfo m_104949_(UUID id) {
        return players.get(id);
    }
}
