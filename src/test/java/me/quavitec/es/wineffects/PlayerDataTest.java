/*
 * Checks that each player's win-effect data is kept in plugins/WinEffects/data.yml under
 * Data.<uuid>: written on join, saved on quit and read back by a new server on the same folder.
 * data() rereads the file on every call, so each assertion sees only what has reached the disk.
 */
package me.quavitec.es.wineffects;

import static me.quavitec.es.wineffects.TestServer.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerDataTest {
    @TempDir
    File dir;

    private YamlConfiguration data() {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/WinEffects/data.yml"));
    }

    @Test
    void loginRegistersAndQuitEndsTheEffectAndSaves() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Steve");
        String uuid = "Data." + s.server.getPlayer("Steve").getUniqueId();
        // Joining alone creates the entry, with none as the selection.
        assertEquals("none", data().getString(uuid + ".wineffect"));
        s.run("perm Steve *", "Steve: /wineffects menu", "click Steve 3", "close Steve", "wineffects start Steve", "tick 1");
        // Quitting saves the selection made while the effect was running.
        s.run("quit Steve");
        assertEquals("floorchange", data().getString(uuid + ".wineffect"));
        s.run("join Steve");
        // After rejoining, the effect starts again, so the saved selection was loaded back and the
        // earlier run did not block a new start.
        assertTrue(has(s.run("wineffects start Steve"), "Started the win effect of Steve."));
    }

    @Test
    void ymlStorageKeepsSelectedAndBoughtEffectsAcrossRestarts() throws Exception {
        TestServer.set(dir, "config.yml", "Economy", true);
        TestServer s = new TestServer(dir, "Vault");
        s.run("join Steve", "wineffects coins add Steve 300", "Steve: /wineffects menu", "click Steve 1", "click Steve 2", "click Steve 0", "quit Steve", "stop");
        // offlineUuid derives the UUID from the name alone, so the key can be built after the
        // first server has stopped.
        String uuid = "Data." + org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer.offlineUuid("Steve");
        assertEquals("fireworks", data().getString(uuid + ".wineffect"));
        assertEquals(Arrays.asList("volcanblock", "volcanmob"), data().getStringList(uuid + ".boughteffects"));

        TestServer again = new TestServer(dir, "Vault");
        List<String> menu = again.run("join Steve", "Steve: /wineffects menu", "show Steve");
        assertTrue(has(menu, "slot 22: FIREWORK_ROCKET \"Selected: Fireworks\""));
        assertTrue(has(menu, "slot 2: LAVA_BUCKET \"Mob Volcano\" lore Chickens burst out of you. |  | Click to select."));
        assertTrue(has(menu, "slot 1: MAGMA_BLOCK \"Block Volcano\" lore Coloured blocks burst out of you. |  | Click to select."));
        // After the restart, clicking an effect bought earlier selects it at once.
        assertTrue(has(again.run("click Steve 2"), "You selected the win effect Mob Volcano."));
    }
}
