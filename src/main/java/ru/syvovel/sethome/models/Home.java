package ru.syvovel.sethome.models;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * A named home: the name of its world and the position and facing stored when it was set.
 */
public class Home {

    /**
     * Immutable; a rename builds a new Home.
     */
    private final String name;
    private final String worldName;
    /**
     * Exact coordinates, not block ones, e.g. 10.5 64 3.5.
     */
    private final double x, y, z;
    private final float yaw, pitch;

    public Home(String name, String worldName, double x, double y, double z, float yaw, float pitch) {
        this.name = name;
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public String getName() {
        return name;
    }

    public String getWorldName() {
        return worldName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    /** Null when the home's world is not loaded. */
    public Location getLocation() {
        // The world is looked up on each call, so a world loaded later is found then.
        World world = Bukkit.getWorld(worldName);
        return world == null ? null : new Location(world, x, y, z, yaw, pitch);
    }
}
