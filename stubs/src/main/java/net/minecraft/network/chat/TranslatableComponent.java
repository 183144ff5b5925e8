// Stand-in for the game's TranslatableComponent: read from assets/<key's second part>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Text always comes from the classpath en_us file and is filled by String.format, not through the
 * game's chosen language.
 */
public class TranslatableComponent extends MutableComponent {
    private static final Map<String, Map<?, ?>> LANGUAGES = new HashMap<>();
    private final String key;
    private final Object[] args;

    public TranslatableComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String m_131328_() {
        return key;
    }

    public Object[] m_131329_() {
        return args;
    }

    @Override
    protected String contents() {
        String[] parts = key.split("\\.");
        Object format = LANGUAGES.computeIfAbsent(parts.length > 1 ? parts[1] : "", modid -> {
            var lang = TranslatableComponent.class.getResourceAsStream("/assets/" + modid + "/lang/en_us.json");
            return lang == null ? Map.of() : new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8), Map.class);
        }).get(key);
        // An unknown key shows as itself, as in the game.
        return format == null ? key : String.format((String) format, Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }
}
