/*
 * Stores a home for another player at the admin's current location. The checks run in order:
 * target lookup, player sender, then name validity. A failed check ends the command with true, and
 * setHomeByUUID replaces any home of the same lower-cased name without asking.
 */
package ru.syvovel.sethome.commands;

import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import ru.syvovel.sethome.SetHomePlugin;

/**
 * Admin command that sets or overwrites a home of any player at the admin's position; no limit or
 * cooldown applies.
 */
public class AdminSetHomeCommand implements CommandExecutor, TabCompleter {

    private final SetHomePlugin plugin;

    public AdminSetHomeCommand(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        OfflinePlayer target = AdminDelHomeCommand.findTarget(plugin, sender, args, 2, "/adminsethouse <player> <home>");
        if (target == null) {
            return true;
        }
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        if (!SetHomeCommand.isValidName(plugin, sender, args[1])) {
            return true;
        }

        // The name is lower-cased on storage while the reply shows it as typed, so /adminsethouse
        // Steve Base stores base and reports Base. The location is read from the sender, not the
        // target.
        plugin.getHomeManager().setHomeByUUID(target.getUniqueId(), args[1], ((Player) sender).getLocation());
        sender.sendMessage(plugin.getMessage("admin-home-set", "%name%", args[1], "%player%", target.getName()));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return AdminDelHomeCommand.completeTargetHomes(plugin, sender, args, false);
    }
}
