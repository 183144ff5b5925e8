/*
 * Runs a whisper-based handshake that moves a player from their current party into the sender's
 * party. The sender's sendSwitchRequest whispers a request marker with a fresh nonce and records
 * it in OUTBOUND_REQUESTS. The target's onChat parses the marker and shows clickable accept and
 * decline links, and onOutgoingChat intercepts the commands behind them. On accept the target
 * leaves its party; once the party is gone, onClientTick whispers a ready marker back and later
 * auto-accepts the sender's invite. The sender's onChat sees the ready marker, and
 * inviteReadyPlayer sends the invite only if the nonce matches an unexpired request. All state is
 * static, so one client tracks a single incoming switch at a time.
 */
package dev.drametia.vaultpartyui.client;

import dev.drametia.vaultpartyui.VaultPartyUiMod;

import iskallia.vault.client.data.ClientPartyData;
import iskallia.vault.client.data.ClientPartyInviteState;
import iskallia.vault.network.message.ServerboundPartyInviteResponseMessage;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VaultPartyUiMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientPartySwitchRequests {
    /**
     * Marker prefixes appended to the whisper text; they must stay equal to the literal prefixes
     * in the patterns below.
     */
    private static final String REQUEST_MARKER = "[VP7R:";
    private static final String READY_MARKER = "[VP7A:";
    // Markers embedded in whispers: request carries inviter, target and nonce; ready carries the player and the nonce.
    private static final Pattern REQUEST_PATTERN = Pattern.compile("\\[VP7R:([A-Za-z0-9_]{1,16}):([A-Za-z0-9_]{1,16}):([a-f0-9]{16})]");
    private static final Pattern READY_PATTERN = Pattern.compile("\\[VP7A:([A-Za-z0-9_]{1,16}):([a-f0-9]{16})]");
    /**
     * Client ticks allowed for each phase of an incoming switch: 600 ticks is 30 seconds at the
     * usual 20 ticks per second.
     */
    private static final int TIMEOUT_TICKS = 600;
    /**
     * Base span in milliseconds; the sender stores twice this, 60 000 ms, as an outbound request's
     * lifetime.
     */
    private static final long REQUEST_TIMEOUT_MS = 30_000L;
    /**
     * Keyed by the lower-cased target name, so a second request to the same player replaces the
     * first one and its nonce.
     */
    private static final Map<String, OutboundRequest> OUTBOUND_REQUESTS = new HashMap<>();
    /**
     * The one incoming switch: inviter and nonce are set by the prompt and cleared together by
     * clearSwitch.
     */
    @Nullable
    private static String switchInviter;
    @Nullable
    private static String switchNonce;
    /**
     * Counts down once per client tick; it is reset to TIMEOUT_TICKS when the prompt is shown and
     * again on accept.
     */
    private static int switchTimeoutTicks;
    /**
     * True after the player clicks accept; until then the tick handler only runs the timer.
     */
    private static boolean switchAccepted;
    /**
     * True from accept until the client no longer sees the player in a party; it gates the single
     * ready whisper.
     */
    private static boolean waitingToLeave;

    private ClientPartySwitchRequests() {
    }

    /**
     * Sends the request as a /msg whisper whose trailing marker carries inviter, target and nonce,
     * and records the nonce to verify the ready reply later.
     */
    public static void sendSwitchRequest(String targetName) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // The target must be 1 to 16 letters, digits or underscores, the same set the request
        // pattern accepts, so the marker built here parses back.
        if (player != null && targetName != null && targetName.matches("[A-Za-z0-9_]{1,16}")) {
            String inviterName = player.m_36316_().getName();
            // A random UUID without dashes is 32 lowercase hex digits; the first 16 fit the
            // [a-f0-9]{16} group of both patterns.
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            // The target has one span to accept and, its timer restarted, another to leave.
            OUTBOUND_REQUESTS.put(normalizeName(targetName), new OutboundRequest(nonce, System.currentTimeMillis() + 2 * REQUEST_TIMEOUT_MS));
            player.m_108739_("/msg " + targetName + " " + inviterName + " wants you to switch to their Vault party. Leave your current party if you want to join. " + REQUEST_MARKER + inviterName + ":" + targetName + ":" + nonce + "]");
            // Local feedback only; this message is shown on this client and not sent to the
            // server.
            player.m_5661_(new TranslatableComponent("screen.vaultpartyui.toast_switch_request_sent", targetName), false);
        }
    }

    /**
     * Handles both markers in any received chat line; a line that holds a request marker is never
     * checked for a ready marker.
     */
    @SubscribeEvent
    public static void onChat(ClientChatReceivedEvent event) {
        String message = event.getMessage().getString();
        LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        String localName = localPlayer == null ? "" : localPlayer.m_36316_().getName();
        Matcher request = REQUEST_PATTERN.matcher(message);
        if (request.find()) {
            // Every matching line is hidden, including ones addressed to other players, so the raw
            // marker never shows in chat.
            event.setCanceled(true);
            String inviterName = request.group(1);
            String targetName = request.group(2);
            String nonce = request.group(3);
            // The sender also sees its own whisper echoed; requiring a different inviter and the
            // local name as target keeps it from prompting itself. Names compare ignoring case.
            if (!inviterName.equalsIgnoreCase(localName) && targetName.equalsIgnoreCase(localName)) {
                showSwitchChatActions(inviterName, nonce);
            }
            return;
        }

        Matcher ready = READY_PATTERN.matcher(message);
        if (ready.find()) {
            // Hidden for the same reason; only the inviter's client acts on it, after the nonce
            // check in inviteReadyPlayer.
            event.setCanceled(true);
            String readyPlayerName = ready.group(1);
            if (!readyPlayerName.equalsIgnoreCase(localName)) {
                inviteReadyPlayer(readyPlayerName, ready.group(2));
            }
        }
    }

    /**
     * Catches the two commands behind the prompt's links and cancels them, so they are handled
     * here and never sent to the server; the match ignores case but needs the exact text.
     */
    @SubscribeEvent
    public static void onOutgoingChat(ClientChatEvent event) {
        if ("/vpui-switch accept".equalsIgnoreCase(event.getMessage())) {
            event.setCanceled(true);
            acceptSwitchRequest();
        } else if ("/vpui-switch decline".equalsIgnoreCase(event.getMessage())) {
            event.setCanceled(true);
            declineSwitchRequest();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick in the END phase, and only while an incoming switch exists.
        if (event.phase != TickEvent.Phase.END || switchInviter == null) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Expired outbound requests are pruned only here, past the early return; inviteReadyPlayer
        // checks expiry on its own as well.
        OUTBOUND_REQUESTS.entrySet().removeIf(entry -> entry.getValue().expiresAtMs < System.currentTimeMillis());
        // The pre-decrement counts this tick: after a reset to 600, the switch is dropped on the
        // 600th tick. A missing player also ends it.
        if (player == null || --switchTimeoutTicks <= 0) {
            clearSwitch();
            return;
        }

        // Before accept, the prompt only waits on the timer.
        if (!switchAccepted) {
            return;
        }

        if (waitingToLeave) {
            // Still listed in a party means the /party leave has not reached the client yet, so
            // wait another tick.
            if (ClientPartyData.getParty(player.m_142081_()) != null) {
                return;
            }
            // Cleared first so the ready whisper goes out only once; the method then falls through
            // and may accept an invite in this same tick.
            waitingToLeave = false;
            player.m_108739_("/msg " + switchInviter + " I left my party and am ready for your Vault party invite. " + READY_MARKER + player.m_36316_().getName() + ":" + switchNonce + "]");
        }

        if (!ClientPartyInviteState.hasPendingInvite()) {
            return;
        }

        String actualInviter = ClientPartyInviteState.getInviterName();
        // Invites from anyone other than the stored inviter are left for the player to handle.
        if (actualInviter == null || !actualInviter.equalsIgnoreCase(switchInviter)) {
            return;
        }

        UUID inviteId = ClientPartyInviteState.getInviteId();
        // The switch ends after this either way; with no invite id, the invite is not answered.
        if (inviteId != null) {
            ServerboundPartyInviteResponseMessage.send(inviteId, true);
            ClientPartyInviteState.clearInvite();
            player.m_5661_(new TranslatableComponent("screen.vaultpartyui.toast_switching_party", switchInviter), false);
        }
        clearSwitch();
    }

    /**
     * Ignored unless the local player is in a party, since the switch starts by leaving one.
     * Otherwise it replaces any earlier incoming switch and its timer, then posts a gold prompt
     * with two clickable links.
     */
    private static void showSwitchChatActions(String inviterName, String nonce) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || ClientPartyData.getParty(player.m_142081_()) == null) {
            return;
        }
        switchInviter = inviterName;
        switchNonce = nonce;
        switchTimeoutTicks = TIMEOUT_TICKS;
        switchAccepted = false;
        waitingToLeave = false;

        MutableComponent prompt = new TranslatableComponent("screen.vaultpartyui.switch_chat_prompt", inviterName).m_130940_(ChatFormatting.GOLD);
        prompt.m_7220_(new TextComponent(" "));
        prompt.m_7220_(chatAction("[Switch Party]", "/vpui-switch accept", ChatFormatting.GREEN, new TranslatableComponent("screen.vaultpartyui.switch_chat_accept_tooltip")));
        prompt.m_7220_(new TextComponent(" "));
        prompt.m_7220_(chatAction("[Decline]", "/vpui-switch decline", ChatFormatting.RED, new TranslatableComponent("screen.vaultpartyui.switch_chat_decline_tooltip")));
        player.m_5661_(prompt, false);
    }

    /**
     * Builds a bold, coloured link: a click runs the command through chat, where onOutgoingChat
     * catches it, and hovering shows the tooltip.
     */
    private static Component chatAction(String label, String command, ChatFormatting color, Component tooltip) {
        return new TextComponent(label).m_130938_(style -> style
                .m_131140_(color)
                .m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, tooltip)));
    }

    /**
     * Re-checks that a switch is pending and the player is still in a party, and drops the switch
     * otherwise. It then restarts the timer for the leave-and-invite phase and sends /party leave.
     */
    private static void acceptSwitchRequest() {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || switchInviter == null || ClientPartyData.getParty(player.m_142081_()) == null) {
            clearSwitch();
            return;
        }
        switchAccepted = true;
        waitingToLeave = true;
        switchTimeoutTicks = TIMEOUT_TICKS;
        player.m_108739_("/party leave");
    }

    /**
     * Tells the inviter with a plain whisper that carries no marker, so no handler here reacts to
     * it; local state is cleared whether or not a player exists.
     */
    private static void declineSwitchRequest() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && switchInviter != null) {
            player.m_108739_("/msg " + switchInviter + " I declined your Vault party switch request.");
            player.m_5661_(new TranslatableComponent("screen.vaultpartyui.toast_switch_declined", switchInviter), false);
        }
        clearSwitch();
    }

    /**
     * Only a client that is in a party sends the invite. The ready player needs an unexpired
     * outbound entry whose nonce equals the marker's. Removing the entry means a repeated ready
     * whisper cannot trigger a second invite.
     */
    private static void inviteReadyPlayer(String playerName, String nonce) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer localPlayer = minecraft.f_91074_;
        if (localPlayer == null || ClientPartyData.getParty(localPlayer.m_142081_()) == null) {
            return;
        }
        String key = normalizeName(playerName);
        OutboundRequest pending = OUTBOUND_REQUESTS.get(key);
        if (pending != null && pending.expiresAtMs >= System.currentTimeMillis() && pending.nonce.equals(nonce)) {
            OUTBOUND_REQUESTS.remove(key);
            localPlayer.m_108739_("/party invite " + playerName);
            localPlayer.m_5661_(new TranslatableComponent("screen.vaultpartyui.toast_switch_invite_sent", playerName), false);
        }
    }

    private static void clearSwitch() {
        switchInviter = null;
        switchNonce = null;
        switchTimeoutTicks = 0;
        switchAccepted = false;
        waitingToLeave = false;
    }

    /**
     * Lower-cases with the root locale so map keys do not depend on the system language; 'Steve'
     * and 'STEVE' give the same key.
     */
    private static String normalizeName(String playerName) {
        return playerName.toLowerCase(Locale.ROOT);
    }

    /**
     * Nonce and absolute expiry time, in epoch milliseconds, of one request this client sent.
     */
    private static final class OutboundRequest {
        private final String nonce;
        private final long expiresAtMs;

        private OutboundRequest(String nonce, long expiresAtMs) {
            this.nonce = nonce;
            this.expiresAtMs = expiresAtMs;
        }
    }
}
