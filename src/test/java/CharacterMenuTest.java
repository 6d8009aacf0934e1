/*
 * Drives the character menu through key presses on a GameCanvas and checks the player's UnitState,
 * and the inventory screen's message, against worked numbers. Each test starts a fresh game,
 * usually with the first two treasure boxes opened for gear, potions and gold. It enters an
 * InventoryScreen page by its menu row and steps through it with fire, direction and back presses.
 * Asserts come after the presses, so a changed screen flow shifts which row each press reaches.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The character menu's rules, through InventoryScreen and the UnitState it shows.
 */
public class CharacterMenuTest {

    /**
     * A new game with boxes 0 and 1 opened: bag equipment sword 38, clothes 0, sword 36; items
     * potion 0 x3, potion 5 x2; 1500 gold.
     */
    private static GameCanvas gameWithBoxes() {
        // Part 6 opens the box at boxIndex and then advances it, so the two passes open boxes 0
        // and 1 in turn; the fire after each clears the reward message, which otherwise swallows
        // the next key.
        GameCanvas game = Phone.newGame();
        for (int box = 0; box < 2; box++) {
            Phone.open(game, 6);
            Phone.fire(game);
        }
        // Soft left sets keyOk, which on the game screen with no message opens part 0, the
        // character menu.
        Phone.press(game, Phone.SOFT_LEFT);
        return game;
    }

    /**
     * From the menu, enters page n.
     */
    private static void page(GameCanvas game, int n) {
        Phone.down(game, n);
        Phone.fire(game);
    }

    private static String message(GameCanvas game) throws Exception {
        // The message field is private, so it is read by reflection; renaming it makes these
        // lookups throw NoSuchFieldException.
        java.lang.reflect.Field field = InventoryScreen.class.getDeclaredField("message");
        field.setAccessible(true);
        return (String) field.get(game.inventory);
    }

    @Test
    public void newHeroShowsTheStatsUnitStateComputes() {
        GameCanvas game = gameWithBoxes();
        page(game, 0);
        UnitState hero = game.player;
        assertEquals(0, hero.getLevel(0));
        assertEquals(210, hero.getHp(0));
        assertEquals(210, hero.getMaxHp(0));
        assertEquals(110, hero.getMp(0));
        assertEquals(110, hero.getMaxMp(0));
        assertEquals(0, hero.getExp(0));
        // At level 0 the next level needs 1 experience.
        assertEquals(1, hero.getNextExp(0));
        assertEquals(12, hero.getAttack(0));
        assertEquals(10, hero.getDefense(0));
        assertEquals(15, hero.getCrit(0));
        // computeCrit gives 10 here while getCrit gives 15, so both are pinned.
        assertEquals(10, hero.computeCrit(0));
    }

    @Test
    public void equippingAndUnequippingChangeTheStatsAndTheBag() {
        GameCanvas game = gameWithBoxes();
        UnitState hero = game.player;
        page(game, 1);
        Phone.down(game, 1);
        Phone.fire(game);
        Phone.fire(game);
        // The bag opens on the equipment list; clothes 0 is its second row.
        Phone.down(game, 1);
        Phone.fire(game);
        Phone.fire(game);
        assertEquals(0, hero.gemEquipment[0][1].itemId);
        // Clothes 0 raise maximum HP from 210 to 230, but current HP stays at 210.
        assertEquals(230, hero.getMaxHp(0));
        assertEquals(210, hero.getHp(0));
        // Equipping moves the clothes out of the bag, so three equipment entries become two.
        assertEquals(2, hero.equipments.equipments.length);

        Phone.fire(game);
        Phone.down(game, 2);
        Phone.fire(game);
        assertEquals(-1, hero.gemEquipment[0][1].itemId);
        assertEquals(210, hero.getMaxHp(0));
        // Unequipping returns the clothes to the bag and maximum HP to 210.
        assertEquals(3, hero.equipments.equipments.length);

        Phone.fire(game);
        Phone.up(game);
        Phone.fire(game);
        Phone.fire(game);
        Phone.down(game, 1);
        Phone.fire(game);
        Phone.fire(game);
        assertEquals(36, hero.gemEquipment[0][0].itemId);
        // Sword 36 adds 10 attack to the base 12.
        assertEquals(12 + 10, hero.getAttack(0));
    }

    @Test
    public void selectOnAnEmptyBagWhilePickingDoesNothing() {
        GameCanvas game = Phone.newGame();
        Phone.press(game, Phone.SOFT_LEFT);
        page(game, 1);
        Phone.fire(game);
        Phone.fire(game);
        assertNull(game.player.equipments.equipments);
        Phone.fire(game);
        // Back leaves the bag for the equipment page, then the menu, then the game screen.
        Phone.back(game);
        Phone.back(game);
        assertEquals(GameCanvas.SCREEN_INVENTORY, game.screen);
        Phone.back(game);
        assertEquals(GameCanvas.SCREEN_GAME, game.screen);
    }

    @Test
    public void potionsRestoreWithinTheMaximumAndSellingPaysHalf() throws Exception {
        GameCanvas game = gameWithBoxes();
        UnitState hero = game.player;
        // Clothes are equipped directly so maximum HP is 230 and a potion has room above the
        // current 210.
        hero.equipItem(0, 1, 0, 0);
        page(game, 3);
        Phone.press(game, game.getKeyCode(Canvas.RIGHT));
        Phone.fire(game);
        Phone.fire(game);
        Phone.fire(game);
        Phone.fire(game);
        // The potion fills HP up to the 230 maximum, and one of the three potions is used.
        assertEquals(230, hero.getHp(0));
        assertEquals(2, hero.equipments.items[0].count);

        Phone.fire(game);
        Phone.fire(game);
        Phone.fire(game);
        // At full HP the potion is refused and its count stays at 2.
        assertEquals("HP已满不能使用", message(game));
        assertEquals(2, hero.equipments.items[0].count);
        Phone.fire(game);

        Phone.back(game);
        Phone.back(game);
        Phone.back(game);
        Phone.fire(game);
        Phone.fire(game);
        Phone.fire(game);
        Phone.down(game, 1);
        Phone.fire(game);
        // Selling an item worth 150 pays half, 75, on top of the 1500 gold.
        assertEquals(1500 + 150 / 2, hero.gold);
        assertEquals(1, hero.equipments.equipments.length);
    }

    @Test
    public void skillsNeedSkillPoints() throws Exception {
        GameCanvas game = gameWithBoxes();
        UnitState hero = game.player;
        page(game, 2);
        Phone.fire(game);
        assertEquals("潜能点不够", message(game));
        assertEquals(0, hero.slotStates[0][0].level);
        Phone.fire(game);

        // Two points: one raises the first skill to level 1, the other is spent on the second
        // skill, which stays at level 0.
        hero.setSkillPoints(0, 2);
        Phone.fire(game);
        assertEquals(1, hero.slotStates[0][0].level);
        Phone.down(game, 1);
        Phone.fire(game);
        assertEquals("a locked skill is learned at level 0", 0, hero.slotStates[0][1].level);
        assertEquals(0, hero.getSkillPoints(0));
    }

    @Test
    public void theHeroCannotLeaveTheTeamButCompanionsCan() throws Exception {
        GameCanvas game = gameWithBoxes();
        UnitState party = game.player;
        // addRecord(1) puts companion 1 in party slot 1.
        party.addRecord(1);
        assertEquals(1, party.battleUnitIds[1]);
        page(game, 5);
        Phone.fire(game);
        assertEquals("主角不能离开队伍", message(game));
        Phone.fire(game);
        Phone.press(game, Canvas.KEY_NUM3);
        Phone.fire(game);
        // Select on the companion's tab removes it from slot 1; pressing again puts it back.
        assertEquals(-1, party.battleUnitIds[1]);
        Phone.fire(game);
        assertEquals(1, party.battleUnitIds[1]);
        // The companion's own pages open with the tab keys.
        Phone.back(game);
        page(game, 0);
        Phone.press(game, Canvas.KEY_NUM3);
        // No assert follows; the tick only has to run without throwing on the companion's page.
        Phone.tick(game);
    }
}
