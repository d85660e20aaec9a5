/*
 * Resolves the plug-in's we placeholders for Steve before and after he picks an effect from the
 * menu; both the effect id and its name read none until one is chosen.
 */
package me.quavitec.es.wineffects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaceholderTest {
    @TempDir
    File dir;

    @Test
    void placeholdersGiveTheSelectedEffectAndItsName() throws Exception {
        TestServer s = new TestServer(dir, "PlaceholderAPI");
        s.run("join Steve", "perm Steve *");
        // The empty last part means the plug-in answers an unknown parameter with an empty string,
        // because a placeholder that nobody answers would stay in the text.
        String text = "%we_wineffect% / %we_wineffect_name% / %we_other%";
        assertEquals("none / none / ", PlaceholderAPI.setPlaceholders(Bukkit.getPlayer("Steve"), text));
        s.run("Steve: /wineffects menu", "click Steve 3");
        assertEquals("floorchange / Floor Change / ", PlaceholderAPI.setPlaceholders(Bukkit.getPlayer("Steve"), text));
    }
}
