import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen 240x320 canvas that runs the game. Its thread updates the current screen and
 * repaints it every tick: first the intro, then the game screen, a list that opens each part of
 * the game (character menu, shops, weapon upgrade, sea battle, treasure boxes, side tasks); each
 * part hands control back to the game screen when it is left.
 *
 * Keys are kept as static flags: keyPressed sets them and they are cleared after every update.
 */
public final class GameCanvas extends Canvas implements Runnable {
    static boolean keyUp, keyDown, keyLeft, keyRight, keySelect, keyOk, keyBack, keyPrevTab, keyNextTab;
    static boolean keyNum1, keyNum2, keyNum3, keyNum4, keyNum5, keyNum6, keyNum7, keyNum8, keyNum9;
    /**
     * Set by any key.
     */
    static boolean keyAny;
    /**
     * Ticks the current key has been held.
     */
    static int repeatCount;
    private static boolean keyHeld;
    /**
     * Set to 1 by ShopScreen when the shop is left.
     */
    static int selectReset;
    /**
     * Set to 1 by WeaponUpgradeScreen when it is left.
     */
    static int screenState;
    /**
     * Set by SeaBattleScreen when the battle is over: the ticks it stays on screen.
     */
    static int pauseTicks;
    static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Width of one CJK character.
     */
    static final int charWidth = font.charWidth('中');

    private static final int SOFT_LEFT = -6;
    private static final int SOFT_RIGHT = -7;
    private static final int TICK_MS = 60;
    static final int SCREEN_INTRO = 0;
    static final int SCREEN_INVENTORY = 1;
    static final int SCREEN_SHOP = 2;
    static final int SCREEN_UPGRADE = 3;
    static final int SCREEN_SEA = 4;
    static final int SCREEN_GAME = 11;
    private static final String[] partNames = { "人物菜单", "武器店", "防具店", "药店", "武器强化", "海战", "宝箱", "支线任务" };
    /**
     * The sea map of each treasure piece, in SeaBattleScreen's order.
     */
    private static final int[] treasureMaps = { 12, 22, 30, 35, 37, 39, 42 };
    private static final String[][] heroSprites = { { "/spr/31.sprite", "/spr/31.png" } };

    UnitState player = new UnitState();
    int mapId = 0;
    int chapter = 1;
    int killCount = 0;
    /**
     * Counted down by one every tick.
     */
    int messageTimer = 0;
    String[] pendingMessages = null;
    boolean repaintNeeded = false;

    Image fontSmall = GraphicsUtil.loadPicture("/ui/font_s.png");
    Image fontMedium = GraphicsUtil.loadPicture("/ui/font_m.png");
    Image fontLarge = GraphicsUtil.loadPicture("/ui/font_l.png");
    Image fontOutline = GraphicsUtil.loadPicture("/ui/font_o.png");
    /**
     * 0 panel background, 1 description strip, 2 footer.
     */
    Image[] panelImages = loadImages("/ui/panel", 3);
    /**
     * 0 corner, 1 horizontal edge, 2 vertical edge.
     */
    Image[] frameImages = loadImages("/ui/frame", 3);
    Image[] barImages = { null, GraphicsUtil.loadPicture("/ui/bar.png") };
    Image[] treasureImages = loadImages("/map/", 7);
    Image arrowImage = GraphicsUtil.loadPicture("/ui/arrow.png");
    Image goldIcon = GraphicsUtil.loadPicture("/ui/gold.png");
    Image iconLeft = GraphicsUtil.loadPicture("/ui/left.png");
    Image iconRight = GraphicsUtil.loadPicture("/ui/right.png");
    Image cursorImage = GraphicsUtil.loadPicture("/ui/cursor.png");
    Image plusImage = GraphicsUtil.loadPicture("/ui/plus.png");
    /**
     * In IntroScreen.drawIntro's order: soft key, main piece, title, background, second piece,
     * third piece, flash, flash alternate, right piece, left piece.
     */
    private Image[] introImages = loadImages("/intro/", 10);

    int screen = SCREEN_INTRO;
    int menuIndex = 0;
    InventoryScreen inventory;
    ShopScreen shop;
    WeaponUpgradeScreen upgrade;
    SeaBattleScreen seaBattle;
    /**
     * Shown over the game screen until it is dismissed.
     */
    String message;
    private int boxCount;
    private int boxIndex = 0;
    private int taskIndex = 0;
    private int tickCount = 0;
    private boolean paused = false;
    private Thread thread;

    GameCanvas(iApp app) {
        setFullScreenMode(true);
        try {
            java.io.DataInputStream boxes = GraphicsUtil.openResourceStream("/box_data");
            this.boxCount = boxes.readByte();
            boxes.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Image[] loadImages(String prefix, int count) {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            images[i] = GraphicsUtil.loadPicture(prefix + i + ".png");
        }
        return images;
    }

    /**
     * The sprite file and image of a character.
     */
    static String[] getViewOrigin(int characterId) {
        return heroSprites[characterId];
    }

    public void run() {
        while (true) {
            if (!this.paused) {
                update();
                repaint();
                serviceRepaints();
            }
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void showNotify() {
        this.paused = false;
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    protected void hideNotify() {
        this.paused = true;
    }

    /**
     * One tick: the current screen reads the keys, then every key flag is cleared.
     */
    void update() {
        this.tickCount++;
        if (this.messageTimer > 0) {
            this.messageTimer--;
        }
        repeatCount = keyHeld ? repeatCount + 1 : 0;
        switch (this.screen) {
        case SCREEN_INTRO:
            if (IntroScreen.soundPromptShown && (keyOk || keyBack)) {
                IntroScreen.soundPromptShown = false;
            } else if (IntroScreen.frame > 80) {
                switchScreen(SCREEN_GAME);
            }
            break;
        case SCREEN_GAME:
            updateGameScreen();
            break;
        case SCREEN_INVENTORY:
            this.inventory.update();
            break;
        case SCREEN_SHOP:
            this.shop.update();
            if (selectReset == 1) {
                switchScreen(SCREEN_GAME);
            }
            break;
        case SCREEN_UPGRADE:
            this.upgrade.update();
            if (screenState == 1) {
                switchScreen(SCREEN_GAME);
            }
            break;
        case SCREEN_SEA:
            if (pauseTicks == 0) {
                this.seaBattle.update();
            } else if (--pauseTicks == 0) {
                switchScreen(SCREEN_GAME);
            }
            break;
        }
        clearKeys();
    }

    private void updateGameScreen() {
        if (this.message != null) {
            if (keySelect || keyOk) {
                this.message = null;
            }
        } else if (keyUp) {
            this.menuIndex = (this.menuIndex + partNames.length - 1) % partNames.length;
        } else if (keyDown) {
            this.menuIndex = (this.menuIndex + 1) % partNames.length;
        } else if (keyOk) {
            openPart(0);
        } else if (keySelect) {
            openPart(this.menuIndex);
        }
    }

    private void openPart(int part) {
        switch (part) {
        case 0:
            this.inventory = new InventoryScreen(this);
            this.screen = SCREEN_INVENTORY;
            break;
        case 1:
        case 2:
        case 3:
            this.shop = new ShopScreen(this, this.frameImages, null, part - 1);
            this.screen = SCREEN_SHOP;
            break;
        case 4:
            this.upgrade = new WeaponUpgradeScreen(this, this.frameImages, null);
            this.screen = SCREEN_UPGRADE;
            break;
        case 5:
            int piece = 0;
            while (piece < treasureMaps.length && this.player.treasureFound[piece]) {
                piece++;
            }
            this.mapId = piece < treasureMaps.length ? treasureMaps[piece] : 0;
            this.seaBattle = new SeaBattleScreen(this, true);
            this.seaBattle.loadImages();
            this.seaBattle.loadSprites();
            this.screen = SCREEN_SEA;
            break;
        case 6:
            openBox();
            break;
        case 7:
            new TaskCartoon(this.taskIndex, 0, this.taskIndex + 1);
            this.message = GameTexts.dialogueLines[this.taskIndex][0] + "\n" + GameTexts.dialogueLines[this.taskIndex][1];
            this.taskIndex = (this.taskIndex + 1) % GameTexts.dialogueLines.length;
            break;
        }
    }

    /**
     * Opens the next box of /box_data and gives its rewards to the player.
     */
    private void openBox() {
        BoxLoot box = new BoxLoot(this.boxIndex);
        this.boxIndex = (this.boxIndex + 1) % this.boxCount;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < box.rewards.length; i++) {
            int[] reward = box.rewards[i];
            if (reward[0] == 1) {
                this.player.gold += reward[1] * reward[2];
            } else if (reward[0] == 2) {
                this.player.equipments.addItem(reward[1], reward[2]);
            } else if (reward[0] == 3) {
                this.player.equipments.addEquipment(reward[1], 0, reward[2]);
            } else if (reward[0] == 4) {
                this.player.stones += reward[2];
            }
            if (box.rewardTexts[i] != null) {
                text.append(box.rewardTexts[i]).append('\n');
            }
        }
        this.message = text.toString().trim();
    }

    /**
     * Leaves the current part, releasing it, and shows screen id.
     */
    void switchScreen(int id) {
        this.screen = id;
        this.inventory = null;
        if (this.shop != null) {
            this.shop.release();
            this.shop = null;
            selectReset = 0;
        }
        if (this.upgrade != null) {
            this.upgrade.release();
            this.upgrade = null;
            screenState = 0;
        }
        if (this.seaBattle != null) {
            this.seaBattle.releaseImages();
            this.seaBattle.releaseSprites();
            this.seaBattle = null;
            pauseTicks = 0;
        }
    }

    protected void paint(Graphics g) {
        GraphicsUtil.resetClip(g);
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        switch (this.screen) {
        case SCREEN_INTRO:
            IntroScreen.drawIntro(g, this.introImages[0], this.introImages[1], this.introImages[2], this.introImages[3], this.introImages[4],
                    this.introImages[5], this.introImages[6], this.introImages[7], this.introImages[8], this.introImages[9], 0, 0);
            break;
        case SCREEN_GAME:
            paintGameScreen(g);
            break;
        case SCREEN_INVENTORY:
            this.inventory.draw(g);
            break;
        case SCREEN_SHOP:
            this.shop.paint(g);
            break;
        case SCREEN_UPGRADE:
            this.upgrade.paint(g);
            break;
        case SCREEN_SEA:
            this.seaBattle.paint(g);
            break;
        }
    }

    private void paintGameScreen(Graphics g) {
        int height = 25 * partNames.length + 20;
        int top = 160 - height / 2;
        drawPanel(g, this.panelImages[0], 45, top, 150, height);
        drawPanel(g, this.frameImages, 45, top, 150, height);
        for (int i = 0; i < partNames.length; i++) {
            if (i == this.menuIndex) {
                GraphicsUtil.drawButton(g, 70, top + 10 + i * 25, 100, 25, 0x395162, 0x395162, 0xAEB79D, 0x395162);
                GraphicsUtil.drawText(g, partNames[i], 120, top + 15 + i * 25, 0x732712, 0xFFFFFF, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(0);
                g.drawString(partNames[i], 120, top + 15 + i * 25, Graphics.TOP | Graphics.HCENTER);
            }
        }
        if (this.message != null) {
            drawMessage(g, this.panelImages[0], this.frameImages, this.message);
        }
    }

    protected void keyPressed(int keyCode) {
        keyAny = true;
        keyHeld = true;
        switch (keyCode) {
        case KEY_NUM1:
            keyNum1 = keyPrevTab = true;
            return;
        case KEY_NUM2:
            keyNum2 = keyUp = true;
            return;
        case KEY_NUM3:
            keyNum3 = keyNextTab = true;
            return;
        case KEY_NUM4:
            keyNum4 = keyLeft = true;
            return;
        case KEY_NUM5:
            keyNum5 = keySelect = true;
            return;
        case KEY_NUM6:
            keyNum6 = keyRight = true;
            return;
        case KEY_NUM7:
            keyNum7 = true;
            return;
        case KEY_NUM8:
            keyNum8 = keyDown = true;
            return;
        case KEY_NUM9:
            keyNum9 = true;
            return;
        case SOFT_LEFT:
            keyOk = true;
            return;
        case SOFT_RIGHT:
            keyBack = true;
            return;
        }
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (action == UP) {
            keyUp = true;
        } else if (action == DOWN) {
            keyDown = true;
        } else if (action == LEFT) {
            keyLeft = true;
        } else if (action == RIGHT) {
            keyRight = true;
        } else if (action == FIRE) {
            keySelect = true;
        }
    }

    protected void keyReleased(int keyCode) {
        keyHeld = false;
    }

    static void clearKeys() {
        keyUp = keyDown = keyLeft = keyRight = keySelect = keyOk = keyBack = keyPrevTab = keyNextTab = keyAny = false;
        keyNum1 = keyNum2 = keyNum3 = keyNum4 = keyNum5 = keyNum6 = keyNum7 = keyNum8 = keyNum9 = false;
    }

    /**
     * Tiles image over the box.
     */
    static void drawPanel(Graphics g, Image image, int x, int y, int width, int height) {
        int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
        g.clipRect(x, y, width, height);
        for (int tileY = y; tileY < y + height; tileY += image.getHeight()) {
            for (int tileX = x; tileX < x + width; tileX += image.getWidth()) {
                g.drawImage(image, tileX, tileY, 0);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Frames the box: frame[0] in the corners, frame[1] along the top and bottom, frame[2] along
     * the sides.
     */
    static void drawPanel(Graphics g, Image[] frame, int x, int y, int width, int height) {
        int edge = frame[0].getWidth();
        drawPanel(g, frame[1], x, y, width, frame[1].getHeight());
        drawPanel(g, frame[1], x, y + height - frame[1].getHeight(), width, frame[1].getHeight());
        drawPanel(g, frame[2], x, y, frame[2].getWidth(), height);
        drawPanel(g, frame[2], x + width - frame[2].getWidth(), y, frame[2].getWidth(), height);
        GraphicsUtil.drawAnchoredImage(g, frame[0], (byte) 0, x, y);
        GraphicsUtil.drawAnchoredImage(g, frame[0], (byte) 2, x + width - edge, y);
        GraphicsUtil.drawAnchoredImage(g, frame[0], (byte) 1, x, y + height - frame[0].getHeight());
        GraphicsUtil.drawAnchoredImage(g, frame[0], (byte) 3, x + width - edge, y + height - frame[0].getHeight());
    }

    /**
     * A vertical bar with a thumb at index out of count positions; with one position or fewer the
     * thumb stays at the top.
     */
    static void drawScrollBar(Graphics g, int index, int count, int x, int y, int width, int height) {
        int thumb = width * 2;
        g.setColor(0x806040);
        g.drawRect(x, y, width - 1, height - 1);
        int thumbY = count > 1 ? (height - thumb) * index / (count - 1) : 0;
        g.setColor(0x395162);
        g.fillRect(x, y + thumbY, width, thumb);
    }

    /**
     * The icon, then text, clipped to width.
     */
    void drawText(Graphics g, Image icon, String text, int x, int y, int width, boolean selected) {
        if (icon != null) {
            g.drawImage(icon, x, y, 0);
            x += icon.getWidth();
        }
        g.clipRect(x, y, width, font.getHeight());
        g.drawString(text, x, y, 0);
        GraphicsUtil.resetClip(g);
    }

    /**
     * A row: left at x and right aligned to x + width.
     */
    void drawItemRow(Graphics g, Image icon, String left, String right, int x, int y, int width, boolean selected) {
        drawText(g, icon, left, x, y, width, selected);
        g.drawString(right, x + width, y, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Text wrapped to width inside a box of width x height; when it needs more lines than the box
     * holds, the box shows them a page at a time, turning every 30 ticks.
     */
    void drawWrappedText(Graphics g, int color, String text, int x, int y, int width, int height) {
        String[] lines = GraphicsUtil.wrapText(text, width);
        int shown = Math.max(1, height / font.getHeight());
        int pages = (lines.length + shown - 1) / shown;
        int first = this.tickCount / 30 % pages * shown;
        g.setColor(color);
        g.clipRect(x, y, width, height);
        for (int i = first; i < first + shown && i < lines.length; i++) {
            g.drawString(lines[i], x, y + (i - first) * font.getHeight(), 0);
        }
        GraphicsUtil.resetClip(g);
    }

    /**
     * A box in the middle of the screen with the text wrapped inside it.
     */
    void drawMessage(Graphics g, Image background, Image[] frame, String text) {
        String[] lines = GraphicsUtil.wrapText(text, 180);
        int height = lines.length * font.getHeight() + 20;
        int top = 160 - height / 2;
        drawPanel(g, background, 20, top, 200, height);
        drawPanel(g, frame, 20, top, 200, height);
        g.setColor(0);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 120, top + 10 + i * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * image tiled along a row width pixels wide.
     */
    void drawGauge(Graphics g, Image image, int x, int y, int width) {
        drawPanel(g, image, x, y, width, image.getHeight());
    }
}
