/*
 * Lists the player's homes with their world and block coordinates. A header shows how many homes
 * the player has against their limit. One line follows for each home whose location is set.
 */
package ru.syvovel.sethome.commands;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syvovel.sethome.SetHomePlugin;
import ru.syvovel.sethome.models.Home;

public class HomesCoordsCommand implements CommandExecutor {

    private final SetHomePlugin plugin;

    public HomesCoordsCommand(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;
        Map<String, Home> playerHomes = plugin.getHomeManager().getPlayerHomes(player);

        if (playerHomes.isEmpty()) {
            player.sendMessage(plugin.getMessage("no-homes"));
            return true;
        }

        int limit = plugin.getHomeManager().getLimit(player);
        // A limit of Integer.MAX_VALUE is printed as ∞ and any other limit as its number, giving a
        // header such as "3/5".
        String limitStr = (limit == Integer.MAX_VALUE) ? "∞" : String.valueOf(limit);
        player.sendMessage(SetHomePlugin.colorize("&bYour homes &7(" + playerHomes.size() + "/" + limitStr + ")&b:"));

        for (Map.Entry<String, Home> entry : playerHomes.entrySet()) {
            Home home = entry.getValue();
            // Homes without a location get no line but still count in the header total, so "3/5"
            // may be followed by only two lines.
            if (home.getLocation() != null) {
                // Rounded down to the block, e.g. -3.7 is shown as -4.
                player.sendMessage(SetHomePlugin.colorize("&e" + home.getName() + " &7| " + home.getWorldName() +
                    " &7| X: &f" + (int) Math.floor(home.getX()) +
                    " &7Y: &f" + (int) Math.floor(home.getY()) +
                    " &7Z: &f" + (int) Math.floor(home.getZ())));
            }
        }

        return true;
    }
}
