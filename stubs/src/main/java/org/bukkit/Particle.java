// Stand-in for the Bukkit API (stubs/).
package org.bukkit;

public enum Particle { PORTAL, END_ROD }
