/*
 * Drives the plug-in end to end through the console server. Each test joins players, moves them,
 * sets blocks and sends commands as console lines, then advances ticks and checks the printed
 * text. The server and its worlds are new for each test, while block, player and home changes
 * persist across runs within one test.
 */
package ru.syvovel.sethome;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.ConsoleServer;

/**
 * The plug-in as the stand-in server loads it from the class path, driven by console lines.
 * Players with sethomesjsl.nocooldown set homes back to back and teleport on the next tick.
 */
class SetHomePluginTest {

    private static final String FAST = "sethomesjsl.nocooldown";

    /**
     * A fresh folder for each test serves as the server's root, so homes.yml does not carry over
     * between tests but survives the restart inside one.
     */
    @TempDir
    File workFolder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        // ConsoleServer prints through System.out, so this redirect is how its output reaches the
        // assertions.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new ConsoleServer(workFolder);
        server.load(getClass().getClassLoader());
    }

    /** Runs the console lines, then the ticks, and returns what was printed. */
    private String run(int ticks, String... lines) throws Exception {
        // Clearing first makes each call return only the lines printed during that call.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        // Ticks run after all lines, so a teleport scheduled by one line is still pending when
        // later lines, such as a move, run.
        server.tick(ticks);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void assertPrinted(String output, String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), "no \"" + text + "\" in:\n" + output);
        }
    }

    @Test
    void homeTeleportsAfterTheDelayThenCoolsDown() throws Exception {
        run(0, "join Steve", "move Steve world 10.5 64 3.5", "Steve /sethome Base", "move Steve world 0.5 64 0.5", "Steve /home base");
        // The home was set at 10.5 64 3.5 before the move, so that is where the teleport goes.
        // Nothing is printed up to tick 59, and the 60th tick teleports.
        assertFalse(run(59).contains("teleport"));
        assertPrinted(run(1), "[Steve] teleport world 10.5 64.0 3.5", "Teleported to base", "sound ENTITY_ENDERMAN_TELEPORT",
            "[world] particle PORTAL x60", "bossbar removed");
        assertPrinted(run(0, "Steve /home"), "Wait 3s before teleporting again");
    }

    @Test
    void teleportIsCancelledByAMoveOrAnUnsafeDestination() throws Exception {
        String output = run(60, "join Steve", "Steve /sethome", "Steve /home", "move Steve world 5 64 5");
        assertPrinted(output, "Teleport cancelled: you moved.");
        assertFalse(output.contains("teleport world"));
        // Alex's home is at 5 64 5; stone in the block at y 65, just above it, is reported unsafe.
        output = run(60, "join Alex", "move Alex world 5 64 5", "Alex /sethome", "block world 5 65 5 STONE", "Alex /home");
        assertPrinted(output, "the destination is not safe");
        assertFalse(output.contains("teleport world"));
        // Block changes persist between runs, so y 65 is first set back to air; lava at y 64 is
        // then refused too.
        output = run(60, "block world 5 65 5 AIR", "block world 5 64 5 LAVA", "Alex /home");
        assertPrinted(output, "the destination is not safe");
        assertFalse(output.contains("teleport world"));
    }

    @Test
    void homesCoordShowsBlockCoordinates() throws Exception {
        // -3.7 becomes -4 and 12.2 becomes 12, so positions are floored to the block rather than
        // truncated toward zero, which would give -3.
        assertPrinted(run(0, "join Steve", "move Steve world_nether -3.7 70 12.2", "Steve /sethome nether", "Steve /homescoord"),
            "Your homes (1/3):", "nether | world_nether | X: -4 Y: 70 Z: 12");
    }

    @Test
    void sethomeRulesNameLimitAndCooldown() throws Exception {
        assertPrinted(run(0, "join Steve " + FAST, "Steve /sethome bad.name"), "No home — invalid name.");
        // d exceeds the limit of 3, but A lower-cases to the existing a and overwrites it, so it
        // succeeds at the limit.
        assertPrinted(run(0, "Steve /sethome a", "Steve /sethome b", "Steve /sethome c", "Steve /sethome d", "Steve /sethome A"),
            "limit of 3 homes", "Home A set.");
        assertPrinted(run(0, "join Alex", "Alex /sethome a", "Alex /sethome b"), "Wait 2s before setting another home.");
    }

    @Test
    void perWorldLimitsCountByEnvironment() throws Exception {
        SetHomePlugin.getInstance().getConfig().set("per-world-homes", true);
        // Only NETHER gets its own limit of 1. o1 in the normal world falls back to max-homes, so
        // it is allowed after n2 is refused.
        SetHomePlugin.getInstance().getConfig().set("world-limits.NETHER", 1);
        assertPrinted(run(0, "join Steve " + FAST, "move Steve world_nether 0 64 0", "Steve /sethome n1", "Steve /sethome n2",
            "move Steve world 0 64 0", "Steve /sethome o1"), "Home n1 set.", "limit of 1 homes in this kind of world", "Home o1 set.");
    }

    @Test
    void homeListsAndCompletesNames() throws Exception {
        assertPrinted(run(0, "join Steve " + FAST, "Steve /sethome base", "Steve /sethome beach", "Steve /sethome mine",
            "Steve /home", "Steve /homes", "tab Steve /home B"), "Your homes (3/3): base, beach, mine", "[Steve] tab [base, beach]");
    }

    @Test
    void homesAreKeptAcrossARestart() throws Exception {
        run(0, "join Steve", "move Steve world 7 64 7", "Steve /sethome base");
        // stop runs onDisable, and start builds a new server on the same work folder. Steve's UUID
        // is derived from his name, so the reloaded homes are found as his.
        server.stop();
        start();
        assertPrinted(run(1, "join Steve " + FAST, "Steve /home base"), "[Steve] teleport world 7.0 64.0 7.0");
    }

    @Test
    void delhomeAndRenamehome() throws Exception {
        // The trailing space in "tab Steve /delhome " gives an empty last argument, so completion
        // offers the remaining home, here only b.
        assertPrinted(run(0, "join Steve " + FAST, "Steve /sethome a", "Steve /sethome b", "Steve /delhome a", "Steve /delhome a",
            "tab Steve /delhome ", "Steve /renamehome b c", "Steve /homes"), "Home a deleted.", "No home a.", "tab [b]",
            "Home b is now c.", "Your homes (1/3): c");
        assertPrinted(run(0, "Steve /sethome d", "Steve /renamehome c d", "Steve /renamehome c bad!", "Steve /renamehome x y"),
            "You already have a home d.", "No home — invalid name.", "No home x.");
    }

    @Test
    void adminCommandsOverAnotherPlayersHomes() throws Exception {
        run(0, "join Steve " + FAST, "move Steve world 9 64 9", "Steve /sethome a", "Steve /sethome b", "quit Steve",
            "join Alex sethomesjsl.admin", "move Alex world 20 64 20");
        assertPrinted(run(0, "tab Alex /adminhome Steve ", "Alex /adminhomes Steve", "Alex /adminhomes Nobody", "Alex /adminhome Steve zz"),
            "tab [a, b]", "Homes of Steve (2): a, b", "Player Nobody not found.", "Steve has no home zz.");
        // Alex lacks FAST, so the admin teleport waits the full 60 ticks.
        assertPrinted(run(60, "Alex /adminhome Steve a"), "[Alex] teleport world 9.0 64.0 9.0");
        run(0, "move Alex world 20 64 20", "Alex /adminsethouse Steve c", "console /admindelhome Steve a", "join Steve " + FAST);
        // After a is deleted, b and c remain, so deleting all reports 2.
        assertPrinted(run(1, "Steve /home c", "console /admindelhome Steve *"), "[Steve] teleport world 20.0 64.0 20.0",
            "Deleted all 2 homes of Steve.");
    }

    @Test
    void adminCommandsNeedThePermission() throws Exception {
        run(0, "join Steve", "Steve /sethome a");
        for (String command : new String[] {"/adminhomes Steve", "/adminhome Steve a", "/adminsethouse Steve b", "/admindelhome Steve a"}) {
            assertPrinted(run(0, "Steve " + command), "You do not have permission.");
        }
        // Only a remains, so neither the set of b nor the delete of a took effect.
        assertPrinted(run(0, "Steve /homes"), "Your homes (1/3): a");
    }
}
