/*
 * Bukkit plugin entry point that wires the home system together. onEnable stores the static
 * instance, writes the default config, builds and loads the language manager, creates the home,
 * cooldown and effects managers, loads saved homes, and then binds each command name to its
 * executor and, where one is given, its tab completer. Every command object receives this plugin
 * and reaches the managers through its getters. onDisable writes the homes back, and getMessage
 * joins the language prefix to a looked-up text for player-facing messages.
 */
package ru.syvovel.sethome;

import org.bukkit.plugin.java.JavaPlugin;

import ru.syvovel.sethome.commands.AdminDelHomeCommand;
import ru.syvovel.sethome.commands.AdminHomeCommand;
import ru.syvovel.sethome.commands.AdminHomesCommand;
import ru.syvovel.sethome.commands.AdminSetHomeCommand;
import ru.syvovel.sethome.commands.DelHomeCommand;
import ru.syvovel.sethome.commands.HomeCommand;
import ru.syvovel.sethome.commands.HomesCommand;
import ru.syvovel.sethome.commands.HomesCoordsCommand;
import ru.syvovel.sethome.commands.RenameHomeCommand;
import ru.syvovel.sethome.commands.SetHomeCommand;
import ru.syvovel.sethome.managers.CooldownManager;
import ru.syvovel.sethome.managers.EffectsManager;
import ru.syvovel.sethome.managers.HomeManager;
import ru.syvovel.sethome.managers.LangManager;

public class SetHomePlugin extends JavaPlugin {

    /**
     * Set at the start of onEnable, so getInstance returns null before that.
     */
    private static SetHomePlugin instance;

    private HomeManager homeManager;
    private CooldownManager cooldownManager;
    private LangManager langManager;
    private EffectsManager effectsManager;

    @Override
    public void onEnable() {
        instance = this;

        saveDefaultConfig();

        // Built and loaded before anything else, since both getMessage overloads read it.
        langManager = new LangManager(this);
        langManager.load();

        homeManager = new HomeManager(this);
        cooldownManager = new CooldownManager(this);
        effectsManager = new EffectsManager(this);

        // Saved homes are read in before any command executor is bound.
        homeManager.loadHomes();

        // Player commands
        getCommand("sethome").setExecutor(new SetHomeCommand(this));
        getCommand("home").setExecutor(new HomeCommand(this));
        getCommand("delhome").setExecutor(new DelHomeCommand(this));
        getCommand("homes").setExecutor(new HomesCommand(this));

        // This second HomeCommand object serves tab completion and is separate from the executor
        // bound above; both hold only this plugin.
        HomeCommand homeCmd = new HomeCommand(this);
        getCommand("home").setTabCompleter(homeCmd);

        DelHomeCommand delCmd = new DelHomeCommand(this);
        getCommand("delhome").setTabCompleter(delCmd);

        AdminHomesCommand adminHomesCmd = new AdminHomesCommand(this);
        getCommand("adminhomes").setExecutor(adminHomesCmd);
        getCommand("adminhomes").setTabCompleter(adminHomesCmd);

        AdminHomeCommand adminHomeCmd = new AdminHomeCommand(this);
        getCommand("adminhome").setExecutor(adminHomeCmd);
        getCommand("adminhome").setTabCompleter(adminHomeCmd);

        AdminDelHomeCommand adminDelHomeCmd = new AdminDelHomeCommand(this);
        getCommand("admindelhome").setExecutor(adminDelHomeCmd);
        getCommand("admindelhome").setTabCompleter(adminDelHomeCmd);

        AdminSetHomeCommand adminSetHomeCmd = new AdminSetHomeCommand(this);
        getCommand("adminsethouse").setExecutor(adminSetHomeCmd);
        getCommand("adminsethouse").setTabCompleter(adminSetHomeCmd);

        RenameHomeCommand renameHomeCmd = new RenameHomeCommand(this);
        getCommand("renamehome").setExecutor(renameHomeCmd);
        getCommand("renamehome").setTabCompleter(renameHomeCmd);

        getCommand("homescoord").setExecutor(new HomesCoordsCommand(this));
        getLogger().info("SetHomesJSL plugin enabled!");
    }

    @Override
    public void onDisable() {
        // Null when onEnable stopped before the home manager was created, so nothing is saved
        // then.
        if (homeManager != null) {
            homeManager.saveHomes();
        }
        getLogger().info("SetHomesJSL plugin disabled.");
    }

    public static SetHomePlugin getInstance() {
        return instance;
    }

    public HomeManager getHomeManager() {
        return homeManager;
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public LangManager getLangManager() {
        return langManager;
    }

    public EffectsManager getEffectsManager() {
        return effectsManager;
    }

    public String getMessage(String key) {
        // Prefix and text are joined with no separator, so any spacing has to come from the
        // language data itself.
        return langManager.getPrefix() + langManager.get(key);
    }

    /**
     * Replacements are passed on in the order callers give them, as placeholder and value pairs
     * such as "%player%" followed by a name.
     */
    public String getMessage(String key, String... replacements) {
        return langManager.getPrefix() + langManager.get(key, replacements);
    }

    /**
     * Every ampersand becomes a section sign, so "&cHi" turns into "§cHi", and a lone "&" in the
     * text is converted too.
     */
    public static String colorize(String text) {
        return text.replace("&", "§");
    }
}
