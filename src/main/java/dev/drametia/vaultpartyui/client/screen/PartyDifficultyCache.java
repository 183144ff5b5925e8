/*
 * Keeps each party member's vault difficulty name by asking the server one player at a time and
 * reading its reply from chat. Each update call rebuilds the set of online members and refreshes
 * the local player's entry straight from world settings. It then advances the cooldown and timeout
 * counters and, when idle, sends /the_vault local_difficulty for the next member not tried in the
 * last five minutes. onChatMessage matches the server's translatable reply against the pending
 * name, stores the text, hides the line and ends the query, which starts a short cooldown. Screens
 * read results through displayName.
 */
package dev.drametia.vaultpartyui.client.screen;

import dev.drametia.vaultpartyui.VaultPartyUiMod;

import iskallia.vault.world.VaultDifficulty;
import iskallia.vault.world.data.ServerVaults;
import iskallia.vault.world.data.WorldSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VaultPartyUiMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PartyDifficultyCache {
    private static final String QUERY_KEY = "commands.the_vault.player_difficulty.query";
    private static final String IN_VAULT_FAILURE_KEY = "commands.the_vault.player_difficulty.failure.in_vault";
    /**
     * Minimum gap per member between queries: 300 000 ms is five minutes, counted from the send
     * time.
     */
    private static final long REFRESH_AFTER_MS = 300_000L;
    /**
     * Both are counted in update calls, not real time: a cooldown after each finished query and a
     * limit on waiting for a reply.
     */
    private static final int QUERY_INTERVAL_TICKS = 10;
    private static final int QUERY_TIMEOUT_TICKS = 100;
    private static final Map<UUID, CachedDifficulty> CACHE = new HashMap<>();
    /**
     * Send time per member in epoch milliseconds, set when the query goes out.
     */
    private static final Map<UUID, Long> LAST_ATTEMPT = new HashMap<>();
    /**
     * Online members from the latest update call; only these are eligible for a query.
     */
    private static final Set<UUID> WANTED = new HashSet<>();

    /**
     * The one outstanding query: the id to store the result under and the name the reply must
     * carry.
     */
    @Nullable
    private static UUID pendingId;
    @Nullable
    private static String pendingName;
    private static int queryCooldown;
    private static int pendingTicks;

    private PartyDifficultyCache() {
    }

    /**
     * Each call counts as one tick for the cooldown and timeout counters.
     */
    static void update(List<UUID> partyMembers) {
        WANTED.clear();
        if (partyMembers != null) {
            for (UUID memberId : partyMembers) {
                if (memberId != null && PartyPlayerLookup.isPlayerOnline(memberId)) {
                    WANTED.add(memberId);
                }
            }
        }

        cacheLocalDifficulty();
        if (queryCooldown > 0) {
            queryCooldown--;
        }
        // A query with no reply after more than 100 calls is given up; its attempt time still
        // blocks a retry for five minutes.
        if (pendingId != null && ++pendingTicks > QUERY_TIMEOUT_TICKS) {
            finishQuery();
        }
        // At most one query is outstanding, and none starts during the cooldown.
        if (pendingId != null || queryCooldown > 0) {
            return;
        }

        Minecraft client = Minecraft.m_91087_();
        // No queries are started while the client level is a vault.
        if (client.f_91073_ != null && ServerVaults.isInVault(client.f_91073_)) {
            return;
        }

        long now = System.currentTimeMillis();
        UUID localId = PartyPlayerLookup.getLocalPlayerId();
        for (UUID memberId : WANTED) {
            Long lastAttempt = LAST_ATTEMPT.get(memberId);
            // The local player is skipped because cacheLocalDifficulty fills that entry directly.
            if (memberId.equals(localId) || lastAttempt != null && now - lastAttempt < REFRESH_AFTER_MS) {
                continue;
            }

            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            String name = PartyPlayerLookup.resolvePlayerName(memberId);
            // Without a player or a usable name, the scan stops for this call and resumes on the
            // next.
            if (player == null || name.isBlank()) {
                break;
            }

            pendingId = memberId;
            pendingName = name;
            pendingTicks = 0;
            // Recorded before any reply, so the five-minute gap applies whether or not one
            // arrives.
            LAST_ATTEMPT.put(memberId, now);
            player.m_108739_("/the_vault local_difficulty " + name);
            return;
        }
    }

    @Nullable
    static String displayName(@Nullable UUID playerId) {
        CachedDifficulty cached = playerId == null ? null : CACHE.get(playerId);
        return cached == null ? null : cached.displayName;
    }

    @SubscribeEvent
    public static void onChatMessage(ClientChatReceivedEvent event) {
        // Only translatable messages are inspected, and only while a query is pending; other chat
        // passes through untouched.
        if (pendingId == null || !(event.getMessage() instanceof TranslatableComponent message)) {
            return;
        }
        // The reply saying the query cannot run in a vault is hidden, and the query ends without
        // caching anything.
        if (IN_VAULT_FAILURE_KEY.equals(message.m_131328_())) {
            event.setCanceled(true);
            finishQuery();
            return;
        }
        if (!QUERY_KEY.equals(message.m_131328_())) {
            return;
        }

        Object[] args = message.m_131329_();
        // The first argument must name the pending player, ignoring case; a reply for someone else
        // stays visible and the query keeps waiting.
        if (args.length < 2 || pendingName == null || !pendingName.equalsIgnoreCase(componentText(args[0]))) {
            return;
        }

        String difficulty = componentText(args[1]);
        // A blank difficulty is not cached, though the query still ends and the reply is hidden.
        if (!difficulty.isBlank()) {
            CACHE.put(pendingId, new CachedDifficulty(difficulty));
        }
        event.setCanceled(true);
        finishQuery();
    }

    /**
     * Arguments can be components or plain objects; components yield their rendered text.
     */
    private static String componentText(Object value) {
        return value instanceof Component component ? component.getString() : String.valueOf(value);
    }

    /**
     * Overwrites the local player's entry on every update from the client's world settings, so
     * that entry needs no chat query.
     */
    private static void cacheLocalDifficulty() {
        Minecraft client = Minecraft.m_91087_();
        ClientLevel level = client.f_91073_;
        LocalPlayer localPlayer = client.f_91074_;
        if (level == null || localPlayer == null) {
            return;
        }
        VaultDifficulty difficulty = WorldSettings.get(level).getPlayerDifficulty(localPlayer.m_142081_());
        if (difficulty != null) {
            Component displayName = Objects.requireNonNull(difficulty.getDisplayName());
            CACHE.put(localPlayer.m_142081_(), new CachedDifficulty(displayName.getString()));
        }
    }

    /**
     * Clears the pending query and starts a 10-call cooldown before the next one.
     */
    private static void finishQuery() {
        pendingId = null;
        pendingName = null;
        pendingTicks = 0;
        queryCooldown = QUERY_INTERVAL_TICKS;
    }

    /**
     * Holds only the rendered difficulty text.
     */
    private record CachedDifficulty(String displayName) {
    }
}
