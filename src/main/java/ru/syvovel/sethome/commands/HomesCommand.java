/*
 * Sends a player their own homes through HomeCommand.sendHomesList, or the no-homes message when
 * they have none; arguments are ignored and the console is refused.
 */
package ru.syvovel.sethome.commands;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syvovel.sethome.SetHomePlugin;
import ru.syvovel.sethome.models.Home;

/**
 * Lists the player's homes in one message.
 */
public class HomesCommand implements CommandExecutor {

    private final SetHomePlugin plugin;

    public HomesCommand(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;
        // Empty for a player with no homes, otherwise sorted by name, so three homes read "Your
        // homes (3/3): base, beach, mine" in the test.
        Map<String, Home> playerHomes = plugin.getHomeManager().getPlayerHomes(player);
        if (playerHomes.isEmpty()) {
            player.sendMessage(plugin.getMessage("no-homes"));
        } else {
            HomeCommand.sendHomesList(plugin, player, playerHomes);
        }
        return true;
    }
}
