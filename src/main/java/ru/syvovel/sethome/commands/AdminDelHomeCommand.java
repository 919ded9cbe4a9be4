/*
 * Handles the admin command that removes one named home, or all homes, of any player who is online
 * or has played before. onCommand relies on findTarget for the permission check, the argument
 * count and the player lookup. It then deletes through the home manager by UUID and reports the
 * result. findTarget and completeTargetHomes are package-level static helpers, and both resolve
 * the player through getOfflinePlayer, which prefers an online name match.
 */
package ru.syvovel.sethome.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import ru.syvovel.sethome.SetHomePlugin;

public class AdminDelHomeCommand implements CommandExecutor, TabCompleter {

    private final SetHomePlugin plugin;

    public AdminDelHomeCommand(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Asking for two arguments here is what guarantees that args[1] below exists.
        OfflinePlayer target = findTarget(plugin, sender, args, 2, "/admindelhome <player> <home|*>");
        if (target == null) {
            return true;
        }

        String homeName = args[1];

        // A literal "*" selects every home of the target instead of a single name.
        if (homeName.equals("*")) {
            int count = plugin.getHomeManager().deleteAllHomesByUUID(target.getUniqueId());
            // A zero count means the target had no homes at all, which gets its own message.
            if (count == 0) {
                sender.sendMessage(plugin.getMessage("admin-no-homes", "%player%", target.getName()));
            } else {
                sender.sendMessage(plugin.getMessage("admin-all-homes-deleted", "%player%", target.getName(), "%count%", String.valueOf(count)));
            }
            return true;
        }

        // A false result is reported as not found.
        boolean deleted = plugin.getHomeManager().deleteHomeByUUID(target.getUniqueId(), homeName);
        if (deleted) {
            sender.sendMessage(plugin.getMessage("admin-home-deleted", "%name%", homeName, "%player%", target.getName()));
        } else {
            sender.sendMessage(plugin.getMessage("admin-home-not-found", "%player%", target.getName(), "%name%", homeName));
        }

        return true;
    }

    /**
     * The admin commands' common start: the permission, at least argCount arguments, then the
     * player named first. Null after telling the sender when one of them fails.
     */
    static OfflinePlayer findTarget(SetHomePlugin plugin, CommandSender sender, String[] args, int argCount, String usage) {
        // The permission is checked before the argument count, so a sender without it never sees
        // the usage line.
        if (!sender.hasPermission("sethomesjsl.admin")) {
            sender.sendMessage(plugin.getMessage("no-permission"));
            return null;
        }

        if (args.length < argCount) {
            // This usage line is built in code rather than taken from the language data, and it
            // carries no prefix.
            sender.sendMessage(SetHomePlugin.colorize("&cUsage: " + usage));
            return null;
        }

        OfflinePlayer target = getOfflinePlayer(args[0]);
        // Null here means there was no online match and the named player has never joined.
        if (target == null) {
            sender.sendMessage(plugin.getMessage("admin-player-not-found", "%player%", args[0]));
        }
        return target;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return completeTargetHomes(plugin, sender, args, true);
    }

    /** Online player names, then that player's home names, with "*" first where offerAll is set. */
    static List<String> completeTargetHomes(SetHomePlugin plugin, CommandSender sender, String[] args, boolean offerAll) {
        // Senders without the admin permission get no suggestions at all.
        if (!sender.hasPermission("sethomesjsl.admin")) {
            return new ArrayList<>();
        }

        if (args.length == 1) {
            List<String> names = new ArrayList<>();
            // Player names match case-insensitively, so typing "st" offers "Steve".
            String input = args[0].toLowerCase();
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.getName().toLowerCase().startsWith(input)) {
                    names.add(p.getName());
                }
            }
            return names;
        }

        if (args.length == 2) {
            OfflinePlayer target = getOfflinePlayer(args[0]);
            // An unknown target yields no suggestions rather than an error.
            if (target == null) return new ArrayList<>();

            List<String> homes = new ArrayList<>();
            // "*" is offered first, whatever has been typed, where the command takes it.
            if (offerAll) homes.add("*");
            String input = args[1].toLowerCase();
            for (String name : plugin.getHomeManager().getHomesByUUID(target.getUniqueId()).keySet()) {
                if (name.startsWith(input)) {
                    homes.add(name);
                }
            }
            return homes;
        }

        return new ArrayList<>();
    }

    /**
     * Online players are searched first by case-insensitive name. Only then does the Bukkit lookup
     * run, and its result counts only if that player has joined before.
     */
    private static OfflinePlayer getOfflinePlayer(String name) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        OfflinePlayer op = Bukkit.getOfflinePlayer(name);
        return op.hasPlayedBefore() ? op : null;
    }
}
