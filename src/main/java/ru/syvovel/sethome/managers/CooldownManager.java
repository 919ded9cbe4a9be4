/*
 * Tracks per-player teleport and sethome cooldowns, runs delayed home teleports with a boss-bar
 * countdown, and checks whether a destination is safe to stand in. scheduleTeleport first cancels
 * any earlier pending teleport, then stores the start location and bar, then schedules one task
 * that checks movement, the world and safety before teleporting. Every exit path of that task
 * clears the pending-task, start-location and bar entries, all keyed by player UUID. The teleport
 * timestamp is written only after a successful teleport, while the sethome timestamp is written
 * only when a caller invokes setSethomeCooldown.
 */
package ru.syvovel.sethome.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import ru.syvovel.sethome.SetHomePlugin;

public class CooldownManager {

    private final SetHomePlugin plugin;
    private final Map<UUID, Long> cooldowns       = new HashMap<>();
    private final Map<UUID, Long> sethomeCooldowns = new HashMap<>();
    private final Map<UUID, BukkitTask> pendingTeleports = new HashMap<>();
    private final Map<UUID, Location> startLocations     = new HashMap<>();
    private final Map<UUID, BossBar> bossBars             = new HashMap<>();

    public CooldownManager(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    // ─── Teleport cooldown ───────────────────────────────────────────────────

    public boolean isOnCooldown(Player player) {
        if (player.hasPermission("sethomesjsl.nocooldown")) return false;
        // The config value is in seconds and is widened to long milliseconds, with 3 s if the key
        // is absent; a player with no recorded use gets 0, which puts them far past any cooldown.
        long cooldownMs = plugin.getConfig().getInt("cooldown", 3) * 1000L;
        long lastUse    = cooldowns.getOrDefault(player.getUniqueId(), 0L);
        return (System.currentTimeMillis() - lastUse) < cooldownMs;
    }

    public int getRemainingCooldown(Player player) {
        long cooldownMs = plugin.getConfig().getInt("cooldown", 3) * 1000L;
        long lastUse    = cooldowns.getOrDefault(player.getUniqueId(), 0L);
        // Example: with a 3 s cooldown and a last use 1200 ms ago, remaining is 1800 ms and
        // ceil(1.8) gives 2; unlike isOnCooldown this skips the permission check.
        long remaining  = cooldownMs - (System.currentTimeMillis() - lastUse);
        return (int) Math.ceil(remaining / 1000.0);
    }

    public boolean hasPendingTeleport(Player player) {
        return pendingTeleports.containsKey(player.getUniqueId());
    }

    public void scheduleTeleport(Player player, Location destination, String homeName) {
        UUID uuid = player.getUniqueId();
        // Cancelling first means a second request replaces the earlier task and bar instead of
        // running alongside them.
        cancelPendingTeleport(player);

        // The same "cooldown" setting is used here as the warm-up delay before the teleport fires.
        int delaySeconds = plugin.getConfig().getInt("cooldown", 3);
        boolean hasCooldown = !player.hasPermission("sethomesjsl.nocooldown");

        if (hasCooldown) {
            // A copy is stored so that the task can later compare it with the player's position
            // via hasPlayerMoved.
            startLocations.put(uuid, player.getLocation().clone());

            // Create countdown boss bar
            BossBar bar = plugin.getServer().createBossBar(
                    SetHomePlugin.colorize("&eTeleporting to &b" + homeName + " &ein &b" + delaySeconds + "s &7— Don't move!"),
                    BarColor.YELLOW, BarStyle.SOLID);
            bar.addPlayer(player);
            bar.setProgress(1.0);
            bossBars.put(uuid, bar);

            // Countdown updater
            final int[] remaining = {delaySeconds};
            // The count sits in a one-element array so the anonymous runnable can decrement it.
            // This updater is not kept in pendingTeleports, so it stops itself by noticing that
            // the bar entry has gone.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (!bossBars.containsKey(uuid)) { cancel(); return; }
                    remaining[0]--;
                    // Example: with a 3 s delay the bar shows 2/3 and then 1/3, and on the third
                    // tick the count hits 0 and the updater stops before dividing, so a delay of 0
                    // never divides by zero.
                    if (remaining[0] <= 0) { cancel(); return; }
                    bar.setProgress((double) remaining[0] / delaySeconds);
                    bar.setTitle(SetHomePlugin.colorize("&eTeleporting to &b" + homeName + " &ein &b" + remaining[0] + "s &7— Don't move!"));
                }
            }.runTaskTimer(plugin, 20L, 20L);
        }

        BukkitTask task = new BukkitRunnable() {
            @Override
            public void run() {
                // Movement is checked only once, when the task fires, so a player who wanders off
                // and returns to within 0.1 of the start still teleports.
                if (hasCooldown) {
                    Location start   = startLocations.get(uuid);
                    Location current = player.getLocation();
                    if (start != null && hasPlayerMoved(start, current)) {
                        player.sendMessage(plugin.getMessage("teleport-cancelled"));
                        removeBossBar(uuid);
                        pendingTeleports.remove(uuid);
                        startLocations.remove(uuid);
                        return;
                    }
                }

                // An unloaded destination world ends the attempt with no message to the player.
                if (destination.getWorld() == null) {
                    removeBossBar(uuid);
                    pendingTeleports.remove(uuid);
                    startLocations.remove(uuid);
                    return;
                }

                // The safety check runs by default unless "safe-teleport" is set to false.
                if (plugin.getConfig().getBoolean("safe-teleport", true) && !isSafeLocation(destination)) {
                    player.sendMessage(plugin.getMessage("unsafe-location"));
                    removeBossBar(uuid);
                    pendingTeleports.remove(uuid);
                    startLocations.remove(uuid);
                    return;
                }

                player.teleport(destination);
                player.sendMessage(plugin.getMessage("teleported", "%name%", homeName));
                plugin.getEffectsManager().playTeleportEffect(player);

                // The cooldown starts only on a completed teleport; cancelled, moved or unsafe
                // attempts leave the old timestamp.
                cooldowns.put(uuid, System.currentTimeMillis());

                removeBossBar(uuid);
                pendingTeleports.remove(uuid);
                startLocations.remove(uuid);
            }
        }.runTaskLater(plugin, hasCooldown ? (long) delaySeconds * 20 : 0L);

        // Even with a zero delay the task runs on a later server tick, so this put happens before
        // the task's own remove.
        pendingTeleports.put(uuid, task);
    }

    private void removeBossBar(UUID uuid) {
        // Removing the map entry also makes the countdown updater stop at its next tick.
        BossBar bar = bossBars.remove(uuid);
        if (bar != null) {
            bar.removeAll();
        }
    }

    public void cancelPendingTeleport(Player player) {
        UUID uuid = player.getUniqueId();
        BukkitTask task = pendingTeleports.remove(uuid);
        if (task != null) task.cancel();
        startLocations.remove(uuid);
        removeBossBar(uuid);
    }

    private boolean hasPlayerMoved(Location a, Location b) {
        // Each axis has a 0.1-block tolerance and rotation is ignored, so a move of 0.05 on X and
        // 0.08 on Z does not count.
        return Math.abs(a.getX() - b.getX()) > 0.1
                || Math.abs(a.getY() - b.getY()) > 0.1
                || Math.abs(a.getZ() - b.getZ()) > 0.1;
    }

    // ─── Sethome cooldown ────────────────────────────────────────────────────

    public boolean isOnSethomeCooldown(Player player) {
        if (player.hasPermission("sethomesjsl.nocooldown")) return false;
        // Same arithmetic as the teleport cooldown, using "sethome-cooldown" with a 2 s default.
        long cooldownMs = plugin.getConfig().getInt("sethome-cooldown", 2) * 1000L;
        long lastUse    = sethomeCooldowns.getOrDefault(player.getUniqueId(), 0L);
        return (System.currentTimeMillis() - lastUse) < cooldownMs;
    }

    public int getRemainingSethomeCooldown(Player player) {
        long cooldownMs = plugin.getConfig().getInt("sethome-cooldown", 2) * 1000L;
        long lastUse    = sethomeCooldowns.getOrDefault(player.getUniqueId(), 0L);
        long remaining  = cooldownMs - (System.currentTimeMillis() - lastUse);
        return (int) Math.ceil(remaining / 1000.0);
    }

    public void setSethomeCooldown(Player player) {
        // Nothing else writes this map, so callers must call this after a home is set for the
        // cooldown to take effect.
        sethomeCooldowns.put(player.getUniqueId(), System.currentTimeMillis());
    }

    // ─── Safety check ────────────────────────────────────────────────────────

    public boolean isSafeLocation(Location loc) {
        if (loc.getWorld() == null) return false;

        Location below = loc.clone().subtract(0, 1, 0);
        // The block below the target must be solid for the location to count as safe.
        if (!below.getBlock().getType().isSolid()) return false;

        // Snapping to the block's corner makes feet and head the two whole blocks that the body
        // will occupy.
        Location feet = loc.getBlock().getLocation();
        Location head = feet.clone().add(0, 1, 0);

        if (isBlockingPassage(feet.getBlock().getType())) return false;
        if (isBlockingPassage(head.getBlock().getType())) return false;

        return true;
    }

    private boolean isBlockingPassage(Material material) {
        // Non-solid blocks never block, save lava and fire, which harm; the listed solid types are passable too.
        if (!material.isSolid()) return material == Material.LAVA || material == Material.FIRE || material == Material.SOUL_FIRE;
        return switch (material) {
            case LADDER, VINE, SNOW,
                 TORCH, WALL_TORCH, REDSTONE_TORCH, REDSTONE_WALL_TORCH,
                 OAK_SIGN, BIRCH_SIGN, SPRUCE_SIGN, JUNGLE_SIGN,
                 ACACIA_SIGN, DARK_OAK_SIGN, MANGROVE_SIGN,
                 CHERRY_SIGN, BAMBOO_SIGN,
                 OAK_WALL_SIGN, BIRCH_WALL_SIGN, SPRUCE_WALL_SIGN, JUNGLE_WALL_SIGN,
                 ACACIA_WALL_SIGN, DARK_OAK_WALL_SIGN, MANGROVE_WALL_SIGN,
                 CHERRY_WALL_SIGN, BAMBOO_WALL_SIGN -> false;
            // Any other solid type, such as stone, blocks the feet or head space and makes
            // isSafeLocation fail.
            default -> true;
        };
    }
}
