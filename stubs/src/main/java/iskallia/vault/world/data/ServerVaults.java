// Stand-in for the vault mod's vaults: a level in one of its dimensions is a vault.
package iskallia.vault.world.data;

import net.minecraft.client.multiplayer.ClientLevel;

public class ServerVaults {
    public static boolean isInVault(ClientLevel level) {
        return level.dimension().startsWith("the_vault:");
    }
}
