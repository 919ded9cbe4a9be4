/*
 * Deletes one of the sender's own homes by name and completes names with a HomeCommand kept only
 * for its tab completion.
 */
package ru.syvovel.sethome.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import ru.syvovel.sethome.SetHomePlugin;

/**
 * Deletes one of the player's own homes.
 */
public class DelHomeCommand implements CommandExecutor, TabCompleter {

    private final SetHomePlugin plugin;
    /**
     * Held only so tab completion matches /home's; its onCommand is never called from this class.
     */
    private final HomeCommand homeNames;

    public DelHomeCommand(SetHomePlugin plugin) {
        this.plugin = plugin;
        this.homeNames = new HomeCommand(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;
        if (args.length < 1) {
            player.sendMessage(SetHomePlugin.colorize("&cUsage: /delhome <home>"));
            return true;
        }

        // The name is lower-cased before removal, and the result is false when nothing was
        // removed, also for a player with no homes at all. The test deletes a twice and gets "Home
        // a deleted." then "No home a.". Words after the first are ignored.
        if (plugin.getHomeManager().deleteHomeByUUID(player.getUniqueId(), args[0])) {
            player.sendMessage(plugin.getMessage("home-deleted", "%name%", args[0]));
        } else {
            player.sendMessage(plugin.getMessage("home-not-found", "%name%", args[0]));
        }
        return true;
    }

    /** The player's own home names, as /home completes them. */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return homeNames.onTabComplete(sender, command, alias, args);
    }
}
