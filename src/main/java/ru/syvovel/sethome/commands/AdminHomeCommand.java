/*
 * Looks up a home of another player by that player's UUID and sends the admin there through the
 * cooldown manager's scheduled teleport. The target lookup runs before the player check, so even
 * the console goes through findTarget and is told only afterwards that it cannot teleport.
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
 * Admin command that teleports the admin to any player's home, with the same delay and checks as
 * /home.
 */
public class AdminHomeCommand implements CommandExecutor, TabCompleter {

    private final SetHomePlugin plugin;

    public AdminHomeCommand(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        OfflinePlayer target = AdminDelHomeCommand.findTarget(plugin, sender, args, 2, "/adminhome <player> <home>");
        if (target == null) {
            return true;
        }
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Player admin = (Player) sender;
        // getHomeByUUID lower-cases the name, so /adminhome Steve Base finds the home stored as
        // base. The not-found reply echoes the name as typed.
        plugin.getHomeManager().getHomeByUUID(target.getUniqueId(), args[1]).ifPresentOrElse(
            home -> {
                // getLocation is null when the home's world is not loaded. This reply is a fixed
                // text rather than one from the message file.
                if (home.getLocation() == null) {
                    admin.sendMessage("§cМир дома не найден.");
                    return;
                }
                plugin.getCooldownManager().scheduleTeleport(admin, home.getLocation(), home.getName());
            },
            () -> admin.sendMessage(plugin.getMessage("admin-home-not-found", "%player%", target.getName(), "%name%", args[1]))
        );
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return AdminDelHomeCommand.completeTargetHomes(plugin, sender, args, false);
    }
}
