/*
 * Sends any sender, console included, the list of another player's homes: either the count and the
 * joined names, or the no-homes message when the map is empty.
 */
package ru.syvovel.sethome.commands;

import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import ru.syvovel.sethome.SetHomePlugin;
import ru.syvovel.sethome.models.Home;

/**
 * Admin command that lists the homes of any player; the console may use it too.
 */
public class AdminHomesCommand implements CommandExecutor, TabCompleter {

    private final SetHomePlugin plugin;

    public AdminHomesCommand(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        OfflinePlayer target = AdminDelHomeCommand.findTarget(plugin, sender, args, 1, "/adminhomes <player>");
        if (target == null) {
            return true;
        }

        // The map is sorted by name and empty for a UUID with no homes. With homes a and b this
        // fills %count% with 2 and %homes% with a, b, as the test expects in "Homes of Steve (2):
        // a, b".
        Map<String, Home> homes = plugin.getHomeManager().getHomesByUUID(target.getUniqueId());
        if (homes.isEmpty()) {
            sender.sendMessage(plugin.getMessage("admin-no-homes", "%player%", target.getName()));
        } else {
            sender.sendMessage(plugin.getMessage("admin-homes-list", "%player%", target.getName(),
                "%count%", String.valueOf(homes.size()), "%homes%", HomeCommand.joinNames(homes)));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return AdminDelHomeCommand.completeTargetHomes(plugin, sender, args, false);
    }
}
