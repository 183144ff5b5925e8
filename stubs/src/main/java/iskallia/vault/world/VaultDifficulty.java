// Stand-in for the vault mod's difficulties.
package iskallia.vault.world;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;

public enum VaultDifficulty {
    EASY, NORMAL, HARD, EXPERT;

    public static VaultDifficulty[] getOrderedDifficulties() {
        return values();
    }

    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }

    public Component getDisplayName() {
        return new TextComponent(name().charAt(0) + getKey().substring(1));
    }
}
