package ru.syvovel.sethome.managers;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

import ru.syvovel.sethome.SetHomePlugin;

/**
 * The plugin's messages, read from messages.yml in the data folder, which the first start copies
 * out of the jar.
 */
public class LangManager {

    private static final String FILE_NAME = "messages.yml";

    private final SetHomePlugin plugin;
    private YamlConfiguration messages = new YamlConfiguration();

    public LangManager(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        File file = new File(plugin.getDataFolder(), FILE_NAME);
        if (!file.exists()) {
            // The jar's default is copied only when the file is missing, so edits to it are kept.
            plugin.saveResource(FILE_NAME, false);
        }
        // Edits to the file take effect on the next load.
        messages = YamlConfiguration.loadConfiguration(file);
    }

    public String getPrefix() {
        // A missing prefix gives an empty string.
        return SetHomePlugin.colorize(messages.getString("prefix", ""));
    }

    /** A key that the file lacks gives a text naming the key. */
    public String get(String key) {
        return SetHomePlugin.colorize(messages.getString(key, "Missing message: " + key));
    }

    /** Replacements come in placeholder/value pairs, e.g. "%player%", name; values are not coloured. */
    public String get(String key, String... replacements) {
        String text = get(key);
        // A trailing placeholder with no value is skipped: ("%a%", "x", "%b%") replaces only %a%.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            // Pairs apply in order, so a value that holds a later placeholder is replaced as well.
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        return text;
    }
}
