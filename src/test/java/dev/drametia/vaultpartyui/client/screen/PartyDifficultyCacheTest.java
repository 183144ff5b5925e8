/*
 * Checks how PartyDifficultyCache paces its queries through chat: it asks one member at a time,
 * reads the local player from world settings, swallows the awaited reply, waits between queries,
 * and sends nothing while inside a vault.
 */
package dev.drametia.vaultpartyui.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.main.ConsoleClient;

import org.junit.jupiter.api.Test;

class PartyDifficultyCacheTest {
    private final List<UUID> members = Stream.of("Alice", "Bob", "Carl", "Dan").map(ConsoleClient::uuid).toList();
    private final String reply = "tr commands.the_vault.player_difficulty.query ";

    /**
     * "tick 0" runs no tick and only collects what the updates sent.
     */
    private List<String> update(ConsoleClient client, int calls) {
        for (int i = 0; i < calls; i++) {
            PartyDifficultyCache.update(members);
        }
        return client.run("tick 0");
    }

    @Test
    void queriesOneMemberAtATimeAndReadsItsReply() throws Exception {
        ConsoleClient client = new ConsoleClient();
        client.run("login Alice");
        client.run("online Bob Carl Dan");
        client.run("difficulty Alice hard");
        // Alice, the local player, needs no query, so five updates ask only about Bob.
        assertEquals(List.of("sent: /the_vault local_difficulty Bob"), update(client, 5));
        assertEquals("Hard", PartyDifficultyCache.displayName(members.get(0)));
        // A reply about Carl, who is not being asked, gives one output line, while Bob's awaited
        // reply gives none and fills in his entry.
        assertEquals(1, client.run(reply + "Carl Easy").size());
        assertEquals(List.of(), client.run(reply + "Bob Expert"));
        assertEquals("Expert", PartyDifficultyCache.displayName(members.get(1)));

        // Nine updates after the reply send nothing, and the tenth asks about Carl.
        assertEquals(List.of(), update(client, 9));
        assertEquals(List.of("sent: /the_vault local_difficulty Carl"), update(client, 1));
        // The in-vault failure reply is hidden, no query goes out while in a vault, and after
        // leaving it the next query asks about Dan.
        assertEquals(List.of(), client.run("tr commands.the_vault.player_difficulty.failure.in_vault"));
        client.run("vault on");
        assertEquals(List.of(), update(client, 20));
        client.run("vault off");
        assertEquals(List.of("sent: /the_vault local_difficulty Dan"), update(client, 1));
    }
}
