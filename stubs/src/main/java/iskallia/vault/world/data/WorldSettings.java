// Stand-in for the vault mod's world settings, one for the world.
package iskallia.vault.world.data;

import iskallia.vault.world.VaultDifficulty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public class WorldSettings {
    private static final WorldSettings WORLD = new WorldSettings();
    public final Map<UUID, VaultDifficulty> difficulties = new HashMap<>();

    public static WorldSettings get(ClientLevel level) {
        return WORLD;
    }

    public VaultDifficulty getPlayerDifficulty(UUID playerId) {
        return difficulties.get(playerId);
    }
}
