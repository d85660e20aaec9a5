/*
 * Runs the plugin with its storage in a MySQL-compatible database instead of a file. Before each
 * test the WEData table is dropped and config.yml is pointed at the test database. The tests check
 * that a selection survives quit, stop and a fresh server, and that a wrong password keeps the
 * plugin disabled.
 */
package me.quavitec.es.wineffects;

import static me.quavitec.es.wineffects.TestServer.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Needs the MariaDB that .ci/run starts: database wineffects_test, user wineffects/wineffects. */
class MySQLTest {
    private static final String URL = "jdbc:mysql://localhost:3306/wineffects_test?useSSL=false";

    @TempDir
    File dir;

    @BeforeEach
    void useTheTestDatabase() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "wineffects", "wineffects")) {
            // Dropping the table first means any row read later can only have been written by this
            // test's server.
            c.createStatement().executeUpdate("DROP TABLE IF EXISTS WEData");
        }
        TestServer.set(dir, "config.yml", "Storage.Type", "MySQL");
        TestServer.set(dir, "config.yml", "Storage.database", "wineffects_test");
        TestServer.set(dir, "config.yml", "Storage.username", "wineffects");
        TestServer.set(dir, "config.yml", "Storage.password", "wineffects");
    }

    @Test
    void playersAreStoredInTheWEDataTable() throws Exception {
        TestServer s = new TestServer(dir);
        assertTrue(has(s.out, "Connection with Mysql Established."));
        s.run("join Steve", "perm Steve *", "Steve: /wineffects menu", "click Steve 3", "quit Steve", "stop");
        // Stopping the server writes the data through the open connection before the table is
        // queried.
        assertTrue(has(s.out, "Connection with Mysql Saved"));
        try (Connection c = DriverManager.getConnection(URL, "wineffects", "wineffects");
             PreparedStatement ps = c.prepareStatement("SELECT name, selecteffect FROM WEData WHERE uuid=?")) {
            // Rows are keyed by the offline-mode uuid derived from the name Steve.
            ps.setString(1, org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer.offlineUuid("Steve").toString());
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals("Steve", rs.getString("name"));
            assertEquals("floorchange", rs.getString("selecteffect"));
        }
        // A second server on the same folder reads the selection back from the table, so Steve
        // starts floorchange without opening the menu.
        TestServer again = new TestServer(dir);
        assertTrue(has(again.run("join Steve", "wineffects start Steve"), "Started the win effect of Steve."));
        assertTrue(has(again.run("tick 60", "blocks Steve 5"), "GOLD_BLOCK: 81"));
    }

    @Test
    void aFailedConnectionDisablesThePlugin() throws Exception {
        // Only the password is wrong, and the driver's error text reaches the console.
        TestServer.set(dir, "config.yml", "Storage.password", "wrong");
        TestServer s = new TestServer(dir);
        assertTrue(has(s.out, "There was an error connecting with Mysql"));
        assertTrue(has(s.out, "Access denied"));
        assertFalse(Bukkit.getPluginManager().isPluginEnabled("WinEffects"));
    }
}
