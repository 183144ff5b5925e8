// Stand-in for the vault mod's client party data.
package iskallia.vault.client.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientPartyData {
    private static final List<Party> PARTIES = new ArrayList<>();

    public static Party getParty(UUID playerId) {
        return PARTIES.stream().filter(party -> party.getMembers().contains(playerId)).findFirst().orElse(null);
    }

    public static void form(List<UUID> members) {
        members.forEach(ClientPartyData::leave);
        PARTIES.add(new Party(new ArrayList<>(members)));
    }

    public static void leave(UUID playerId) {
        PARTIES.forEach(party -> party.getMembers().remove(playerId));
        PARTIES.removeIf(party -> party.getMembers().isEmpty());
    }

    public record Party(List<UUID> getMembers) {
    }
}
