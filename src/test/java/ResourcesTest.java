/*
 * Loads the shipped sprite sheet, sprite animations and data rows and checks what the screens
 * depend on: part counts and placement, animation lengths, and fields of equipment, potions,
 * boxes, say files, task cartoons and shops.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The shipped resources, read through the loaders the screens use.
 */
public class ResourcesTest {

    @Test
    public void menuSheetHasThePartsTheScreensRead() {
        Phone.start();
        DataHandle sheet = new DataHandle("/sprite/UI_1");
        // Each pair holds an entry number and how many of its parts must exist.
        int[][] needed = { { 0, 7 }, { 3, 10 }, { 7, 12 }, { 15, 5 }, { 16, 17 }, { 21, 18 }, { 31, 2 }, { 38, 3 }, { 51, 18 },
                { 56, 18 }, { 61, 18 }, { 62, 4 }, { 63, 15 }, { 67, 4 } };
        for (int i = 0; i < needed.length; i++) {
            FramePart[] parts = sheet.getEntry(needed[i][0]).getFrames();
            assertTrue("entry " + needed[i][0], parts.length >= needed[i][1]);
            for (int p = 0; p < needed[i][1]; p++) {
                // Parts are placed relative to the screen centre (120, 160) and must lie within
                // 240 by 320.
                int x = 120 + parts[p].offsetX, y = 160 + parts[p].offsetY;
                assertTrue("entry " + needed[i][0] + " part " + p, x >= 0 && x + parts[p].width <= 240 && y >= 0 && y + parts[p].height <= 320);
            }
        }
        // Entry 20 has no parts, while the later entry 70 is still present.
        assertEquals(0, sheet.getEntry(20).getFrames().length);
        assertNotNull(sheet.getEntry(70));
        sheet.release();
    }

    @Test
    public void spriteActionsPlayToTheirEnd() {
        Phone.start();
        ViewPort effect = new ViewPort("/spr/texiao.sprite", "/spr/texiao.png");
        // Action 13 ends on its eighth advance; seven advances leave actionEnded false.
        effect.setAction(13);
        for (int i = 0; i < 7; i++) {
            effect.advance();
            assertFalse(effect.actionEnded);
        }
        effect.advance();
        assertTrue(effect.actionEnded);
        effect.setAction(2);
        assertFalse("a new action starts afresh", effect.actionEnded);
        // Without setAction, the flash sprite ends after exactly six advances.
        ViewPort flash = new ViewPort("/sea/flash.sprite", "/sea/flash.png");
        for (int i = 0; i < 6; i++) {
            assertFalse(flash.actionEnded);
            flash.advance();
        }
        assertTrue(flash.actionEnded);
    }

    @Test
    public void dataRowsLoadWithTheValuesTheScreensUse() throws Exception {
        Equipment sword = new Equipment(38, 2, 1);
        assertEquals(0, sword.category);
        assertEquals(150, sword.price);
        assertEquals(10, sword.requiredLevel);
        assertEquals(1, sword.speedBase);
        assertEquals("剑3+2", sword.displayName);
        // Attack rises by 4 per enhance level: base 34 plus 2 * 4 gives 42, the figure the
        // description shows.
        assertEquals(34 + 2 * 4, sword.getAttack());
        assertTrue(GameData.describeEquipment(sword).startsWith("剑3+2装备需要等级10，攻+42"));
        // Item 0 is in category 1, unlike item 38.
        assertEquals(1, new Equipment(0, 0, 1).category);
        assertEquals(20, new Equipment(0, 0, 1).getHit());

        DrugRecord potion = new DrugRecord(0, 3);
        assertEquals("药品0", potion.name);
        assertEquals(0, potion.kind);
        assertEquals(0, potion.target);
        assertEquals(20, potion.price);
        assertTrue(GameData.describePotion(potion).startsWith("回复10%+50HP"));
        assertEquals(1, new DrugRecord(2, 1).target);
        assertEquals(100, new DrugRecord(12, 1).mpPercent);

        BoxLoot box = new BoxLoot(3);
        // Box 3 has two reward rows; the text of the second shows 5, matching that row's last
        // value.
        assertArrayEquals(new int[][] { { 1, 100, 20 }, { 4, 0, 5 } }, box.rewards);
        assertEquals("得到强化晶石：5", box.rewardTexts[1]);

        assertEquals("第1章", GraphicsUtil.readSay("/say/127.say", 0));

        TaskCartoon task = new TaskCartoon(5, 0, 6);
        assertArrayEquals(new int[][] { { 0, 0, 0, 0 } }, task.cartoonKeys);
        assertEquals(29, task.repeatCount);

        // Every shop cell is checked: the potion shop (type 2) needs a named, priced potion with a
        // description, type 0 sells category 0 only, and in type 1 the items under index c are of
        // category c + 1.
        for (int type = 0; type < 3; type++) {
            ShopData shop = new ShopData(type);
            for (int c = 0; c < shop.itemIds.length; c++) {
                for (int k = 0; k < shop.itemIds[c].length; k++) {
                    if (type == 2) {
                        assertTrue(shop.potions[c][k].name.length() > 0 && shop.potions[c][k].price > 0);
                        assertTrue(GameData.describePotion(shop.potions[c][k]).length() > 0);
                    } else {
                        assertTrue(shop.items[c][k].displayName.length() > 0 && shop.items[c][k].price > 0);
                        assertEquals(type == 0 ? 0 : c + 1, shop.items[c][k].category);
                    }
                }
            }
        }
    }
}
