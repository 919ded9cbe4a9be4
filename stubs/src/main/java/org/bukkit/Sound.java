// Stand-in for the Bukkit API (stubs/).
package org.bukkit;

public enum Sound { ENTITY_ENDERMAN_TELEPORT, BLOCK_BEACON_ACTIVATE }
