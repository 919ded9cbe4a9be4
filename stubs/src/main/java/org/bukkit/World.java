// Stand-in for the Bukkit API (stubs/).
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

    String getName();

    Environment getEnvironment();

    Block getBlockAt(int x, int y, int z);

    void spawnParticle(Particle particle, Location location, int count,
                       double offsetX, double offsetY, double offsetZ, double extra);

    enum Environment { NORMAL, NETHER, THE_END }
}
