package dev.drametia.vaultpartyui.client;

import dev.drametia.vaultpartyui.VaultPartyUiMod;
import dev.drametia.vaultpartyui.client.screen.PartyScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ClientRegistry;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registered on the MOD bus at client setup; its presses are read on the FORGE bus, by Presses.
 */
@Mod.EventBusSubscriber(modid = VaultPartyUiMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class PartyScreenKey {
    // 79 is GLFW_KEY_O, which the vanilla controls leave free.
    private static final KeyMapping OPEN_PARTY_SCREEN = new KeyMapping("screen.vaultpartyui.key_open", 79, "screen.vaultpartyui.key_category");

    private PartyScreenKey() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        ClientRegistry.registerKeyBinding(OPEN_PARTY_SCREEN);
    }

    @Mod.EventBusSubscriber(modid = VaultPartyUiMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Presses {
        private Presses() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            Minecraft minecraft = Minecraft.m_91087_();
            // A press made outside a world is consumed all the same.
            if (event.phase == TickEvent.Phase.END && OPEN_PARTY_SCREEN.m_90859_() && minecraft.f_91074_ != null) {
                minecraft.m_91152_(new PartyScreen());
            }
        }
    }
}
