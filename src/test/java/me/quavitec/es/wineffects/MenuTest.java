/*
 * Exercises the effects menu: the page-one layout, paging buttons, the selected-effect slot,
 * configured action items, and the selection rules with and without the economy. Tests edit
 * config.yml or effects.yml on disk before building the server. They then open the menu as Steve,
 * click slots and read the inventory back through show. There each filled slot is listed with its
 * material, name and lore lines joined by " | ".
 */
package me.quavitec.es.wineffects;

import static me.quavitec.es.wineffects.TestServer.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
    @TempDir
    File dir;

    @Test
    void menuShowsPageOneWithStatusLinesSelectionPlaceholdersAndTexturedSkull() throws Exception {
        // The & colour code does not appear in the shown name, which reads just "Info".
        TestServer.set(dir, "config.yml", "Inventory.items.info.name", "&bInfo");
        TestServer s = new TestServer(dir, "PlaceholderAPI");
        // PlaceholderAPI is loaded so the info lore's placeholder is filled. Steve may select only
        // volcanblock, and he does so with the click on slot 1.
        s.run("join Steve", "perm Steve wineffects.effect.volcanblock", "Steve: /wineffects menu", "click Steve 1");
        List<String> shown = s.run("show Steve");
        assertTrue(has(shown, "open: WinEffects - Page 1"));
        // Each effect's lore is its description, a blank line, then a status line: either the
        // permission needed or Click to select when it is held.
        assertTrue(has(shown, "slot 0: FIREWORK_ROCKET \"Fireworks\" lore Fireworks go off around you. |  | You need the permission wineffects.effect.fireworks"));
        assertTrue(has(shown, "slot 1: MAGMA_BLOCK \"Block Volcano\" lore Coloured blocks burst out of you. |  | Click to select."));
        // The selected effect is drawn again in slot 22 with its own material and an enchant glow.
        assertTrue(has(shown, "slot 22: MAGMA_BLOCK \"Selected: Block Volcano\" lore Your current win effect: | Coloured blocks burst out of you. (enchanted)"));
        assertTrue(has(shown, "slot 20: BOOK \"Info\" lore Selected effect: volcanblock"));
        // The skull item carries the texture string set in config.
        assertTrue(has(shown, "slot 24: LEGACY_SKULL_ITEM \"WinEffects\" lore Pick an effect to play when you win. texture eyJ0ZXh0dXJlcyI6"));
        assertTrue(has(shown, "slot 26: ARROW \"Next Page\""));
        // Page one has no previous-page arrow, and slot 4 is left empty.
        assertFalse(has(shown, "slot 18:"));
        assertFalse(has(shown, "slot 4:"));
    }

    @Test
    void pagingHasButtonsByPositionAndStaysWithinThePages() throws Exception {
        // With three effects per page, slots 0 to 2 hold page one, and the fourth effect,
        // GOLD_BLOCK, opens page two.
        TestServer.set(dir, "config.yml", "Inventory.EffectsPerPage", 3);
        TestServer s = new TestServer(dir);
        s.run("join Steve", "Steve: /wineffects menu");
        List<String> first = s.run("show Steve");
        assertTrue(has(first, "slot 2: LAVA_BUCKET") && !has(first, "slot 3: GOLD_BLOCK"));
        // Next page sits in slot 26 and previous page in slot 18, each only where such a page
        // exists.
        assertTrue(has(first, "slot 26: ARROW") && !has(first, "slot 18: ARROW"));
        // Clicking the empty previous slot on page one keeps the menu on page 1.
        s.run("click Steve 18");
        assertTrue(has(s.run("show Steve"), "open: WinEffects - Page 1"));
        List<String> second = s.run("click Steve 26", "show Steve");
        assertTrue(has(second, "open: WinEffects - Page 2") && has(second, "slot 0: GOLD_BLOCK"));
        assertTrue(has(second, "slot 26: ARROW") && has(second, "slot 18: ARROW"));
        // Page three starts with the Toy Stick and has no next arrow. At three per page, that
        // means seven to nine effects in all.
        List<String> last = s.run("click Steve 26", "show Steve");
        assertTrue(has(last, "open: WinEffects - Page 3") && has(last, "slot 0: STICK \"Toy Stick\""));
        assertTrue(has(last, "slot 18: ARROW") && !has(last, "slot 26: ARROW"));
        // Reopening starts on page 1, so three next clicks reach page 2, then page 3, then stay on
        // page 3.
        s.run("Steve: /wineffects menu", "click Steve 26", "click Steve 26", "click Steve 26");
        assertTrue(has(s.run("show Steve"), "open: WinEffects - Page 3"));
        assertTrue(has(s.run("click Steve 18", "show Steve"), "open: WinEffects - Page 2"));
    }

    @Test
    void effectsKeepClearOfTheSelectedSlotAndAGoneSelectionShowsNone() throws Exception {
        // Moving the selected item into slot 1 pushes effects past it. Selected Fireworks then
        // shows in slot 1, and Block Volcano moves to slot 2.
        TestServer.set(dir, "config.yml", "Inventory.items.selected.slot", 1);
        TestServer s = new TestServer(dir);
        s.run("join Steve", "perm Steve *", "Steve: /wineffects menu", "click Steve 0");
        List<String> shown = s.run("show Steve");
        assertTrue(has(shown, "slot 1: FIREWORK_ROCKET \"Selected: Fireworks\""));
        assertTrue(has(shown, "slot 2: MAGMA_BLOCK \"Block Volcano\""));
        // Deleting the selected effect from effects.yml and reloading leaves the selection naming
        // nothing, so no Selected item is drawn.
        TestServer.set(dir, "effects.yml", "Effects.fireworks", null);
        s.run("wineffects reload", "Steve: /wineffects menu");
        List<String> gone = s.run("show Steve");
        assertTrue(has(gone, "slot 26: ARROW") && !has(gone, "Selected:"));
    }

    @Test
    void configItemsRunTheirActions() throws Exception {
        TestServer s = new TestServer(dir, "PlaceholderAPI");
        s.run("join Steve", "perm Steve *", "Steve: /wineffects menu");
        // The slot 20 info item sends its message with the placeholder filled as none, followed by
        // the help lines.
        List<String> info = s.run("click Steve 20");
        assertTrue(has(info, "[Steve] Your selected effect: none"));
        assertTrue(has(info, "[Steve] /wineffects menu - Opens the win effects menu."));
        // The slot 21 item deselects the effect, and with nothing selected it says so.
        assertTrue(has(s.run("click Steve 21"), "[Steve] You have no win effect selected."));
        s.run("click Steve 0");
        List<String> deselect = s.run("click Steve 21", "show Steve");
        assertTrue(has(deselect, "[Steve] Your win effect was deselected."));
        // After deselecting, the menu reopens on page 1 with nothing in slot 22.
        assertTrue(has(deselect, "open: WinEffects - Page 1") && !has(deselect, "slot 22:"));
        // The slot 24 item only sends a message, while the slot 23 item closes the inventory.
        assertTrue(has(s.run("click Steve 24"), "[Steve] Thanks for playing!"));
        assertFalse(has(s.run("click Steve 23", "show Steve"), "open:"));
        // Closing and reopening the menu still leaves clicks working on the new one.
        s.run("Steve: /wineffects menu", "close Steve", "Steve: /wineffects menu");
        assertTrue(has(s.run("click Steve 0"), "You selected the win effect Fireworks."));
    }

    @Test
    void effectClicksWithoutEconomyNeedThePermission() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Steve", "perm Steve wineffects.effect.fireworks", "Steve: /wineffects menu");
        // Without economy, a click on an effect whose permission is missing is refused, and the
        // message names the node.
        assertTrue(has(s.run("click Steve 1"), "[Steve] You need the permission wineffects.effect.volcanblock to select this win effect."));
        assertTrue(has(s.run("click Steve 0"), "[Steve] You selected the win effect Fireworks."));
        // Selecting the current effect again is refused.
        assertTrue(has(s.run("click Steve 0"), "[Steve] You already have this win effect selected."));
    }

    @Test
    void effectClicksWithEconomyBuyOrSelect() throws Exception {
        TestServer.set(dir, "config.yml", "Economy", true);
        TestServer s = new TestServer(dir, "Vault");
        // With economy on, Steve holds 150 coins and no effect permissions, so effects show a
        // price and Click to buy.
        s.run("join Steve", "wineffects coins add Steve 150", "Steve: /wineffects menu");
        assertTrue(has(s.run("show Steve"), "slot 1: MAGMA_BLOCK \"Block Volcano\" lore Coloured blocks burst out of you. |  | Price: 100 coins | Click to buy."));
        // Buying Block Volcano for 100 leaves 50, which is too little for the effect in slot 2.
        assertTrue(has(s.run("click Steve 1"), "[Steve] You bought and selected the win effect Block Volcano."));
        assertTrue(has(s.run("show Steve"), "slot 1: MAGMA_BLOCK \"Block Volcano\" lore Coloured blocks burst out of you. |  | Click to select."));
        assertTrue(has(s.run("click Steve 2"), "[Steve] You do not have enough coins."));
        assertTrue(has(s.run("click Steve 0"), "[Steve] You selected the win effect Fireworks."));
        s.run("perm Steve wineffects.effect.floorchange");
        // Holding the effect's permission selects it without payment, and the message says so.
        assertTrue(has(s.run("click Steve 3"), "[Steve] You selected the win effect Floor Change through your permission."));
        // An effect already bought is reselected without paying again, so the balance stays at 50.
        assertTrue(has(s.run("click Steve 1"), "[Steve] You selected the win effect Block Volcano."));
        assertTrue(has(s.run("click Steve 1"), "[Steve] You already have this win effect selected."));
        assertTrue(has(s.run("Steve: /wineffects coins"), "You have 50.0 coins."));
    }

    @Test
    void withoutPermissionBypassAPermittedEffectIsBoughtAndAFreeOneSelected() throws Exception {
        TestServer.set(dir, "config.yml", "Economy", true);
        // With PermissionBypass off, holding every permission no longer frees paid effects.
        // Floorchange asks for more than 100 coins, while Block Volcano is bought with exactly the
        // 100.
        TestServer.set(dir, "config.yml", "PermissionBypass", false);
        TestServer s = new TestServer(dir, "Vault");
        s.run("join Steve", "perm Steve *", "wineffects coins add Steve 100", "Steve: /wineffects menu");
        assertTrue(has(s.run("click Steve 0"), "[Steve] You selected the win effect Fireworks."));
        assertTrue(has(s.run("click Steve 3"), "[Steve] You do not have enough coins."));
        assertTrue(has(s.run("click Steve 1"), "[Steve] You bought and selected the win effect Block Volcano."));
    }
}
