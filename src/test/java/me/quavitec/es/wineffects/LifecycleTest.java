/*
 * Checks what the plugin does as the server enables and stops it. This covers files written,
 * command and listeners registered, the metrics config, saving on disable, the economy dependency
 * check and the startup update check. Each test boots a fresh TestServer on its temp folder and
 * reads console output through s.out.
 */
package me.quavitec.es.wineffects;

import static me.quavitec.es.wineffects.TestServer.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LifecycleTest {
    @TempDir
    File dir;

    @Test
    void enableWritesFilesAndRegistersCommandAndListeners() throws Exception {
        TestServer s = new TestServer(dir);
        // Startup logs the server's version string and the plugin's own version.
        assertTrue(has(s.out, "Running Version: v1_16_R3"));
        assertTrue(has(s.out, "Registering files and configs..."));
        assertTrue(has(s.out, "Version: 1.0.5"));
        // Each of the four yml files must exist in the plugin folder after enable.
        for (String f : new String[] {"config.yml", "lang.yml", "data.yml", "effects.yml"}) {
            assertTrue(new File(dir, "plugins/WinEffects/" + f).isFile(), f);
        }
        assertTrue(Bukkit.getPluginManager().isPluginEnabled("WinEffects"));
        s.run("join Steve", "perm Steve *");
        // With the default config the menu opens under the default title on page 1.
        assertTrue(has(s.run("Steve: /wineffects menu", "show Steve"), "open: WinEffects - Page 1"));
    }

    @Test
    void metricsAreRegisteredAtEnable() throws Exception {
        new TestServer(dir);
        // Enable leaves a bStats config with metrics on and a server id set.
        YamlConfiguration bstats = YamlConfiguration.loadConfiguration(new File(dir, "plugins/bStats/config.yml"));
        assertTrue(bstats.getBoolean("enabled"));
        assertTrue(bstats.isSet("serverUuid"));
    }

    @Test
    void disableSavesEveryRegisteredPlayer() throws Exception {
        TestServer s = new TestServer(dir);
        // Slot 3 selects floorchange. stop then disables the plugin, which must write that
        // selection to data.yml.
        s.run("join Steve", "perm Steve *", "Steve: /wineffects menu", "click Steve 3", "stop");
        assertFalse(Bukkit.getPluginManager().isPluginEnabled("WinEffects"));
        String data = new String(Files.readAllBytes(new File(dir, "plugins/WinEffects/data.yml").toPath()));
        assertTrue(data.contains("wineffect: floorchange"), data);
    }

    @Test
    void economyWithoutVaultDisablesThePlugin() throws Exception {
        TestServer.set(dir, "config.yml", "Economy", true);
        TestServer s = new TestServer(dir);
        // Economy on without Vault makes the plugin turn itself off, after which its command
        // answers that it is disabled.
        assertTrue(has(s.out, "the plugin will be disabled"));
        assertFalse(Bukkit.getPluginManager().isPluginEnabled("WinEffects"));
        assertTrue(has(s.run("wineffects help"), "WinEffects is disabled"));
    }

    @Test
    void economyWithVaultFindsTheProvider() throws Exception {
        TestServer.set(dir, "config.yml", "Economy", true);
        TestServer s = new TestServer(dir, "Vault");
        assertTrue(has(s.out, "Economy dependency found."));
        // A new Vault balance starts at 0.0.
        assertTrue(has(s.run("join Steve", "Steve: /wineffects coins"), "[Steve] You have 0.0 coins."));
    }

    @Test
    void updateCheckFindsANewerVersionAndTellsUpdateAdminsAtJoin() throws Exception {
        // latestVersion is static and shared by all tests, so the finally block restores 1.0.5 for
        // the others.
        TestServer.latestVersion = "9.9.9";
        try {
            TestServer s = new TestServer(dir);
            // The update check runs off the server thread, so the test waits for its message and
            // then pauses before the joins.
            assertTrue(s.awaits("https://www.spigotmc.org/resources/wineffects.93965"));
            Thread.sleep(100);
            // Only Steve gets wineffects.update, and Alex joins without the node.
            s.run("join Alex", "perm Steve wineffects.update");
            List<String> join = s.run("join Steve");
            // Exactly one update notice reaches Steve at join, and none reaches Alex.
            assertEquals(1, join.stream().filter(l -> l.startsWith("[Steve] ") && l.contains("new update")).count());
            assertFalse(has(s.out, "[Alex] WinEffects"));
        } finally {
            TestServer.latestVersion = "1.0.5";
        }
    }

    @Test
    void updateCheckWithTheSameVersionSaysItIsTheLast() throws Exception {
        TestServer s = new TestServer(dir);
        // When the published version matches, no player is told of an update, even on rejoin.
        assertTrue(s.awaits("The plugin is running last version."));
        assertFalse(has(s.run("join Steve", "perm Steve *", "quit Steve", "join Steve"), "new update"));
    }
}
