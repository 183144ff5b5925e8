// Stand-in for the game's KeyMapping: counts presses until they are consumed.
package net.minecraft.client;

public class KeyMapping {
    public int clicks;

    public KeyMapping(String name, int key, String category) {
    }

    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }
}
