// Stand-in for the vault mod's pending party invite.
package iskallia.vault.client.data;

import java.util.UUID;

public class ClientPartyInviteState {
    private static UUID inviteId;
    private static String inviterName;

    public static void receiveInvite(UUID id, String inviter) {
        inviteId = id;
        inviterName = inviter;
    }

    public static boolean hasPendingInvite() {
        return inviterName != null;
    }

    public static String getInviterName() {
        return inviterName;
    }

    public static UUID getInviteId() {
        return inviteId;
    }

    public static void clearInvite() {
        receiveInvite(null, null);
    }
}
