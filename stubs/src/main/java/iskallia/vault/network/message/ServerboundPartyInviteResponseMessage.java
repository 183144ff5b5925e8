// Stand-in for the vault mod's invite answer packet: answers are kept, not sent.
package iskallia.vault.network.message;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public record ServerboundPartyInviteResponseMessage(UUID inviteId, boolean accepted) {
    public static final List<ServerboundPartyInviteResponseMessage> SENT = new ArrayList<>();

    public static void send(UUID inviteId, boolean accepted) {
        SENT.add(new ServerboundPartyInviteResponseMessage(inviteId, accepted));
    }
}
