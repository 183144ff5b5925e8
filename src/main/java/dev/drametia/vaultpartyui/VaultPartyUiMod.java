/*
 * Forge mod entry class; its id is shared by the client event subscribers.
 */
package dev.drametia.vaultpartyui;

import net.minecraftforge.fml.common.Mod;

@Mod(VaultPartyUiMod.MODID)
public class VaultPartyUiMod {
    public static final String MODID = "vaultpartyui";
}
