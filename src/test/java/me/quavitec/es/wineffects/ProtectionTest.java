/*
 * Checks what the plug-in shields while a win effect runs, and what changes when options are
 * turned off: damage to the winner and the effect's entities, the dragon breaking blocks or being
 * left, item pickup, and blocks that land. Options are written into config.yml or effects.yml
 * before each server starts, and most tests begin the effect through EffectsTest.started with the
 * menu clicks that choose it.
 */
package me.quavitec.es.wineffects;

import static me.quavitec.es.wineffects.TestServer.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProtectionTest {
    @TempDir
    File dir;

    @Test
    void winnersMountsAndEffectEntitiesTakeNoDamage() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Steve", "perm Steve *");
        // Damage reaches Steve before any effect runs, so the no-damage lines below come from the
        // running effect.
        assertTrue(has(s.run("damage Steve"), "PLAYER took damage"));
        s.run("Steve: /wineffects menu", "click Steve 26", "click Steve 1", "close Steve", "wineffects start Steve", "tick 1");
        List<String> hit = s.run("damage Steve");
        assertTrue(has(hit, "PLAYER took no damage"));
        assertTrue(has(hit, "ENDER_DRAGON took no damage"));
    }

    @Test
    void winnersTakeDamageWhenPlayerInvincibleIsOff() throws Exception {
        TestServer.set(dir, "config.yml", "PlayerInvincible", false);
        TestServer s = EffectsTest.started(dir, "click Steve 0");
        assertTrue(has(s.run("damage Steve"), "PLAYER took damage"));
    }

    @Test
    void dragonBreaksNoBlocksAndItsRiderIsPutBack() throws Exception {
        TestServer.set(dir, "effects.yml", "Effects.blockdestroyer.options.destroyblocks", false);
        TestServer.set(dir, "effects.yml", "Effects.blockdestroyer.options.fireball", false);
        TestServer s = EffectsTest.started(dir, "click Steve 26", "click Steve 1");
        assertTrue(has(s.run("tick 20", "blocks Steve 1"), "GRASS_BLOCK: 9"));
        // Dismounting takes Steve off the dragon at once, and one tick later he is back on it.
        assertTrue(has(s.run("dismount Steve", "show Steve"), "vehicle: none"));
        assertTrue(has(s.run("tick 1", "show Steve"), "vehicle: ENDER_DRAGON"));
    }

    @Test
    void droppedEffectItemsCannotBePickedUp() throws Exception {
        TestServer s = EffectsTest.started(dir, "click Steve 2");
        assertTrue(has(s.run("tick 42", "pickup Steve"), "Steve cannot pick up DIAMOND"));
    }

    @Test
    void landedBlocksStayWhenRemovalAndTntExplosionsAreOff() throws Exception {
        TestServer.set(dir, "config.yml", "RemoveFallingEntities", false);
        TestServer.set(dir, "config.yml", "FallingBlockTnTExplosions", false);
        TestServer s = EffectsTest.started(dir, "click Steve 1");
        // With removal off, fallen wool is still there after 150 ticks; with TNT explosions off,
        // the second effect's TNT stays as 25 blocks.
        assertTrue(has(s.run("tick 150", "blocks Steve 20"), "WOOL"));
        s.run("wineffects stop Steve", "Steve: /wineffects menu", "click Steve 26", "click Steve 0", "close Steve", "wineffects start Steve");
        assertTrue(has(s.run("tick 250", "blocks Steve 41"), "TNT: 25"));
    }
}
