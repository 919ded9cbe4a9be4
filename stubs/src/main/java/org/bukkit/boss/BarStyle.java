// Stand-in for the Bukkit API (stubs/).
package org.bukkit.boss;

public enum BarStyle { SOLID }
