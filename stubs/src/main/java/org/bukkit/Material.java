// Stand-in for the Bukkit API (stubs/): the block types that the plug-in names.
package org.bukkit;

public enum Material {
    AIR, STONE, LAVA, FIRE, SOUL_FIRE, LADDER, VINE, SNOW,
    TORCH, WALL_TORCH, REDSTONE_TORCH, REDSTONE_WALL_TORCH,
    OAK_SIGN, BIRCH_SIGN, SPRUCE_SIGN, JUNGLE_SIGN, ACACIA_SIGN, DARK_OAK_SIGN, MANGROVE_SIGN,
    CHERRY_SIGN, BAMBOO_SIGN,
    OAK_WALL_SIGN, BIRCH_WALL_SIGN, SPRUCE_WALL_SIGN, JUNGLE_WALL_SIGN, ACACIA_WALL_SIGN,
    DARK_OAK_WALL_SIGN, MANGROVE_WALL_SIGN, CHERRY_WALL_SIGN, BAMBOO_WALL_SIGN;

    /** Air, lava, fire, ladders, vines and torches are not solid; every other type here is. */
    public boolean isSolid() {
        return !(this == AIR || this == LAVA || name().endsWith("FIRE") || this == LADDER || this == VINE || name().endsWith("TORCH"));
    }
}
