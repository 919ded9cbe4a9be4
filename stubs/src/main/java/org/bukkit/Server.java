// Stand-in for the Bukkit API (stubs/).
package org.bukkit;

import java.util.Collection;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public interface Server {

    Collection<? extends Player> getOnlinePlayers();

    OfflinePlayer getOfflinePlayer(String name);

    World getWorld(String name);

    BossBar createBossBar(String title, BarColor color, BarStyle style);
}
