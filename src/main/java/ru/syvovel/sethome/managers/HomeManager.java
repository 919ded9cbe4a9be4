package ru.syvovel.sethome.managers;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import ru.syvovel.sethome.SetHomePlugin;
import ru.syvovel.sethome.models.Home;

/**
 * Homes of every player, online or not, by UUID and then by lower-case name, so names are
 * case-insensitive. They are kept in homes.yml in the data folder as &lt;uuid&gt;.&lt;name&gt;.world, x, y, z,
 * yaw and pitch.
 */
public class HomeManager {

    private final SetHomePlugin plugin;
    private final File file;
    /**
     * Inner maps are TreeMaps made by putHome, so each player's homes stay sorted by name.
     */
    private final Map<UUID, Map<String, Home>> homes = new HashMap<>();

    public HomeManager(SetHomePlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "homes.yml");
    }

    public void loadHomes() {
        // Cleared first, so a reload does not keep homes that the file no longer has.
        homes.clear();
        // A missing file gives an empty configuration, so the first start loads no homes.
        YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
        // getKeys(true) gives every depth, e.g. "<uuid>", "<uuid>.base" and "<uuid>.base.x".
        for (String path : data.getKeys(true)) {
            String[] keys = path.split("\\.");
            // Only the <uuid>.<name> paths are homes; the deeper ones are their values.
            if (keys.length != 2) continue;
            // A top-level key that is not a UUID makes fromString throw and ends the load; missing
            // numbers read as 0.
            putHome(UUID.fromString(keys[0]), new Home(keys[1], data.getString(path + ".world", null),
                    data.getDouble(path + ".x"), data.getDouble(path + ".y"), data.getDouble(path + ".z"),
                    (float) data.getDouble(path + ".yaw"), (float) data.getDouble(path + ".pitch")));
        }
    }

    public void saveHomes() {
        // Built afresh each time, so deleted homes drop out of the file, which is written whole.
        YamlConfiguration data = new YamlConfiguration();
        homes.forEach((uuid, playerHomes) -> playerHomes.forEach((name, home) -> {
            String path = uuid + "." + name;
            data.set(path + ".world", home.getWorldName());
            data.set(path + ".x", home.getX());
            data.set(path + ".y", home.getY());
            data.set(path + ".z", home.getZ());
            // Yaw and pitch are floats; loadHomes reads them back as doubles and casts them.
            data.set(path + ".yaw", home.getYaw());
            data.set(path + ".pitch", home.getPitch());
        }));
        try {
            data.save(file);
        } catch (IOException e) {
            // Only logged; the homes in memory stay as they are.
            plugin.getLogger().severe("Could not save homes.yml: " + e.getMessage());
        }
    }

    public Map<String, Home> getPlayerHomes(Player player) {
        return getHomesByUUID(player.getUniqueId());
    }

    /** Sorted by name; empty when the player has none. */
    public Map<String, Home> getHomesByUUID(UUID uuid) {
        // The returned map is the stored one, not a copy; delete and rename remove through it. The
        // empty default is immutable, but remove on it just returns null.
        return homes.getOrDefault(uuid, Collections.emptyMap());
    }

    public Optional<Home> getHome(Player player, String name) {
        return getHomeByUUID(player.getUniqueId(), name);
    }

    public Optional<Home> getHomeByUUID(UUID uuid, String name) {
        // Lower-cased like the stored keys, so "Base" finds "base".
        return Optional.ofNullable(getHomesByUUID(uuid).get(name.toLowerCase()));
    }

    public boolean hasHome(Player player, String name) {
        return getHome(player, name).isPresent();
    }

    public int getHomeCount(Player player) {
        return getPlayerHomes(player).size();
    }

    /** Creates or overwrites the player's home where the player stands. */
    public void setHome(Player player, String name) {
        setHomeByUUID(player.getUniqueId(), name, player.getLocation());
    }

    /** Creates or overwrites a home of any player at the given location. */
    public void setHomeByUUID(UUID uuid, String name, Location location) {
        // The location's world must not be null, since its name is stored.
        putHome(uuid, new Home(name.toLowerCase(), location.getWorld().getName(),
                location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch()));
    }

    /** The home keeps its position and takes the new name; the caller checks that the old one exists. */
    public void renameHome(Player player, String oldName, String newName) {
        // Removed before the new one is put, so only one entry holds the position.
        Home home = getPlayerHomes(player).remove(oldName.toLowerCase());
        putHome(player.getUniqueId(), new Home(newName.toLowerCase(), home.getWorldName(),
                home.getX(), home.getY(), home.getZ(), home.getYaw(), home.getPitch()));
    }

    private void putHome(UUID uuid, Home home) {
        // The TreeMap is made on a player's first home; lower-case keys sort as "base" < "beach" <
        // "mine".
        homes.computeIfAbsent(uuid, key -> new TreeMap<>()).put(home.getName(), home);
    }

    public boolean deleteHomeByUUID(UUID uuid, String name) {
        return getHomesByUUID(uuid).remove(name.toLowerCase()) != null;
    }

    /** How many homes were removed. */
    public int deleteAllHomesByUUID(UUID uuid) {
        // Drops the player's whole entry; 0 when the player has none.
        Map<String, Home> removed = homes.remove(uuid);
        return removed == null ? 0 : removed.size();
    }

    /** Integer.MAX_VALUE with sethomesjsl.unlimited, else config max-homes. */
    public int getLimit(Player player) {
        // Integer.MAX_VALUE stands for no limit; max-homes defaults to 3 when it is not set.
        return player.hasPermission("sethomesjsl.unlimited") ? Integer.MAX_VALUE : plugin.getConfig().getInt("max-homes", 3);
    }

    /** Config world-limits.&lt;environment&gt;, or the limit above where it is unlimited or not set. */
    public int getWorldLimit(Player player, World.Environment environment) {
        int limit = getLimit(player);
        // E.g. max-homes 3 and world-limits.NETHER 1 give 1 in the nether and 3 elsewhere; keys
        // use the upper-case enum name.
        return limit == Integer.MAX_VALUE ? limit : plugin.getConfig().getInt("world-limits." + environment.name(), limit);
    }

    /** The player's homes whose world has that environment, whatever the world's name. */
    public int countHomesByWorld(Player player, World.Environment environment) {
        // Homes in worlds that are not loaded count toward no environment.
        return (int) getPlayerHomes(player).values().stream()
                .map(home -> Bukkit.getWorld(home.getWorldName()))
                .filter(world -> world != null && world.getEnvironment() == environment)
                .count();
    }
}
