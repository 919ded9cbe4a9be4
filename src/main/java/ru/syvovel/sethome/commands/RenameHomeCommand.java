/*
 * Renames one of the sender's homes after three checks, in order: the new name is valid, the old
 * name exists, the new name is free. Only then does HomeManager.renameHome remove the old entry
 * and store a copy under the new lower-cased name. That method relies on the existence check done
 * here.
 */
package ru.syvovel.sethome.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import ru.syvovel.sethome.SetHomePlugin;
import ru.syvovel.sethome.managers.HomeManager;

/**
 * Renames one of the player's homes; its position stays.
 */
public class RenameHomeCommand implements CommandExecutor, TabCompleter {

    private final SetHomePlugin plugin;
    private final HomeCommand homeNames;

    public RenameHomeCommand(SetHomePlugin plugin) {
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
        if (args.length < 2) {
            player.sendMessage(SetHomePlugin.colorize("&cUsage: /renamehome <old> <new>"));
            return true;
        }

        String oldName = args[0];
        String newName = args[1];
        // Validity comes first, so /renamehome x bad! is rejected for its name before the missing
        // x is looked up.
        if (!SetHomeCommand.isValidName(plugin, player, newName)) {
            return true;
        }

        HomeManager homes = plugin.getHomeManager();
        // hasHome lower-cases both names, so a case-only rename such as c to C finds c in the
        // second check and is refused as home-exists.
        if (!homes.hasHome(player, oldName)) {
            player.sendMessage(plugin.getMessage("home-not-found", "%name%", oldName));
        } else if (homes.hasHome(player, newName)) {
            // Renaming onto a used name would overwrite, and so lose, that home.
            player.sendMessage(plugin.getMessage("home-exists", "%name%", newName));
        } else {
            homes.renameHome(player, oldName, newName);
            player.sendMessage(plugin.getMessage("home-renamed", "%old%", oldName, "%new%", newName));
        }
        return true;
    }

    /** The player's own home names for the first argument, as /home completes them. */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return homeNames.onTabComplete(sender, command, alias, args);
    }
}
