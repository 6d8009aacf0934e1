/*
 * Checks text wrapping against the game font's width, reading names by index from resource files,
 * and the inclusive bounds of the random helpers.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GraphicsUtilTest {

    @Test
    public void wrapTextKeepsEveryCharacterAndFitsTheWidth() {
        // Phone.start runs first so that GameCanvas.font exists for measuring.
        Phone.start();
        String text = "玩家和敌方分别处在上下半屏。 战斗开始后根据出现的数字按动 相应的按键，按对进度条增加，\n按错则减少。";
        String[] lines = GraphicsUtil.wrapText(text, 100);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], GameCanvas.font.stringWidth(lines[i]) <= 100);
            joined.append(lines[i]);
        }
        // Joining the lines gives back the text minus its newline, so wrapping drops nothing but
        // the break, which forces a new line.
        assertEquals(text.replace("\n", ""), joined.toString());
        assertTrue(lines.length > 4);
        assertEquals("按错则减少。", lines[lines.length - 1]);
        assertArrayEquals(new String[] { "" }, GraphicsUtil.wrapText("", 100));
        // A trailing newline yields an empty last line, and empty input one empty line.
        assertArrayEquals(new String[] { "a", "" }, GraphicsUtil.wrapText("a\n", 100));
    }

    @Test
    public void namesComeFromTheNameFilesAndAMissingOneIsEmpty() {
        assertEquals("剑3", GraphicsUtil.loadText("zb_name", 38));
        assertEquals("药品5", GraphicsUtil.loadText("drug_name", 5));
        assertEquals("", GraphicsUtil.loadText("zb_name", 72));
        assertEquals("", GraphicsUtil.loadText("no_such_file", 0));
    }

    @Test
    public void randomIntIncludesBothEnds() {
        boolean[] seen = new boolean[11];
        // 2000 draws over nine values make missing any one very unlikely, so each must appear.
        for (int i = 0; i < 2000; i++) {
            int n = GraphicsUtil.randomInt(1, 9);
            assertTrue(n >= 1 && n <= 9);
            seen[n] = true;
        }
        for (int n = 1; n <= 9; n++) {
            assertTrue("never drew " + n, seen[n]);
        }
        for (int i = 0; i < 200; i++) {
            assertFalse(GraphicsUtil.rollChance(0, 100));
            assertTrue(GraphicsUtil.rollChance(100, 100));
        }
    }
}
