/*
 * Plays through the parts reached from the game screen's list (boxes, weapon upgrade, shops, sea
 * battle with its help, side tasks) and checks gold, crystals, bag stacks and messages afterwards.
 * Each test starts from Phone.newGame, and Phone.open selects list entries by index.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GamePartsTest {

    /**
     * Returns the count of the first stack matching both id and enhance level, or 0 when the array
     * is null or has no match, so asserting 0 also covers an emptied bag.
     */
    private static int find(Equipment[] bag, int itemId, int enhanceLevel) {
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i].itemId == itemId && bag[i].enhanceLevel == enhanceLevel) {
                return bag[i].count;
            }
        }
        return 0;
    }

    private static int count(DrugRecord[] items, int index) {
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i].index == index) {
                return items[i].count;
            }
        }
        return 0;
    }

    @Test
    public void boxesGiveGoldItemsEquipmentAndCrystals() {
        GameCanvas game = Phone.newGame();
        Phone.open(game, 6);
        assertEquals(GameCanvas.SCREEN_GAME, game.screen);
        assertTrue(game.message.startsWith("得到金钱：1000\n得到物品：药品0X3\n得到装备：剑3X1"));
        assertEquals(1000, game.player.gold);
        assertEquals(3, count(game.player.equipments.items, 0));
        assertEquals(1, find(game.player.equipments.equipments, 38, 0));
        assertEquals(3, game.player.stones);
        // The first Fire only dismisses the message; the second opens the next box, because
        // menuIndex still points at the box entry.
        Phone.fire(game);
        assertNull(game.message);
        Phone.fire(game);
        assertEquals("the next box", 1500, game.player.gold);
        assertEquals(1, find(game.player.equipments.equipments, 0, 0));
        Phone.fire(game);
        // Boxes 2 to 5 each take one Fire to open and one to dismiss, so the Fire after the loop
        // is the seventh opening and gives the first box's three potions again: 3 + 3 = 6.
        for (int box = 2; box < 6; box++) {
            Phone.fire(game);
            Phone.fire(game);
        }
        Phone.fire(game);
        assertEquals("after the last box the first comes again", 6, count(game.player.equipments.items, 0));
    }

    @Test
    public void weaponUpgradeRaisesABoughtOrFoundWeapon() {
        GameCanvas game = Phone.newGame();
        // Four boxes bring 3500 gold: 1000 and 500 from the first two, 2000 from the next two
        // together.
        for (int box = 0; box < 4; box++) {
            Phone.open(game, 6);
            Phone.fire(game);
        }
        assertEquals(3500, game.player.gold);
        Phone.open(game, 4);
        Phone.fire(game);
        Phone.fire(game);
        // Each Down adds one point to the 40% base rate, up to 100%.
        Phone.down(game, 70);
        Phone.fire(game);
        // (price 150 + 60 points * 100) * 20% at level 0
        assertEquals(3500 - 1230, game.player.gold);
        assertEquals(7, game.player.stones);
        assertEquals(0, find(game.player.equipments.equipments, 38, 0));
        assertEquals(1, find(game.player.equipments.equipments, 38, 1));
        Phone.fire(game);
        Phone.back(game);
        Phone.back(game);
        assertEquals(GameCanvas.SCREEN_GAME, game.screen);
    }

    @Test
    public void theBagRemovesTheCountAskedAndUpgradesOnlyWhatItHolds() {
        EquipmentBag bag = Phone.newGame().player.equipments;
        bag.addEquipment(38, 0, 3);
        bag.addEquipment(0, 0, 1);
        bag.strengthenEquipment(38, 0);
        assertEquals(2, find(bag.equipments, 38, 0));
        assertEquals(1, find(bag.equipments, 38, 1));
        bag.strengthenEquipment(40, 0);
        assertEquals("a weapon the bag does not hold", 2, find(bag.equipments, 38, 0));
        assertEquals(0, find(bag.equipments, 40, 1));
        assertTrue(bag.removeEquipment(bag.findEquipment(38, 0), 2));
        assertEquals(0, find(bag.equipments, 38, 0));
        // Asking for more than the stack holds fails and leaves the stack unchanged.
        assertFalse(bag.removeEquipment(bag.findEquipment(0, 0), 2));
        assertEquals(1, find(bag.equipments, 0, 0));

        bag.addItem(0, 3);
        assertTrue(bag.removeItem(0, 1));
        assertEquals(2, count(bag.items, 0));
        assertTrue(bag.removeItem(0, 2));
        // Removing the last potions leaves items null rather than an empty array.
        assertNull(bag.items);
    }

    @Test
    public void shopsSellForTheGoldTheBoxesGive() {
        GameCanvas game = Phone.newGame();
        Phone.open(game, 1);
        // A new game holds no gold (one box brings it to exactly 1000), so this purchase fails.
        Phone.fire(game);
        Phone.fire(game);
        Phone.fire(game);
        assertEquals("not enough gold", 0, find(game.player.equipments.equipments, 45, 0));
        Phone.fire(game);
        // A timed message is running after the failed purchase, its timer at 30 here.
        assertEquals(30, game.messageTimer);
        Phone.back(game);
        Phone.back(game);
        Phone.open(game, 6);
        Phone.fire(game);
        Phone.open(game, 1);
        Phone.fire(game);
        Phone.fire(game);
        Phone.fire(game);
        assertEquals(1000 - 40, game.player.gold);
        assertEquals(1, find(game.player.equipments.equipments, 45, 0));
        Phone.fire(game);
        Phone.back(game);
        Phone.back(game);

        Phone.open(game, 3);
        Phone.fire(game);
        Phone.fire(game);
        // Two Right presses raise the quantity to three, so three potions at 20 cost 60 and join
        // the box's three for six.
        press(game, Canvas.RIGHT, 2);
        Phone.fire(game);
        assertEquals(1000 - 40 - 3 * 20, game.player.gold);
        assertEquals(6, count(game.player.equipments.items, 0));
    }

    private static void press(GameCanvas game, int action, int n) {
        Phone.press(game, game.getKeyCode(action), n);
    }

    @Test
    public void winningTheFirstSeaBattleGivesTreasurePieceOne() throws Exception {
        GameCanvas game = Phone.newGame();
        Phone.open(game, 5);
        assertEquals(GameCanvas.SCREEN_SEA, game.screen);
        assertEquals(12, game.mapId);
        Phone.fire(game);
        // numbers is private, so reflection reads the digits the battle shows.
        Field numbers = SeaBattleScreen.class.getDeclaredField("numbers");
        numbers.setAccessible(true);
        // The 3000-tick cap ends the loop even if the battle never leaves the sea screen.
        for (int tick = 0; tick < 3000 && game.screen == GameCanvas.SCREEN_SEA; tick++) {
            int[] shown = (int[]) numbers.get(game.seaBattle);
            if (shown != null && GameCanvas.pauseTicks == 0) {
                assertTrue(shown[0] >= 1 && shown[0] <= 9);
                // Answers only outside pauses; KEY_NUM0 plus the digit gives its key code because
                // the MIDP digit key codes are consecutive.
                Phone.press(game, Canvas.KEY_NUM0 + shown[0]);
            } else {
                Phone.tick(game);
            }
        }
        assertEquals(GameCanvas.SCREEN_GAME, game.screen);
        assertTrue(game.player.treasureFound[0]);
        assertFalse(game.player.treasureFound[1]);

        Phone.press(game, Phone.SOFT_LEFT);
        Phone.up(game);
        Phone.fire(game);
        int[] pixel = new int[1];
        // Compares one screen pixel with one pixel of the first treasure image to check that the
        // map page draws that piece.
        Phone.screenImage.getRGB(pixel, 0, 1, 60, 70, 1, 1);
        int[] piece = new int[1];
        game.treasureImages[0].getRGB(piece, 0, 1, 15, 20, 1, 1);
        assertEquals("the map page shows piece one", piece[0], pixel[0]);
        Phone.back(game);
        Phone.back(game);
        Phone.open(game, 5);
        assertEquals("the next battle is for piece two", 22, game.mapId);
    }

    @Test
    public void seaBattleHelpScrollsWithShortText() {
        GameCanvas game = Phone.newGame();
        Phone.open(game, 5);
        Phone.down(game, 1);
        Phone.fire(game);
        // Scrolling the short help text both ways and backing out must keep the sea screen without
        // failing.
        Phone.up(game);
        Phone.down(game, 1);
        Phone.back(game);
        Phone.tick(game);
        assertEquals(GameCanvas.SCREEN_SEA, game.screen);
    }

    @Test
    public void sideTasksShowTheirTitleAndText() {
        GameCanvas game = Phone.newGame();
        Phone.open(game, 7);
        assertEquals(GameTexts.dialogueLines[0][0] + "\n" + GameTexts.dialogueLines[0][1], game.message);
        Phone.fire(game);
        Phone.fire(game);
        assertTrue(game.message.startsWith("救人\n是否帮助"));
    }
}
