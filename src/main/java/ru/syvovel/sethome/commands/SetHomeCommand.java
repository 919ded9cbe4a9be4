/*
 * Saves the player's current position as a named home. The name is validated first. The home limit
 * is then enforced either per world environment or overall, depending on the per-world-homes
 * setting, followed by the sethome cooldown. Only when all of these pass is the home saved, the
 * cooldown started, an effect played and a confirmation sent.
 */
package ru.syvovel.sethome.commands;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syvovel.sethome.SetHomePlugin;

public class SetHomeCommand implements CommandExecutor {

    private final SetHomePlugin plugin;

    public SetHomeCommand(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        // Check home name
        String homeName = args.length > 0 ? args[0] : "home";
        // Without an argument the name "home" is used, and it has to pass the same check.
        if (!isValidName(plugin, player, homeName)) {
            return true;
        }

        // Home limit
        boolean exists = plugin.getHomeManager().hasHome(player, homeName);
        // Off when the setting is missing from the config.
        boolean perWorld = plugin.getConfig().getBoolean("per-world-homes", false);

        if (perWorld) {
            // Both the limit and the count are looked up by the environment of the player's
            // current world, not by the world's name.
            World.Environment env = player.getWorld().getEnvironment();
            int worldLimit = plugin.getHomeManager().getWorldLimit(player, env);
            int worldCount = plugin.getHomeManager().countHomesByWorld(player, env);
            // Replacing an existing name never trips the limit: with a limit of 3, a count of 3
            // and an existing "base", /sethome base still goes ahead.
            if (!exists && worldCount >= worldLimit) {
                player.sendMessage(plugin.getMessage("world-limit-reached", "%limit%", String.valueOf(worldLimit)));
                return true;
            }
        } else {
            int limit = plugin.getHomeManager().getLimit(player);
            int count = plugin.getHomeManager().getHomeCount(player);
            if (!exists && count >= limit) {
                player.sendMessage(plugin.getMessage("limit-reached", "%limit%", String.valueOf(limit)));
                return true;
            }
        }

        // Check cooldown
        if (plugin.getCooldownManager().isOnSethomeCooldown(player)) {
            player.sendMessage(plugin.getMessage("sethome-cooldown-active", "%seconds%",
                String.valueOf(plugin.getCooldownManager().getRemainingSethomeCooldown(player))));
            return true;
        }

        // Save and cooldown apply
        plugin.getHomeManager().setHome(player, homeName);
        // The cooldown starts only after the save and after every check has passed, so a refused
        // attempt does not use it up.
        plugin.getCooldownManager().setSethomeCooldown(player);
        plugin.getEffectsManager().playSetHomeEffect(player);
        player.sendMessage(plugin.getMessage("home-set", "%name%", homeName));
        return true;
    }

    /**
     * Also the check of every other command that names a home. False after telling the sender when
     * the name does not pass.
     */
    static boolean isValidName(SetHomePlugin plugin, CommandSender sender, String homeName) {
        // Accepts one to sixteen Latin or Cyrillic letters, digits, underscores or hyphens. "my
        // home" fails on the space, and a 17-character name fails on its length.
        if (!homeName.matches("[a-zA-Zа-яА-Я0-9_-]{1,16}")) {
            sender.sendMessage(plugin.getMessage("home-not-found", "%name%",
                "— invalid name. Use letters, numbers, _ or -"));
            return false;
        }
        return true;
    }
}
