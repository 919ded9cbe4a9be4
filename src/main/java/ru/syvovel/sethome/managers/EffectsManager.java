/*
 * Plays teleport and sethome feedback, with sound and particles each switched by config flags that
 * are read again on every call and default to on.
 */
package ru.syvovel.sethome.managers;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

import ru.syvovel.sethome.SetHomePlugin;

public class EffectsManager {

    private final SetHomePlugin plugin;

    public EffectsManager(SetHomePlugin plugin) {
        this.plugin = plugin;
    }

    /** Effects at the player's current location. */
    public void playTeleportEffect(Player player) {
        boolean soundEnabled     = plugin.getConfig().getBoolean("effects.sound-enabled", true);
        boolean particlesEnabled = plugin.getConfig().getBoolean("effects.particles-enabled", true);

        // CooldownManager calls this right after player.teleport, so this is the destination
        // point.
        Location loc = player.getLocation();

        if (soundEnabled) {
            player.playSound(loc, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
        }

        if (particlesEnabled) {
            // Particles are spawned one block above the feet in the world, so nearby players see
            // them, while the sound goes only to this player.
            loc.getWorld().spawnParticle(Particle.PORTAL, loc.clone().add(0, 1, 0), 60, 0.3, 0.5, 0.3, 0.3);
            loc.getWorld().spawnParticle(Particle.END_ROD, loc.clone().add(0, 1, 0), 20, 0.2, 0.4, 0.2, 0.05);
        }
    }

    /** Effects when a new home is successfully set. */
    public void playSetHomeEffect(Player player) {
        // Only the sound flag is consulted here, since this effect has no particles.
        boolean soundEnabled = plugin.getConfig().getBoolean("effects.sound-enabled", true);
        if (soundEnabled) {
            player.playSound(player.getLocation(), Sound.BLOCK_BEACON_ACTIVATE, 0.5f, 1.5f);
        }
    }
}
