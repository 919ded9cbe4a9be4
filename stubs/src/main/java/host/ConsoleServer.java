// Stand-in for a game server (stubs/), not a real one: it loads a plug-in the way a server does,
// keeps three worlds of blocks, the players and the ticks, and takes console lines from standard
// input. What the plug-in sends to players and worlds is printed, one line each.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server {

    private final File workFolder;
    private final Map<String, HostWorld> worlds = new HashMap<>();
    /** Every player that joined in this run, online or not, by lower-case name. */
    private final Map<String, HostPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;

    /** The server console, which holds every permission. */
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "console";
        }

        @Override
        public void sendMessage(String message) {
            print(getName(), message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public ConsoleServer(File workFolder) {
        this.workFolder = workFolder;
        for (World.Environment environment : World.Environment.values()) {
            String name = environment == World.Environment.NORMAL ? "world" : "world_" + environment.name().toLowerCase();
            worlds.put(name, new HostWorld(name, environment));
        }
        Bukkit.setServer(this);
    }

    /**
     * Reads plugin.yml through the loader, creates the main class, hands it its data folder
     * plugins/&lt;name&gt;/ and its declared commands, and enables it.
     */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        commands.clear();
        ((Map<?, ?>) description.get("commands")).keySet().forEach(command -> commands.put((String) command, new PluginCommand()));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        // Bukkit calls onLoad before onEnable; this stub skips onLoad and only initialises and
        // enables the plug-in.
        plugin.init(name, new File(workFolder, "plugins/" + name), commands);
        plugin.onEnable();
    }

    public void stop() {
        // Only onDisable runs here. Bukkit's disable also cancels the plug-in's scheduled tasks,
        // which this stub does not do.
        plugin.onDisable();
    }

    /** One console line; an unknown player, world, material or command throws, with a message saying so. */
    public void run(String line) throws InterruptedException {
        String[] words = line.trim().split(" ");
        switch (words[0]) {
            case "join" -> join(words[1], Arrays.copyOfRange(words, 2, words.length));
            case "quit" -> player(words[1]).online = false;
            case "tab" -> print(words[1], "tab " + dispatch(sender(words[1]), line.substring(line.indexOf('/')), true));
            case "move" -> player(words[1]).location = new Location(world(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0, 0);
            case "block" -> world(words[1]).blocks.put(List.of(Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                    Integer.parseInt(words[4])), Material.valueOf(words[5]));
            case "wait" -> {
                for (int tick = 0; tick < Double.parseDouble(words[1]) * 20; tick++) {
                    BukkitRunnable.tick();
                    Thread.sleep(50);
                }
            }
            default -> dispatch(sender(words[0]), line.substring(line.indexOf('/')), false);
        }
    }

    /** Runs the ticks at once, without waiting in real time. */
    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            BukkitRunnable.tick();
        }
    }

    /** "/name args": runs the command, or with tab answers its completions; a trailing space gives an empty last argument. */
    private List<String> dispatch(CommandSender sender, String commandLine, boolean tab) {
        String[] words = commandLine.substring(1).split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        if (command == null) throw new IllegalArgumentException("Unknown command: /" + words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (tab) return command.tabComplete(sender, words[0], args);
        command.execute(sender, words[0], args);
        return null;
    }

    private void join(String name, String[] permissions) {
        HostPlayer player = players.computeIfAbsent(name.toLowerCase(), key -> new HostPlayer(name, true));
        player.permissions = Set.of(permissions);
        player.online = true;
    }

    private CommandSender sender(String name) {
        return name.equals("console") ? console : player(name);
    }

    private HostPlayer player(String name) {
        HostPlayer player = players.get(name.toLowerCase());
        if (player == null) throw new IllegalArgumentException("Unknown player: " + name);
        return player;
    }

    private HostWorld world(String name) {
        HostWorld world = worlds.get(name);
        if (world == null) throw new IllegalArgumentException("Unknown world: " + name);
        return world;
    }

    /** Colour codes (§ and the next character) are removed. */
    private static void print(String who, String text) {
        System.out.println("[" + who + "] " + text.replaceAll("§.", ""));
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(player -> player.online).toList();
    }

    /** A player that joined in this run, else one that has not played before. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        HostPlayer player = players.get(name.toLowerCase());
        return player != null ? player : new HostPlayer(name, false);
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        // The colour and style arguments are ignored here; only the title and progress are
        // printed.
        return new BossBar() {
            private final List<Player> viewers = new ArrayList<>();
            private String text = title;
            private double progress = 1;

            private void show() {
                viewers.forEach(player -> print(player.getName(), "bossbar " + Math.round(progress * 100) + "% " + text));
            }

            @Override
            public void setTitle(String title) {
                text = title;
                show();
            }

            @Override
            public void setProgress(double value) {
                // There is no range check here. Bukkit rejects progress outside 0 to 1 with
                // IllegalArgumentException, while this stub stores any value.
                progress = value;
                show();
            }

            @Override
            public void addPlayer(Player player) {
                viewers.add(player);
                show();
            }

            @Override
            public void removeAll() {
                viewers.forEach(player -> print(player.getName(), "bossbar removed"));
                viewers.clear();
            }
        };
    }

    /** Console use: the plug-in jar as the one argument, then console lines on standard input. */
    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, ConsoleServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank()) continue;
            try {
                server.run(line);
            } catch (RuntimeException e) {
                print("server", String.valueOf(e.getMessage()));
            }
        }
        server.stop();
    }

    /** A grid of blocks: below y = 64 stone, above air, unless set. */
    private static class HostWorld implements World {
        private final String name;
        private final Environment environment;
        private final Map<List<Integer>, Material> blocks = new HashMap<>();

        HostWorld(String name, Environment environment) {
            this.name = name;
            this.environment = environment;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Environment getEnvironment() {
            return environment;
        }

        @Override
        public Block getBlockAt(int x, int y, int z) {
            Material type = blocks.getOrDefault(List.of(x, y, z), y < 64 ? Material.STONE : Material.AIR);
            return new Block() {
                @Override
                public Material getType() {
                    return type;
                }

                @Override
                public Location getLocation() {
                    return new Location(HostWorld.this, x, y, z, 0, 0);
                }
            };
        }

        @Override
        public void spawnParticle(Particle particle, Location location, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra) {
            // Only the particle and count are printed; the location and offsets are ignored.
            print(name, "particle " + particle + " x" + count);
        }
    }

    /** Offline-mode players: the UUID is taken from the name, so it stays the same after a restart. */
    private class HostPlayer implements Player {
        private final String name;
        private final UUID uuid;
        private final boolean playedBefore;
        private Location location = new Location(worlds.get("world"), 0.5, 64, 0.5, 0, 0);
        private Set<String> permissions = Set.of();
        private boolean online;

        HostPlayer(String name, boolean playedBefore) {
            this.name = name;
            this.playedBefore = playedBefore;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public boolean hasPlayedBefore() {
            return playedBefore;
        }

        @Override
        public void sendMessage(String message) {
            print(name, message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Only the exact permissions given on join count here. Bukkit also falls back to each
            // permission's default, such as one granted to operators or to everyone, which this
            // stub never does.
            return permissions.contains(permission);
        }

        @Override
        public Location getLocation() {
            return location.clone();
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public boolean teleport(Location destination) {
            // This stub always moves the player and returns true. Bukkit fires a
            // PlayerTeleportEvent first and returns false when a listener cancels it.
            location = destination.clone();
            print(name, "teleport " + destination);
            return true;
        }

        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
            // Location, volume and pitch are ignored; only the sound is printed.
            print(name, "sound " + sound);
        }
    }
}
