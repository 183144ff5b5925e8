// Stand-in for the game client with Forge: loads the mod, runs commands from standard input, prints what the mod did.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import iskallia.vault.client.data.ClientPartyData;
import iskallia.vault.client.data.ClientPartyInviteState;
import iskallia.vault.network.message.ServerboundPartyInviteResponseMessage;
import iskallia.vault.world.VaultDifficulty;
import iskallia.vault.world.data.WorldSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ClientRegistry;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ConsoleClient {
    private final Minecraft minecraft = Minecraft.m_91087_();
    private final List<Map.Entry<Bus, Method>> handlers = new ArrayList<>();
    private final List<String> output = new ArrayList<>();
    private Screen lastScreen;

    // Creates each @Mod class among the compiled classes beside this one and registers the client subscribers of its package.
    public ConsoleClient() throws Exception {
        Path root = Path.of(ConsoleClient.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        for (Path file : Files.walk(root).filter(path -> path.toString().endsWith(".class")).toList()) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            classes.add(Class.forName(name.substring(0, name.length() - 6), false, ConsoleClient.class.getClassLoader()));
        }
        for (Class<?> mod : classes.stream().filter(type -> type.isAnnotationPresent(Mod.class)).toList()) {
            mod.getConstructor().newInstance();
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // Subscribers are picked by package prefix and the annotation's modid is ignored,
                // while Forge matches them by that modid.
                if (subscriber != null && type.getName().startsWith(mod.getPackageName() + ".") && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    for (Method method : type.getMethods()) {
                        if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                            handlers.add(Map.entry(subscriber.bus(), method));
                        }
                    }
                }
            }
        }
        ClientRegistry.KEY_MAPPINGS.clear();
        post(Bus.MOD, new FMLClientSetupEvent());
    }

    public static void main(String[] args) throws Exception {
        ConsoleClient client = new ConsoleClient();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("> " + line);
            client.run(line).forEach(out -> System.out.println("  " + out));
        }
    }

    // The UUID an offline server gives the name.
    public static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // True unless a handler cancelled the event.
    public boolean post(Bus bus, Event event) throws ReflectiveOperationException {
        for (Map.Entry<Bus, Method> handler : handlers) {
            if (handler.getKey() == bus && handler.getValue().getParameterTypes()[0].isInstance(event)) {
                handler.getValue().invoke(null, event);
            }
        }
        return !event.isCanceled();
    }

    // What the mod did, a line each.
    public List<String> run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            command(words, line.trim().substring(words[0].length()).trim());
        } catch (Exception e) {
            output.add("error: " + (e.getCause() == null ? e : e.getCause()));
        }
        LocalPlayer player = minecraft.f_91074_;
        if (player != null) {
            player.sent().forEach(message -> output.add("sent: " + message));
            player.shown().forEach(message -> output.add("shown: " + message.getString()));
            player.sent().clear();
            player.shown().clear();
        }
        ServerboundPartyInviteResponseMessage.SENT.forEach(answer -> output.add("invite answer: " + answer));
        ServerboundPartyInviteResponseMessage.SENT.clear();
        if (minecraft.f_91080_ != lastScreen) {
            lastScreen = minecraft.f_91080_;
            output.add("screen: " + (lastScreen == null ? "closed" : lastScreen.getClass().getSimpleName()));
        }
        List<String> done = List.copyOf(output);
        output.clear();
        return done;
    }

    private void command(String[] words, String rest) throws ReflectiveOperationException {
        List<String> args = Arrays.asList(words).subList(1, words.length);
        switch (words[0]) {
            case "login" -> {
                minecraft.f_91074_ = new LocalPlayer(new GameProfile(uuid(words[1]), words[1]), new ClientPacketListener(new LinkedHashMap<>()), new ArrayList<>(), new ArrayList<>());
                minecraft.f_91073_ = new ClientLevel("minecraft:overworld");
                list(words[1]);
            }
            case "online" -> args.forEach(this::list);
            case "party" -> ClientPartyData.form(args.stream().map(ConsoleClient::uuid).toList());
            case "noparty" -> ClientPartyData.leave(uuid(words[1]));
            case "difficulty" -> WorldSettings.get(minecraft.f_91073_).difficulties.put(uuid(words[1]), VaultDifficulty.valueOf(words[2].toUpperCase()));
            case "vault" -> minecraft.f_91073_ = new ClientLevel(words[1].equals("on") ? "the_vault:vault" : "minecraft:overworld");
            case "invite" -> ClientPartyInviteState.receiveInvite(UUID.randomUUID(), words[1]);
            case "chat" -> receive(new TextComponent(rest));
            case "tr" -> receive(new TranslatableComponent(words[1], args.subList(1, args.size()).toArray()));
            case "say" -> {
                // Sends rest as typed, while Forge's client sends the event's message, which a
                // handler may have changed.
                if (post(Bus.FORGE, new ClientChatEvent(rest))) {
                    minecraft.f_91074_.m_108739_(rest);
                }
            }
            case "tick" -> {
                // No world or player ticks run; each tick is only the START event, the screen's
                // tick and the END event.
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) {
                    post(Bus.FORGE, new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                    if (minecraft.f_91080_ != null) {
                        minecraft.f_91080_.m_96624_();
                    }
                    post(Bus.FORGE, new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                }
            }
            case "key" -> ClientRegistry.KEY_MAPPINGS.forEach(key -> key.clicks++);
            case "click" -> minecraft.f_91080_.m_6375_(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "scroll" -> minecraft.f_91080_.m_6050_(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "esc" -> minecraft.f_91080_.m_7379_();
            case "look" -> {
                PoseStack poseStack = new PoseStack();
                minecraft.f_91080_.m_6305_(poseStack, 0, 0, 0);
                output.addAll(poseStack.drawn);
            }
            default -> output.add("unknown command: " + words[0]);
        }
    }

    private void list(String name) {
        minecraft.m_91403_().players().put(uuid(name), new PlayerInfo(new GameProfile(uuid(name), name)));
    }

    private void receive(Component message) throws ReflectiveOperationException {
        if (post(Bus.FORGE, new ClientChatReceivedEvent(message))) {
            output.add("chat: " + message.getString());
        }
    }
}
