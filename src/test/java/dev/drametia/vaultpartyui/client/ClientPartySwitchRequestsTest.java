/*
 * Plays both sides of a party switch request as chat lines on a console client and checks what is
 * sent and shown. The inviter answers only a readiness reply that carries its own nonce, and only
 * once. The target leaves its party on accept, replies once it is out of a party, and takes only
 * the asker's invite. A target with no party ignores the request, and an unanswered request
 * lapses.
 */
package dev.drametia.vaultpartyui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.main.ConsoleClient;

import org.junit.jupiter.api.Test;

class ClientPartySwitchRequestsTest {
    private static final String REQUEST = "chat [VP7R:Alice:Bob:0123456789abcdef]";

    @Test
    void inviterInvitesOnceWhenTheTargetIsReadyWithItsNonce() throws Exception {
        ConsoleClient client = new ConsoleClient();
        client.run("login Alice");
        client.run("party Alice Carl");
        ClientPartySwitchRequests.sendSwitchRequest("Bob");
        // The first line after sending holds the request; its nonce is copied into a reply line,
        // so the test does not depend on how the nonce is made.
        String ready = client.run("tick 0").get(0).replaceAll(".*\\[VP7R:Alice:Bob:(\\w+)]$", "chat [VP7A:Bob:$1]");
        assertEquals(List.of(), client.run("chat [VP7A:Bob:ffffffffffffffff]"));
        assertEquals(List.of("sent: /party invite Bob", "shown: Bob is ready: party invite sent."), client.run(ready));
        // Replaying the same reply sends nothing more.
        assertEquals(List.of(), client.run(ready));
    }

    @Test
    void targetLeavesThenAcceptsOnlyTheInvitersInvite() throws Exception {
        ConsoleClient client = new ConsoleClient();
        client.run("login Bob");
        client.run("party Bob Dan");
        // No "chat:" line comes out, so the incoming request is cancelled and only the prompt
        // shows.
        assertEquals(List.of("shown: Alice asks you to switch to their Vault party. [Switch Party] [Decline]"), client.run(REQUEST));
        // No "sent:" line appears for the accept command itself, so its chat event was cancelled.
        assertEquals(List.of("sent: /party leave"), client.run("say /vpui-switch accept"));
        assertEquals(List.of(), client.run("tick"));
        client.run("noparty Bob");
        // The reply goes out only after the party is left, and it carries the nonce from REQUEST.
        assertEquals(List.of("sent: /msg Alice I left my party and am ready for your Vault party invite. [VP7A:Bob:0123456789abcdef]"), client.run("tick 2"));
        client.run("invite Eve");
        assertEquals(List.of(), client.run("tick"));
        client.run("invite Alice");
        assertEquals("shown: Joining the party of Alice.", client.run("tick").get(0));
    }

    @Test
    void targetDeclinesOnlyInAPartyAndTheSwitchLapsesAfter600Ticks() throws Exception {
        ConsoleClient client = new ConsoleClient();
        client.run("login Bob");
        client.run("noparty Bob");
        assertEquals(List.of(), client.run(REQUEST));
        client.run("party Bob Dan");
        client.run(REQUEST);
        assertEquals("sent: /msg Alice I declined your Vault party switch request.", client.run("say /vpui-switch decline").get(0));
        client.run(REQUEST);
        // After 600 ticks an accept finds no pending request.
        client.run("tick 600");
        assertEquals(List.of(), client.run("say /vpui-switch accept"));
    }
}
