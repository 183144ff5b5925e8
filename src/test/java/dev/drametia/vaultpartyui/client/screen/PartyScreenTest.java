/*
 * Drives the party screen at the console client's 427x240 size, where the layout gives a panel top
 * of 35, the party panel at x 58, the online panel at x 218, rows from y 57 every 12 px, and
 * button rows at y 161 and 185.
 */
package dev.drametia.vaultpartyui.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.main.ConsoleClient;

import org.junit.jupiter.api.Test;

class PartyScreenTest {
    static List<String> look(ConsoleClient client, String part) {
        return client.run("look").stream().filter(line -> line.contains(part)).toList();
    }

    @Test
    void aKeyPressOpensTheScreenWhereSelectionAndFilterDecideInviteAndSwitch() throws Exception {
        ConsoleClient client = new ConsoleClient();
        client.run("login Alice");
        client.run("online Bob Carol Erin P1 P2 P3 P4 P5 P6");
        client.run("party Alice Erin");
        client.run("party Bob Fay");
        client.run("key");
        assertEquals(List.of("screen: PartyScreen"), client.run("tick"));
        // The screen's first tick asks about Erin, the only other member.
        assertEquals(List.of("sent: /the_vault local_difficulty Erin"), client.run("tick"));

        // y 69 is row 1, Carol, who has no party, so only the switch button is inactive.
        client.run("click 225 69");
        assertEquals(List.of("[Ask to Switch] at 295,185 size 73x20 inactive"), look(client, "inactive"));
        assertEquals(List.of("sent: /party invite Carol"), client.run("click 220 187"));
        // y 57 is row 0, Bob, who is in a party with Fay, so switching becomes possible.
        client.run("click 225 57");
        assertEquals("shown: Asked Bob to switch to your party.", client.run("click 300 187").get(1));

        // A negative delta scrolls down one row; 9 rows allow an offset of at most 1, so the
        // second scroll is clamped and Carol heads the list, white because Bob stays selected.
        client.run("scroll 225 60 -1");
        client.run("scroll 225 60 -5");
        assertEquals(List.of("'Carol' at 222,57 #ffffff"), look(client, " at 222,57"));
        // Two presses of the filter button leave only Bob, who is outside Alice's party and in
        // one, back on row 0 and unselected.
        client.run("click 220 163");
        client.run("click 220 163");
        assertEquals(List.of("'Bob' at 222,57 #ffffff"), look(client, " at 222,"));
    }

    @Test
    void aPickSetsTheDifficultyAndEveryExitReturnsToThePartyScreen() throws Exception {
        ConsoleClient client = new ConsoleClient();
        client.run("login Alice");
        client.run("difficulty Alice hard");
        client.run("key");
        client.run("tick");
        // x 60, y 163 hits the difficulty button under the party panel.
        assertEquals(List.of("screen: DifficultySelectionScreen"), client.run("click 60 163"));
        assertEquals(List.of("[Hard] at 118,131 size 190x20 inactive"), look(client, "inactive"));
        assertEquals(List.of("sent: /the_vault local_difficulty Alice easy", "screen: PartyScreen"), client.run("click 120 85"));
        client.run("click 60 163");
        assertEquals(List.of("screen: PartyScreen"), client.run("esc"));
        client.run("vault on");
        client.run("click 60 163");
        assertEquals(4, look(client, "inactive").size());
    }
}
