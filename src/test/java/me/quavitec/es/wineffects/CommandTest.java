/*
 * Drives the wineffects command on a TestServer built in a temporary folder and checks the lines
 * it prints back. Commands prefixed with a player name are run as that player, and bare ones are
 * run by the console. Replies sent to a player come back tagged "[Name]", and has() searches the
 * returned lines. The tests cover help visibility by permission, reload of config and lang files,
 * starting and stopping a selected effect, and the coins subcommands with and without the economy
 * plugin.
 */
package me.quavitec.es.wineffects;

import static me.quavitec.es.wineffects.TestServer.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    @TempDir
    File dir;

    @Test
    void helpShowsAdminLinesOnlyToHelpAdminsAndTheConsole() throws Exception {
        TestServer s = new TestServer(dir);
        // Alex gets only the help admin node, so the two players differ in just that permission.
        s.run("join Steve", "join Alex", "perm Alex wineffects.help.admin");
        List<String> steve = s.run("Steve: /wineffects");
        assertTrue(has(steve, "[Steve] /wineffects menu"));
        assertTrue(has(steve, "v1.0.5"));
        // Without wineffects.help.admin, the admin lines such as reload are left out of a player's
        // help.
        assertFalse(has(steve, "/wineffects reload"));
        assertTrue(has(s.run("Alex: /wineffects help"), "[Alex] /wineffects reload - Reloads the plugin files."));
        // The console sees admin lines such as start but not player-only lines such as menu.
        List<String> console = s.run("wineffects help");
        assertTrue(has(console, "/wineffects start <player>"));
        assertFalse(has(console, "/wineffects menu"));
    }

    @Test
    void reloadRereadsTheFilesAndRebuildsTheMenu() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Steve");
        assertTrue(has(s.run("Steve: /wineffects reload"), "You need the permission wineffects.reload"));
        // Both files are edited on disk before the permitted reload, so the new message and title
        // can only come from a re-read.
        TestServer.set(dir, "config.yml", "Inventory.name", "Effects <page>");
        TestServer.set(dir, "lang.yml", "commands.Reload", "Reloaded!");
        s.run("perm Steve *");
        assertTrue(has(s.run("Steve: /wineffects reload"), "[Steve] Reloaded!"));
        // The title's <page> placeholder is filled with the page number, so "Effects <page>"
        // becomes "Effects 1" on the first page.
        assertTrue(has(s.run("Steve: /wineffects menu", "show Steve"), "open: Effects 1"));
        assertTrue(has(s.run("wineffects reload"), "Reloaded!"));
        PluginCommand command = s.server.getPluginCommand("wineffects");
        // Calls the executor directly to check that it reports the command as handled, which
        // printed output cannot show.
        assertTrue(command.getExecutor().onCommand(s.server.getConsoleSender(), command, "wineffects", new String[] {"reload"}));
    }

    @Test
    void startAndStopPlayTheSelectedEffect() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Steve", "join Alex");
        assertTrue(has(s.run("Alex: /wineffects start Steve"), "You need the permission wineffects.start"));
        assertTrue(has(s.run("Alex: /wineffects stop Steve"), "You need the permission wineffects.stop"));
        s.run("perm Alex *");
        // start with no player name answers Missing arguments.
        assertTrue(has(s.run("Alex: /wineffects start"), "[Alex] Missing arguments"));
        assertTrue(has(s.run("wineffects start Steve"), "That player has no win effect selected."));
        assertTrue(has(s.run("Alex: /wineffects stop Steve"), "That player has no win effect selected."));
        // Clicking slot 0 selects the first effect for Steve, which gives start and stop something
        // to act on.
        s.run("perm Steve *", "Steve: /wineffects menu", "click Steve 0", "close Steve");
        // stop before any start reports that the effect is not running, not that none is selected.
        assertTrue(has(s.run("Alex: /wineffects stop Steve"), "The win effect of Steve is not running."));
        assertTrue(has(s.run("Alex: /wineffects start Steve"), "[Alex] Started the win effect of Steve."));
        // A second start while the effect is running is refused.
        assertTrue(has(s.run("wineffects start Steve"), "That win effect is already running."));
        // After one tick the running effect has spawned a firework entity.
        assertTrue(has(s.run("tick 1", "entities"), "FIREWORK"));
        assertTrue(has(s.run("wineffects stop Steve"), "Stopped the win effect of Steve."));
        assertTrue(has(s.run("Alex: /wineffects start Steve"), "Started the win effect of Steve."));
        assertTrue(has(s.run("Alex: /wineffects stop Steve"), "[Alex] Stopped the win effect of Steve."));
        // An unknown player name produces no output at all.
        assertTrue(s.run("wineffects start Nobody").isEmpty());
    }

    @Test
    void coinsNeedTheEconomyPlugin() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Steve", "perm Steve *");
        // Economy is off in the default config, so coins refuses for a player and for the console
        // alike.
        assertTrue(has(s.run("Steve: /wineffects coins"), "Error economy plugin not installed."));
        assertTrue(has(s.run("wineffects coins add Steve 5"), "Error economy plugin not installed."));
    }

    @Test
    void coinsShowAddAndGuardedRemove() throws Exception {
        // Economy has to be switched on in config.yml before the server is built, and the server
        // is started with Vault.
        TestServer.set(dir, "config.yml", "Economy", true);
        TestServer s = new TestServer(dir, "Vault");
        s.run("join Steve");
        assertTrue(has(s.run("Steve: /wineffects coins add Steve 5"), "You need the permission wineffects.coins"));
        // The console needs no permission to give coins.
        assertTrue(has(s.run("wineffects coins add Steve 50"), "Gave 50 coins to Steve."));
        // Balances read back as decimals, so 50 given shows as 50.0.
        assertTrue(has(s.run("Steve: /wineffects coins"), "[Steve] You have 50.0 coins."));
        // Removing more than the balance is refused and leaves it whole, so removing 50 then
        // succeeds. After that, removing 1 fails at a balance of 0.
        assertTrue(has(s.run("wineffects coins remove Steve 60"), "Steve does not have enough coins."));
        assertTrue(has(s.run("wineffects coins remove Steve 50"), "Removed 50 coins from Steve."));
        assertTrue(has(s.run("wineffects coins remove Steve 1"), "Steve does not have enough coins."));
        s.run("perm Steve *");
        // Too few or too many arguments to coins add all give Missing arguments.
        for (String args : Arrays.asList("coins add", "coins add Steve", "coins add Steve 1 2")) {
            assertTrue(has(s.run("Steve: /wineffects " + args), "[Steve] Missing arguments"), args);
        }
        // A non-numeric amount produces no output.
        assertTrue(s.run("Steve: /wineffects coins add Steve ten").isEmpty());
        // Coins can be given to a player who has not joined yet, and the balance is waiting when
        // Alex joins.
        assertTrue(has(s.run("Steve: /wineffects coins add Alex 7"), "Gave 7 coins to Alex."));
        s.run("join Alex");
        // assertEquals over the whole list shows that the balance line is the only reply Alex
        // gets.
        assertEquals(Arrays.asList("[Alex] You have 7.0 coins."), s.run("Alex: /wineffects coins"));
    }
}
