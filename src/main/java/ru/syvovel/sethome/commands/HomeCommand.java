/*
 * Teleports a player to one of their saved homes and completes home names for the command.
 * onCommand takes the home from the first argument, or the only home when there is just one. It
 * then checks the teleport cooldown and the stored location before handing the move to the
 * cooldown manager's scheduleTeleport. sendHomesList and joinNames are package-level static
 * helpers that build the home list message.
 */
package ru.syvovel.sethome.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import ru.syvovel.sethome.SetHomePlugin;
import ru.syvovel.sethome.managers.CooldownManager;
import ru.syvovel.sethome.models.Home;

public class HomeCommand implements CommandExecutor, TabCompleter {
    private final SetHomePlugin plugin;

    public HomeCommand(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    // Command execution
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            // Non-player senders are turned away with a fixed text that is not taken from the
            // language data.
            sender.sendMessage("Только игроки могут использовать эту команду.");
            return true;
        }
        Player player = (Player) sender;
        Map<String, Home> playerHomes = plugin.getHomeManager().getPlayerHomes(player);
        // Checked first, so a player with no homes never gets a not-found reply or a list.
        if (playerHomes.isEmpty()) {
            player.sendMessage(plugin.getMessage("no-homes"));
            return true;
        }
        String homeName;
        if (args.length > 0) {
            homeName = args[0];
        } else {
            if (playerHomes.size() == 1) {
                // With exactly one home, a call with no argument goes straight to that home.
                homeName = playerHomes.keySet().iterator().next();
            } else {
                // With several homes and no name, the command lists them instead of picking one.
                sendHomesList(plugin, player, playerHomes);
                return true;
            }
        }
        plugin.getHomeManager().getHome(player, homeName).ifPresentOrElse(
            home -> {
                CooldownManager cd = getCooldownManager();
                // The cooldown is checked before the location, so a home without a location still
                // reports the cooldown first.
                if (cd.isOnCooldown(player)) {
                    player.sendMessage(plugin.getMessage("cooldown-active", "%seconds%",
                        String.valueOf(cd.getRemainingCooldown(player))));
                    return;
                }

                // A null location stops here with a fixed message instead of being passed to
                // scheduleTeleport.
                if (home.getLocation() == null) {
                    player.sendMessage("§cМир дома не найден.");
                    return;
                }

                cd.scheduleTeleport(player, home.getLocation(), home.getName());
            },
            () -> player.sendMessage(plugin.getMessage("home-not-found", "%name%", homeName))
        );
        return true;
    }

    // Tab completion for homes
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Suggestions come only for the first argument and only for players.
        if (sender instanceof Player && args.length == 1) {
            Player player = (Player) sender;
            String input = args[0].toLowerCase();

            Map<String, Home> playerHomes = plugin.getHomeManager().getPlayerHomes(player);
            for (String name : playerHomes.keySet()) {
                if (name.startsWith(input)) {
                    completions.add(name);
                }
            }
        }
        return completions;
    }

    /** The listing that /homes shows too. */
    static void sendHomesList(SetHomePlugin plugin, Player player, Map<String, Home> playerHomes) {
        // The limit is printed as a plain number, so Integer.MAX_VALUE shows as 2147483647 here,
        // unlike the ∞ in the coordinates list.
        player.sendMessage(plugin.getMessage("homes-list", "%count%", String.valueOf(playerHomes.size()),
            "%limit%", String.valueOf(plugin.getHomeManager().getLimit(player)),
            "%homes%", joinNames(playerHomes)));
    }

    /** Names are joined as "a&7, &eb" before colouring. */
    static String joinNames(Map<String, Home> homes) {
        return SetHomePlugin.colorize(String.join("&7, &e", homes.keySet()));
    }

    private CooldownManager getCooldownManager() {
        return plugin.getCooldownManager();
    }

}
