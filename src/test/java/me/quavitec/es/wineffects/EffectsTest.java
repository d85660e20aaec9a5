/*
 * Plays each win effect from start to finish. started() joins Steve with every permission, opens
 * the menu, replays the given slot clicks, closes the menu and starts the effect from the console.
 * Each test then advances ticks and inspects entities, blocks or Steve's state. Effects on the
 * second page are reached by clicking the next-page arrow in slot 26 before the effect's own slot.
 */
package me.quavitec.es.wineffects;

import static me.quavitec.es.wineffects.TestServer.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each effect of effects.yml, selected in the menu and started by the console. */
class EffectsTest {
    @TempDir
    File dir;

    /** Starts a server where Steve selected the effect the clicks lead to and the console started it. */
    static TestServer started(File dir, String... clicks) throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Steve", "perm Steve *", "Steve: /wineffects menu");
        s.run(clicks);
        s.run("close Steve", "wineffects start Steve");
        return s;
    }

    @Test
    void fireworksLaunchFireworksThenEnd() throws Exception {
        TestServer s = started(dir, "click Steve 0");
        assertTrue(has(s.run("tick 1", "entities"), "FIREWORK at"));
        // Starting again after 60 ticks succeeds, and a running effect refuses a second start, so
        // the fireworks have ended by then.
        assertTrue(has(s.run("tick 60", "wineffects start Steve"), "Started the win effect of Steve."));
    }

    @Test
    void blockVolcanoThrowsColouredBlocksThatAreRemovedWhenTheyLand() throws Exception {
        TestServer s = started(dir, "click Steve 1");
        assertTrue(has(s.run("tick 6", "entities"), "_WOOL at"));
        // After 150 ticks the entity count is down to 1 and no wool shows among entities or blocks
        // within 20, so thrown blocks are cleared once they land.
        List<String> after = s.run("tick 150", "entities", "blocks Steve 20");
        assertTrue(has(after, "1 entities"));
        assertFalse(has(after, "WOOL"));
    }

    @Test
    void mobVolcanoThrowsMobs() throws Exception {
        TestServer s = started(dir, "click Steve 2");
        assertTrue(has(s.run("tick 2", "entities"), "CHICKEN at"));
    }

    @Test
    void floorChangeTurnsTheGroundAroundThePlayer() throws Exception {
        TestServer s = started(dir, "click Steve 3");
        assertTrue(has(s.run("tick 60", "blocks Steve 5"), "GOLD_BLOCK: 81"));
    }

    @Test
    void rainDropsTntThatExplodesWhereItLands() throws Exception {
        // Slot 26 turns to page two, where slot 0 is the rain effect.
        TestServer s = started(dir, "click Steve 26", "click Steve 0");
        assertTrue(has(s.run("tick 1", "entities"), "FALLING_BLOCK TNT"));
        List<String> after = s.run("tick 250", "entities", "blocks Steve 41");
        assertTrue(has(after, "1 entities"));
        assertFalse(has(after, "TNT"));
        // 6889 is 83 × 83, with 83 = 2 × 41 + 1, which is the count a full grass layer across the
        // radius-41 scan would give. Its absence shows the TNT broke ground.
        assertFalse(has(after, "GRASS_BLOCK: 6889"));
    }

    @Test
    void blockDestroyerRidesADragonForItsTime() throws Exception {
        // join Alex runs among the clicks, adding a second player who must still be present once
        // the effect ends.
        TestServer s = started(dir, "click Steve 26", "click Steve 1", "join Alex");
        assertTrue(has(s.run("tick 1", "show Steve"), "vehicle: ENDER_DRAGON"));
        List<String> riding = s.run("entities");
        // Steve rides the dragon, which is in its circling phase.
        assertTrue(has(riding, "ENDER_DRAGON at 0.5, 64.0, 1.2 ridden by PLAYER phase CIRCLING"));
        // Exactly one fireball exists after the first tick.
        assertEquals(1, riding.stream().filter(l -> l.startsWith("FIREBALL")).count());
        List<String> after = s.run("tick 110", "show Steve", "entities");
        assertTrue(has(after, "vehicle: none"));
        assertFalse(has(after, "ENDER_DRAGON"));
        // Once the ride is over Steve is off the dragon, the dragon is gone and Alex is still
        // there.
        assertTrue(has(after, "PLAYER Alex"));
    }

    @Test
    void toyStickGivesAStickWhoseClickLaunchesAnExplodingArmorStand() throws Exception {
        TestServer s = started(dir, "click Steve 26", "click Steve 2");
        assertTrue(has(s.run("show Steve"), "hand: STICK \"Toy Stick\""));
        // Using the stick spawns a small invisible armor stand. Within 3 ticks it is gone and a
        // grass falling block appears, so its explosion throws up ground.
        assertTrue(has(s.run("use Steve", "entities"), "ARMOR_STAND at 0.5, 64.0, 0.5 facing 0.0 small invisible"));
        List<String> after = s.run("tick 3", "entities");
        assertFalse(has(after, "ARMOR_STAND"));
        assertTrue(has(after, "FALLING_BLOCK GRASS_BLOCK"));
    }
}
