/*
 * Runs a seven-page party menu over the state in GameCanvas.player: draw(Graphics) renders it and
 * update() reads the static GameCanvas key flags. The constructor reads the chapter's task text
 * and sets eight achievement flags. It then loads the UI sprite sheet into the static uiSprites
 * and caches the frame layouts later used to place text. While inMenu is true, update() cycles
 * page through 0..6 and select enters that page; back from a page sets inMenu again, and back from
 * the page list switches to the game screen. Pages share index fields (charIndex, selectedIndex,
 * offsetTable, subIndex, slotIndex) and visibility flags that update() writes and draw() reads,
 * and most per-character calls take an id obtained as partyIds[charIndex].
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 人物、装备、技能、背包、队伍、宝图等菜单界面
public final class InventoryScreen {
    // 按钮文字
    private static final String[] buttonText = new String[] {
        "武器强化",
        "退出商店"
    };
    // 界面宽度
    private int panelWidth = 176;
    // 界面高度
    private int panelHeight = 208;
    // 用以调整文字宽度
    private int textWidth = 130;
    private int[] initialOffsets = new int[] { 0, 0 };
    /**
     * The owning canvas; player data, fonts, images, the shared draw helpers and screen switching
     * are all reached through it.
     */
    private GameCanvas game;
    // 菜单页
    private int page = 0;
    // 是否处于菜单界面
    private boolean inMenu = true;
    // 界面位移动画
    private int animOffset = 0;
    /**
     * A position in player.partyIds, not a character id: each page converts it with
     * partyIds[charIndex] before calling per-character methods, and the tab keys wrap it over
     * 0..partyIds.length - 1.
     */
    private int charIndex = 0;
    /**
     * Sub-view selector whose meaning depends on the page: on page 3 it chooses the bag list (0
     * equipment, 1 consumables, 2 the equipments.weapons list), on page 4 the text branch, and on
     * page 1 slot browsing runs only while it is 0.
     */
    private int subIndex = 0;
    /**
     * Equipment slot on page 1, wrapping over 0..4 and indexing the second dimension of
     * gemEquipment; the strengthen option accepts slot 0 only, and a bag pick remembers the slot
     * in subIndexSaved to check the item category.
     */
    private int slotIndex = 0;
    /**
     * First visible row of whatever list the current page scrolls; the entry acted on or described
     * is selectedIndex + offsetTable, and most selection changes reset both to 0.
     */
    private int offsetTable = 0;
    /**
     * Row of the highlight inside the visible window, which holds five rows in the bag and text
     * lists and four in the skill list.
     */
    private int selectedIndex = 0;
    /**
     * On page 3, true while left/right choose a bag category and false while up/down browse the
     * chosen list; it also hides the list highlight, scrollbar and description in
     * drawBagPageItems.
     */
    private boolean showWeaponBox = false;
    /**
     * Message box flag: while true, update() only waits for select or ok to clear it together with
     * message, and draw() paints message over the page.
     */
    private boolean showItemBox = false;
    /**
     * On page 3, marks the second step after a list pick: the stat preview for equipment or the
     * target panel for consumables, where select applies the item.
     */
    private boolean showButtonMenu = false;
    /**
     * Action popup over a bag list; its first option leads to showButtonMenu and its second sells
     * the highlighted entry.
     */
    private boolean showPopupMenu = false;
    /**
     * Option under the cursor in the popup; the equipment and consumable popups wrap it over 0..1,
     * the third list over buttonLabels.length.
     */
    private int popupSelectIndex = 0;
    // 按钮名，根据界面变化
    private String[] buttonLabels = null;
    // 任务说明文字
    private String[] taskLines = null;
    // 消息
    private String message;
    private int[] frameMargins = new int[] { 31, 26, 32, 25 };
    /**
     * Set once in the constructor from kill count, gold and lead level; nothing later in this
     * class updates them.
     */
    private boolean[] achievementFlags = new boolean[] { false, false, false, false, false, false, false, false };
    /**
     * Static, so every constructor call replaces the sheet that the draw code of any instance
     * reads through it.
     */
    static DataHandle uiSprites;
    /**
     * Anchor point where every full-screen sprite entry is drawn; the offsetX/offsetY of the
     * cached frames are added to it to place text and highlights.
     */
    private int originX;
    private int originY;

    // 菜单资源
    private FramePart[] mainFrameParts;
    /**
     * Each array below caches getFrames() of one sprite entry and only supplies rectangles
     * (offsetX, offsetY, width, height) for text and marks drawn over that entry or its
     * per-character variants.
     */
    private FramePart[] bagPanelParts;
    private FramePart[] detailParts;
    private FramePart[] strengthenParts;
    private FramePart[] skillParts;
    private FramePart[] bagListParts;
    private FramePart[] equipParts;
    private FramePart[] itemParts;
    private FramePart[] statParts;
    private FramePart[] mineParts;

    /**
     * Three-option menu over the highlighted slot on page 1: slotMenuIndex 0 picks an item from
     * the bag, 1 opens strengthening, 2 unequips.
     */
    private boolean slotMenuVisible = false;
    /**
     * True while the strengthen panel covers page 1; update() then handles only the phase held in
     * strengthenIndex and ignores slot and tab keys.
     */
    private boolean strengthenMenuVisible = false;
    /**
     * Wraps over 0..2 and selects sprite entry 12 + slotMenuIndex as the highlighted option.
     */
    private int slotMenuIndex = 0;
    // 从装备页进入背包选择装备
    private boolean pickingEquipment = false;
    /**
     * Hold charIndex and slotIndex while pickingEquipment sends the player to page 3. This lets
     * the chosen item be checked against the slot and equipped onto the same member, and the exits
     * back to page 1 restore charIndex from here.
     */
    private int charIndexSaved = 0;
    private int subIndexSaved = 0;
    private int strengthenCursor = 0;
    private int strengthenScroll = 0;
    // 说明文字滚动位置
    private int descScrollOffset = 0;
    private int strengthenTick = 0;
    // 强化界面阶段：0 列表，1 确认，2 结果
    private int strengthenIndex = 0;
    /**
     * Result code shown while strengthenIndex is 2; update() sets it together with phase 2, and
     * drawStrengthenPanel uses it to index its result texts.
     */
    private int strengthenResult = 0;
    /**
     * Percent chosen from the weapon's enhance level when the strengthen panel opens; the roll
     * succeeds with chance baseSuccessRate + extraSuccessRate out of 100.
     */
    private int baseSuccessRate = 0;
    /**
     * Extra percent bought with left/right in phase 1; each point adds 100 to the fee base, and
     * the right key caps it at 100 - baseSuccessRate.
     */
    private int extraSuccessRate = 0;
    /**
     * Wrapped description lines of weapons[0]; both marquees join them back into one string before
     * scrolling.
     */
    private String[] anotherLabels = null;
    /**
     * One-element array holding the slot 0 equipment of the current member while the strengthen
     * panel is open; the strengthen checks and drawStrengthenProgress read weapons[0].
     */
    private Equipment[] weapons = null;
    // 列表位置
    private int listX;
    private int listY;
    private int rowHeight;
    private int originY1;

    /**
     * Expects game.player, game.chapter and game.killCount to be ready, since the task text and
     * achievement flags are computed here once rather than on each draw.
     */
    InventoryScreen(GameCanvas game) {
        this.listX = 20;
        this.listY = 30;
        this.rowHeight = 24;
        this.originY1 = 80;
        this.game = game;
        this.animOffset = 0;
        this.offsetTable = 0;
        this.selectedIndex = 0;
        this.subIndex = 0;
        this.inMenu = true;
        this.showButtonMenu = false;

        // Reads entry chapter - 1 of the say file and wraps it to panelWidth - 32 = 144 pixels.
        // The println indexes taskLines[0], so a null or empty result also lands in the catch,
        // which leaves one empty line; page 4 can therefore measure taskLines without a null
        // check.
        try {
            this.taskLines = GraphicsUtil.wrapText(GraphicsUtil.readSay("/say/127.say", this.game.chapter - 1), this.panelWidth - 32);
            System.out.println("mainTask " + this.taskLines[0]);
        } catch (Exception e) {
            this.taskLines = new String[1];
            this.taskLines[0] = "";
        }

        new ViewPort(GameCanvas.getViewOrigin(0)[0], GameCanvas.getViewOrigin(0)[1]);
        GameData.getPetInfo(0);
        // Kill thresholds are tested independently, so 120 kills sets flags 0, 1 and 2 and leaves
        // flag 3 clear.
        if(this.game.killCount >= 20){
            this.achievementFlags[0] = true;
        }

        if(this.game.killCount >= 50){
            this.achievementFlags[1] = true;
        }

        if(this.game.killCount >= 100){
            this.achievementFlags[2] = true;
        }

        if(this.game.killCount >= 180){
            this.achievementFlags[3] = true;
        }

        // Flag 4 needs at least 2000 gold at the moment the screen is built.
        if(this.game.player.gold >= 2000){
            this.achievementFlags[4] = true;
        }

        // Level tests are strict and read the level of character id 0: level 21 sets flag 5, level
        // 20 does not, and level 41 sets flags 5, 6 and 7.
        if(this.game.player.getLevel(0) > 20){
            this.achievementFlags[5] = true;
        }

        if(this.game.player.getLevel(0) > 30){
            this.achievementFlags[6] = true;
        }

        if(this.game.player.getLevel(0) > 40){
            this.achievementFlags[7] = true;
        }

        // Entry numbers pair with the draw code: 0..2 page list, 3 + id stats, 7 + id slots,
        // 11..14 slot menu, 15 strengthen, 16 + id skills, 21..30 bag, tabs and popups, 31 text,
        // 32 + id roster, 36/37 roster marks, 38 treasure, 63 + id and 67 + id confirm panels.
        uiSprites = new DataHandle("/sprite/UI_1");
        this.originX = 120;
        this.originY = 160;
        // Text drawn over a per-member variant is placed with the frames cached from the base
        // entry, so every variant of a page is laid out by that one array.
        this.mainFrameParts = uiSprites.getEntry(0).getFrames();
        this.bagPanelParts = uiSprites.getEntry(3).getFrames();
        this.detailParts = uiSprites.getEntry(7).getFrames();
        this.strengthenParts = uiSprites.getEntry(15).getFrames();
        this.skillParts = uiSprites.getEntry(16).getFrames();
        this.bagListParts = uiSprites.getEntry(21).getFrames();
        this.equipParts = uiSprites.getEntry(63).getFrames();
        this.itemParts = uiSprites.getEntry(67).getFrames();
        this.statParts = uiSprites.getEntry(31).getFrames();
        this.mineParts = uiSprites.getEntry(38).getFrames();
    }

    /**
     * Paints one frame from the current state, only changing it where drawBagPageItems sends an
     * emptied list back to category mode and the marquee offsets advance. In the page list it
     * draws the backdrop, the highlight at mainFrameParts[page], then entry 1 above both, and
     * returns.
     */
    public final void draw(Graphics g) {
        if (this.inMenu) {
            uiSprites.getEntry(0).draw(g, this.originX, this.originY);
            uiSprites.getEntry(2).draw(g, this.originX + this.mainFrameParts[this.page].offsetX, this.originY + this.mainFrameParts[this.page].offsetY);
            uiSprites.getEntry(1).draw(g, this.originX, this.originY);
            return;
        }

        switch (this.page) {
        case 0:
            // The background adds the character id to entry 3 to pick a per-member variant; values
            // go into bagPanelParts frames 0..8, with level and gold nudged down a few pixels.
            uiSprites.getEntry(3 + this.game.player.partyIds[this.charIndex]).draw(g, this.originX, this.originY);
            GraphicsUtil.drawStringAt(g, this.game.player.getLevel(this.game.player.partyIds[this.charIndex])+"", this.game.fontSmall, this.originX + this.bagPanelParts[7].offsetX, this.originY + this.bagPanelParts[7].offsetY + 4);
            GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, this.originX + this.bagPanelParts[8].offsetX, this.originY + this.bagPanelParts[8].offsetY + 2);
            GraphicsUtil.drawStringAt(g, this.game.player.getHp(this.game.player.partyIds[this.charIndex]) + "/" + this.game.player.getMaxHp(this.game.player.partyIds[this.charIndex]), this.game.fontLarge, this.originX + this.bagPanelParts[0].offsetX, this.originY + this.bagPanelParts[0].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.getMp(this.game.player.partyIds[this.charIndex]) + "/" + this.game.player.getMaxMp(this.game.player.partyIds[this.charIndex]), this.game.fontMedium, this.originX + this.bagPanelParts[1].offsetX, this.originY + this.bagPanelParts[1].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.getExp(this.game.player.partyIds[this.charIndex]) + "/" + this.game.player.getNextExp(this.game.player.partyIds[this.charIndex]), this.game.fontSmall, this.originX + this.bagPanelParts[2].offsetX, this.originY + this.bagPanelParts[2].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.getAttack(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.bagPanelParts[3].offsetX, this.originY + this.bagPanelParts[3].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.getDefense(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.bagPanelParts[4].offsetX, this.originY + this.bagPanelParts[4].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.getCrit(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.bagPanelParts[5].offsetX, this.originY + this.bagPanelParts[5].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.computeCrit(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.bagPanelParts[6].offsetX, this.originY + this.bagPanelParts[6].offsetY);
            // findSlotOf returns -1 for a member not in battleUnitIds; entry 36 is drawn for a
            // roster member and 37 otherwise, both at bagPanelParts[9].
            if (this.findSlotOf(this.game.player.partyIds[this.charIndex]) != -1) {
                uiSprites.getEntry(36).draw(g, this.originX + this.bagPanelParts[9].offsetX, this.originY + this.bagPanelParts[9].offsetY);
            } else {
                uiSprites.getEntry(37).draw(g, this.originX + this.bagPanelParts[9].offsetX, this.originY + this.bagPanelParts[9].offsetY);
            }

            // Outlined hint: the text is drawn at one-pixel offsets left, right, up and down in
            // one color, then in the center in another; anchor 17 is Graphics.HCENTER |
            // Graphics.TOP, so x 120 is the middle of the text.
            g.setColor(255);
            g.drawString("1、3键切换人物", 119, 10, 17);
            g.drawString("1、3键切换人物", 121, 10, 17);
            g.drawString("1、3键切换人物", 120, 9, 17);
            g.drawString("1、3键切换人物", 120, 11, 17);
            g.setColor(16777215);
            g.drawString("1、3键切换人物", 120, 10, 17);
            break;
        case 1:
            drawBagPage(g);
            break;
        case 2:
            drawSkillPage(g);
            break;
        case 3:
            this.drawBagPageItems(g);
            break;
        case 4:
            this.drawTextPage(g);
            break;
        case 5:
            // Page 5 repeats the page 0 layout over entry 32 + id, so both pages place their
            // values with the bagPanelParts frames; only the select key in update() differs
            // between them.
            uiSprites.getEntry(32 + this.game.player.partyIds[this.charIndex]).draw(g, this.originX, this.originY);
            GraphicsUtil.drawStringAt(g, this.game.player.getLevel(this.game.player.partyIds[this.charIndex])+"", this.game.fontSmall, this.originX + this.bagPanelParts[7].offsetX, this.originY + this.bagPanelParts[7].offsetY + 4);
            GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, this.originX + this.bagPanelParts[8].offsetX, this.originY + this.bagPanelParts[8].offsetY + 2);
            GraphicsUtil.drawStringAt(g, this.game.player.getHp(this.game.player.partyIds[this.charIndex]) + "/" + this.game.player.getMaxHp(this.game.player.partyIds[this.charIndex]), this.game.fontLarge, this.originX + this.bagPanelParts[0].offsetX, this.originY + this.bagPanelParts[0].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.getMp(this.game.player.partyIds[this.charIndex]) + "/" + this.game.player.getMaxMp(this.game.player.partyIds[this.charIndex]), this.game.fontMedium, this.originX + this.bagPanelParts[1].offsetX, this.originY + this.bagPanelParts[1].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.getExp(this.game.player.partyIds[this.charIndex]) + "/" + this.game.player.getNextExp(this.game.player.partyIds[this.charIndex]), this.game.fontSmall, this.originX + this.bagPanelParts[2].offsetX, this.originY + this.bagPanelParts[2].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.getAttack(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.bagPanelParts[3].offsetX, this.originY + this.bagPanelParts[3].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.getDefense(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.bagPanelParts[4].offsetX, this.originY + this.bagPanelParts[4].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.getCrit(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.bagPanelParts[5].offsetX, this.originY + this.bagPanelParts[5].offsetY);
            GraphicsUtil.drawStringAt(g, this.game.player.computeCrit(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.bagPanelParts[6].offsetX, this.originY + this.bagPanelParts[6].offsetY);
            if (this.findSlotOf(this.game.player.partyIds[this.charIndex]) != -1) {
                uiSprites.getEntry(36).draw(g, this.originX + this.bagPanelParts[9].offsetX, this.originY + this.bagPanelParts[9].offsetY);
            } else {
                uiSprites.getEntry(37).draw(g, this.originX + this.bagPanelParts[9].offsetX, this.originY + this.bagPanelParts[9].offsetY);
            }

            g.setColor(255);
            g.drawString("1、3键切换人物", 119, 10, 17);
            g.drawString("1、3键切换人物", 121, 10, 17);
            g.drawString("1、3键切换人物", 120, 9, 17);
            g.drawString("1、3键切换人物", 120, 11, 17);
            g.setColor(16777215);
            g.drawString("1、3键切换人物", 120, 10, 17);
            break;
        case 6:
            // Treasure view: gold in mineParts[0], found pieces relative to mineParts[2], and a
            // hint with the shovel count in mineParts[1].
            uiSprites.getEntry(38).draw(g, this.originX, this.originY);
            GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, this.originX + this.mineParts[0].offsetX, this.originY + this.mineParts[0].offsetY);
            int boxX = this.originX + this.mineParts[2].offsetX;
            int boxY = this.originY + this.mineParts[2].offsetY;
            // resetClip clears any clip left by an earlier draw before the images go down.
            GraphicsUtil.resetClip(g);
            // The top row runs left to right from the corner of mineParts[2]. Each offset adds the
            // widths of the earlier images whether or not those were found, so a missing piece
            // leaves its gap and treasureImages 0 and 1 must exist even before they are found.
            if (this.game.player.treasureFound[0]) {
                g.drawImage(this.game.treasureImages[0], boxX, boxY, 0);
            }

            if (this.game.player.treasureFound[1]) {
                g.drawImage(this.game.treasureImages[1], boxX + this.game.treasureImages[0].getWidth(), boxY, 0);
            }

            if (this.game.player.treasureFound[2]) {
                g.drawImage(this.game.treasureImages[2], boxX + this.game.treasureImages[0].getWidth() + this.game.treasureImages[1].getWidth(), boxY, 0);
            }

            // The bottom row hangs off (boxX + 150, boxY + 112) with anchor 40 (RIGHT | BOTTOM)
            // and steps left by the widths of pieces 3 and 4; piece 6 uses anchor 36 (LEFT |
            // BOTTOM) at boxX, so the row fills in from both ends.
            if (this.game.player.treasureFound[3]) {
                g.drawImage(this.game.treasureImages[3], boxX + 150, boxY + 112, 40);
            }

            if (this.game.player.treasureFound[4]) {
                g.drawImage(this.game.treasureImages[4], boxX + 150 - this.game.treasureImages[3].getWidth(), boxY + 112, 40);
            }

            if (this.game.player.treasureFound[5]) {
                g.drawImage(this.game.treasureImages[5], boxX + 150 - this.game.treasureImages[3].getWidth() - this.game.treasureImages[4].getWidth(), boxY + 112, 40);
            }

            if (this.game.player.treasureFound[6]) {
                g.drawImage(this.game.treasureImages[6], boxX, boxY + 112, 36);
            }

            // The hint embeds the current ironPicks count and is wrapped into the width of
            // mineParts[1].
            this.game.drawWrappedText(g, 0, "按7键挖宝，一次耗费一个铲子，有铁铲" + this.game.player.ironPicks + "个。（与宝图描绘地点相同才能挖到宝物）", this.originX + this.mineParts[1].offsetX + 6, this.originY + this.mineParts[1].offsetY, this.mineParts[1].width, 24);
            break;
        default:
            break;
        }

        // Drawn after the page switch so the message box sits over any page; the page list never
        // shows it because that branch returns earlier.
        if (this.showItemBox) {
            this.game.drawMessage(g, this.game.panelImages[0], this.game.frameImages, this.message);
        }

    }

    /**
     * Handles input once per call with a fixed priority: the page list first, then a pending
     * message box, then the current page. Most branches that act on a key call
     * GameCanvas.clearKeys before changing state.
     */
    public final void update() {
        if (this.inMenu) {
            // Advances the page-list animation offset, stopping once it reaches 90 or more.
            if (this.animOffset < 90) {
                this.animOffset += 8;
            }

            // Up and down wrap page: up from 0 goes to 6, down from 6 goes to 0.
            if (GameCanvas.keyUp) {
                GameCanvas.clearKeys();
                --this.page;
                if (this.page < 0) {
                    this.page = 6;
                }
            } else if (GameCanvas.keyDown) {
                GameCanvas.clearKeys();
                ++this.page;
                if (this.page > 6) {
                    this.page = 0;
                }
            } else if (GameCanvas.keySelect) {
                GameCanvas.clearKeys();
                this.subIndex = 0;
                this.charIndex = 0;
                this.slotIndex = 0;
                switch (this.page) {
                case 1:
                    this.game.player.selectEquipSlot(this.slotIndex, this.game.player.partyIds[this.charIndex]);
                    break;
                case 3:
                    this.showWeaponBox = true;
                }

                this.offsetTable = 0;
                this.selectedIndex = 0;
                this.subIndex = 0;
                this.inMenu = false;
                this.showButtonMenu = false;
            } else if (GameCanvas.keyBack) {
                GameCanvas.clearKeys();
                this.game.switchScreen(GameCanvas.SCREEN_GAME);
            }
        } else if (this.showItemBox) {
            if (GameCanvas.keySelect || GameCanvas.keyOk) {
                GameCanvas.clearKeys();
                this.showItemBox = false;
                this.message = null;
            }
        } else {
            switch (this.page) {
            case 0:
                // Tab keys only move between members when the party has more than one; back
                // returns to the page list.
                if (this.game.player.partyIds.length > 1) {
                    if (GameCanvas.keyPrevTab) {
                        GameCanvas.clearKeys();
                        --this.charIndex;
                        if (this.charIndex < 0) {
                            this.charIndex = this.game.player.partyIds.length - 1;
                        }
                    } else if (GameCanvas.keyNextTab) {
                        GameCanvas.clearKeys();
                        ++this.charIndex;
                        if (this.charIndex > this.game.player.partyIds.length - 1) {
                            this.charIndex = 0;
                        }
                    }
                }

                if (GameCanvas.keyBack) {
                    GameCanvas.clearKeys();
                    this.inMenu = true;
                }
                break;
            case 1:
                // Strengthen panel input: phase 1 adjusts and confirms, phase 2 waits to close,
                // and other phases take no input here.
                if (this.strengthenMenuVisible) {
                    if (this.strengthenIndex == 1) {
                        if (GameCanvas.keyBack) {
                            GameCanvas.clearKeys();
                            this.strengthenMenuVisible = false;
                            this.extraSuccessRate = 0;
                        }

                        if (GameCanvas.keyLeft) {
                            // The extra rate never goes below 0, so the fee never drops under the
                            // plain price.
                            --this.extraSuccessRate;
                            if (this.extraSuccessRate <= 0) {
                                this.extraSuccessRate = 0;
                            }
                        }

                        // Right raises the extra rate by one and caps the sum at 100: with base 40
                        // the extra stops at 60.
                        if (GameCanvas.keyRight) {
                            ++this.extraSuccessRate;
                            if (this.extraSuccessRate + this.baseSuccessRate >= 100) {
                                this.extraSuccessRate = 100 - this.baseSuccessRate;
                            }
                        }

                        // Select checks in order: enhanceLevel below requiredLevel / 10, then gold
                        // for the fee, then at least one stone. Only when all pass are the gold
                        // and one stone taken and the roll made. Each refusal zeroes the extra
                        // rate and jumps to phase 2 with its own result code; for example,
                        // requiredLevel 45 allows enhance levels 0..3, and level 4 gives result 4.
                        if (GameCanvas.keySelect || GameCanvas.keyOk) {
                            GameCanvas.clearKeys();
                            if (this.weapons[0].enhanceLevel < this.weapons[0].requiredLevel / 10) {
                                // The fee is calcStrengthenBonus(price + extraSuccessRate * 100,
                                // enhanceLevel), so each extra percent of success adds 100 to the
                                // base before the level multiplier. For example, price 500, 2
                                // extra points and level 0 give 700 * 1 * 20 / 100 = 140 gold; at
                                // level 4 the same weapon costs 700 * 5 * 40 / 100 = 1400.
                                if (this.game.player.gold >= calcStrengthenBonus(this.weapons[0].price + this.extraSuccessRate*100, this.weapons[0].enhanceLevel)) {
                                    if (this.game.player.stones > 0) {
                                        this.game.player.gold -= calcStrengthenBonus(this.weapons[0].price + this.extraSuccessRate*100, this.weapons[0].enhanceLevel);
                                        --this.game.player.stones;
                                        // The roll uses the same total percent the panel shows;
                                        // gold and the stone are taken before it, so a failed roll
                                        // costs the same as a success. On success the slot is
                                        // cleared with equipItem(..., -1, -1) before
                                        // strengthenEquipment receives the old itemId and
                                        // enhanceLevel.
                                        if (GraphicsUtil.rollChance(this.baseSuccessRate + this.extraSuccessRate, 100)) {
                                            this.game.player.equipItem(this.game.player.partyIds[this.charIndex], this.slotIndex, -1, -1);
                                            this.game.player.equipments.strengthenEquipment(this.weapons[0].itemId, this.weapons[0].enhanceLevel);
                                            this.strengthenIndex = 2;
                                            this.strengthenResult = 0;
                                        } else {
                                            this.strengthenResult = 1;
                                            this.strengthenIndex = 2;
                                        }
                                    } else {
                                        this.strengthenResult = 3;
                                        this.extraSuccessRate = 0;
                                        this.strengthenIndex = 2;
                                    }
                                } else {
                                    this.strengthenResult = 2;
                                    this.extraSuccessRate = 0;
                                    this.strengthenIndex = 2;
                                }
                            } else {
                                this.strengthenResult = 4;
                                this.extraSuccessRate = 0;
                                this.strengthenIndex = 2;
                            }
                        }
                    } else if (this.strengthenIndex == 2
                            && (GameCanvas.keySelect || GameCanvas.keyOk)) {
                        GameCanvas.clearKeys();
                        this.strengthenMenuVisible = false;
                    }
                } else if (this.slotMenuVisible) {
                    if (GameCanvas.keyUp) {
                        GameCanvas.clearKeys();
                        this.slotMenuIndex = (this.slotMenuIndex - 1 + 3) % 3;
                    } else if (GameCanvas.keyDown) {
                        GameCanvas.clearKeys();
                        this.slotMenuIndex = (this.slotMenuIndex + 1 + 3) % 3;
                    } else if (GameCanvas.keySelect) {
                        GameCanvas.clearKeys();
                        switch (this.slotMenuIndex) {
                        // Bag pick: page 3 opens directly in equipment list mode with
                        // pickingEquipment set; slotMenuVisible stays true until one of the exits
                        // back to page 1 clears it.
                        case 0:
                            this.pickingEquipment = true;
                            this.showWeaponBox = false;
                            this.page = 3;
                            this.charIndexSaved = this.charIndex;
                            this.subIndexSaved = this.slotIndex;
                            break;
                        case 1:
                            // Refusals show a message and return with the slot menu still open
                            // underneath, so dismissing the box lands back on the same option.
                            if (this.slotIndex != 0) {
                                this.message = "只有武器可强化";
                                this.showItemBox = true;
                                return;
                            }

                            // Slot lookup goes through findRow on the character id; an itemId
                            // of -1 marks an empty slot.
                            if (this.game.player.gemEquipment[this.game.player.findRow(this.game.player.partyIds[this.charIndex])][this.slotIndex].itemId == -1) {
                                this.message = "没有装备武器";
                                this.showItemBox = true;
                                return;
                            }

                            // Order matters: loadWeaponForStrengthen fills weapons before its
                            // enhanceLevel is read below to pick the base rate.
                            this.strengthenMenuVisible = true;
                            this.strengthenCursor = 0;
                            this.strengthenScroll = 0;
                            this.strengthenTick = 0;
                            this.loadWeaponForStrengthen();
                            this.strengthenIndex = 1;
                            // Base rate by enhance level: 40 for 4 and below, 80 for 5, 70 for 6,
                            // 60 for 7 and above.
                            int level = this.weapons[0].enhanceLevel;
                            int rate = 0;
                            if (level <= 4) {
                                rate = 40;
                            } else if (level == 5) {
                                rate = 80;
                            } else if (level == 6) {
                                rate = 70;
                            } else if (level >= 7) {
                                rate = 60;
                            }

                            this.baseSuccessRate = rate;
                            this.anotherLabels = GraphicsUtil.wrapText(this.weapons[0].description, 100);
                            break;
                        // Unequip passes -1 ids, re-runs selectEquipSlot for the same slot and
                        // member, shows the success message without any further test, and closes
                        // the slot menu.
                        case 2:
                            this.game.player.equipItem(this.game.player.partyIds[this.charIndex], this.slotIndex, -1, -1);
                            this.game.player.selectEquipSlot(this.slotIndex, this.game.player.partyIds[this.charIndex]);
                            this.message = "卸下装备成功";
                            this.showItemBox = true;
                            this.slotMenuVisible = false;
                        }
                    } else if (GameCanvas.keyBack) {
                        GameCanvas.clearKeys();
                        this.slotMenuVisible = false;
                    }
                } else {
                    // Slot keys act only while subIndex is 0; each move wraps slotIndex over 0..4
                    // and re-runs selectEquipSlot for the new slot, and select opens the slot menu
                    // on its first option.
                    if (this.subIndex == 0) {
                        if (GameCanvas.keyUp) {
                            GameCanvas.clearKeys();
                            --this.slotIndex;
                            if (this.slotIndex < 0) {
                                this.slotIndex = 4;
                            }

                            this.game.player.selectEquipSlot(this.slotIndex, this.game.player.partyIds[this.charIndex]);
                            this.selectedIndex = 0;
                            this.offsetTable = 0;
                        } else if (GameCanvas.keyDown) {
                            GameCanvas.clearKeys();
                            ++this.slotIndex;
                            if (this.slotIndex > 4) {
                                this.slotIndex = 0;
                            }

                            this.game.player.selectEquipSlot(this.slotIndex, this.game.player.partyIds[this.charIndex]);
                            this.selectedIndex = 0;
                            this.offsetTable = 0;
                        } else if (GameCanvas.keySelect) {
                            GameCanvas.clearKeys();
                            this.slotMenuIndex = 0;
                            this.slotMenuVisible = true;
                        }
                    }

                    // The tab keys are a separate if after the slot keys; a member change resets
                    // the list window and re-runs selectEquipSlot for the same slot on the new
                    // member. Back returns to the page list.
                    if (GameCanvas.keyPrevTab) {
                        GameCanvas.clearKeys();
                        --this.charIndex;
                        if (this.charIndex < 0) {
                            this.charIndex = this.game.player.partyIds.length - 1;
                        }

                        this.selectedIndex = 0;
                        this.offsetTable = 0;
                        this.subIndex = 0;
                        this.game.player.selectEquipSlot(this.slotIndex, this.game.player.partyIds[this.charIndex]);
                    } else if (GameCanvas.keyNextTab) {
                        GameCanvas.clearKeys();
                        ++this.charIndex;
                        if (this.charIndex > this.game.player.partyIds.length - 1) {
                            this.charIndex = 0;
                        }

                        this.selectedIndex = 0;
                        this.offsetTable = 0;
                        this.subIndex = 0;
                        this.game.player.selectEquipSlot(this.slotIndex, this.game.player.partyIds[this.charIndex]);
                    } else if (GameCanvas.keyBack) {
                        GameCanvas.clearKeys();
                        this.inMenu = true;
                    }
                }
                break;
            case 2:
                // Up moves the highlight first and scrolls only from the top row, clamping at the
                // first skill; every handled key on this page also zeroes GameCanvas.repeatCount.
                if (GameCanvas.keyUp) {
                    GameCanvas.clearKeys();
                    GameCanvas.repeatCount = 0;
                    if (this.selectedIndex != 0) {
                        --this.selectedIndex;
                        return;
                    }

                    if (this.offsetTable != 0) {
                        --this.offsetTable;
                        return;
                    }

                    this.selectedIndex = 0;
                } else if (GameCanvas.keyDown) {
                    GameCanvas.clearKeys();
                    GameCanvas.repeatCount = 0;
                    int visibleCount = 0;
                    if (this.game.player.slotStates[this.game.player.partyIds[this.charIndex]] != null) {
                        visibleCount = this.game.player.slotStates[this.game.player.partyIds[this.charIndex]].length > 4 ? 4
                                : this.game.player.slotStates[this.game.player.partyIds[this.charIndex]].length;
                    }

                    if (this.selectedIndex < visibleCount - 1) {
                        ++this.selectedIndex;
                    } else {
                        this.selectedIndex = visibleCount - 1;
                        if (this.game.player.slotStates[this.game.player.partyIds[this.charIndex]] == null) {
                            return;
                        }

                        if (this.selectedIndex + this.offsetTable < this.game.player.slotStates[this.game.player.partyIds[this.charIndex]].length - 1) {
                            ++this.offsetTable;
                        }
                    }
                } else if (!GameCanvas.keyOk && !GameCanvas.keySelect) {
                    if (GameCanvas.keyPrevTab) {
                        GameCanvas.clearKeys();
                        GameCanvas.repeatCount = 0;
                        --this.charIndex;
                        if (this.charIndex < 0) {
                            this.charIndex = this.game.player.partyIds.length - 1;
                        }

                        this.selectedIndex = 0;
                        this.offsetTable = 0;
                    } else if (GameCanvas.keyNextTab) {
                        GameCanvas.clearKeys();
                        GameCanvas.repeatCount = 0;
                        ++this.charIndex;
                        if (this.charIndex > this.game.player.partyIds.length - 1) {
                            this.charIndex = 0;
                        }

                        this.selectedIndex = 0;
                        this.offsetTable = 0;
                    } else if (GameCanvas.keyBack) {
                        GameCanvas.clearKeys();
                        GameCanvas.repeatCount = 0;
                        this.inMenu = true;
                    }
                } else {
                    GameCanvas.clearKeys();
                    GameCanvas.repeatCount = 0;
                    // Level -1 marks an unlearned entry. Learning needs one skill point and a
                    // character level of at least power + range * level; for an unlearned entry
                    // with power 10 and range 5 that is 10 + 5 * -1 = 5.
                    if (this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].level == -1) {
                        if (this.game.player.getSkillPoints(this.game.player.partyIds[this.charIndex]) <= 0) {
                            this.message = "潜能点不够";
                            this.showItemBox = true;
                            return;
                        }

                        if (this.game.player.getLevel(this.game.player.partyIds[this.charIndex]) < this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].power + this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].range * this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].level) {
                            this.message = "人物等级不够";
                            this.showItemBox = true;
                            return;
                        }

                        this.game.player.setSkillPoints(this.game.player.partyIds[this.charIndex], this.game.player.getSkillPoints(this.game.player.partyIds[this.charIndex]) - 1);
                        // Learning writes level 0 directly into slotItems, and refreshSlots then
                        // rebuilds the skill entries from those levels.
                        this.game.player.slotItems[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable] = 0;
                        this.game.player.refreshSlots(this.game.player.partyIds[this.charIndex]);
                    } else {
                        if (this.game.player.getSkillPoints(this.game.player.partyIds[this.charIndex]) <= 0) {
                            this.message = "潜能点不够";
                            this.showItemBox = true;
                            return;
                        }

                        if (this.game.player.getLevel(this.game.player.partyIds[this.charIndex]) < this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].power + this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].range * this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].level) {
                            this.message = "人物等级不够";
                            this.showItemBox = true;
                            return;
                        }

                        if (this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].level >= this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].cooldown) {
                            this.message = "技能达到最大等级";
                            this.showItemBox = true;
                            return;
                        }

                        if (this.game.player.getLevel(this.game.player.partyIds[this.charIndex]) < this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].power + this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].range * this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable].level) {
                            this.message = "人物等级不够";
                            this.showItemBox = true;
                            return;
                        }

                        this.game.player.setSkillPoints(this.game.player.partyIds[this.charIndex], this.game.player.getSkillPoints(this.game.player.partyIds[this.charIndex]) - 1);
                        // Points are taken before the level is raised; refreshSlots must run after
                        // both so the skill entries see the new level.
                        this.game.player.slotItems[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable]++;
                        this.game.player.refreshSlots(this.game.player.partyIds[this.charIndex]);
                    }
                }
                break;
            case 3:
                // Category mode: left/right toggle subIndex between 0 and 1 and reset the list
                // window; select leaves category mode only if that list is non-null, so an empty
                // category cannot be entered.
                if (this.showWeaponBox) {
                    if (GameCanvas.keyLeft) {
                        GameCanvas.clearKeys();
                        GameCanvas.repeatCount = 0;
                        --this.subIndex;
                        if (this.subIndex < 0) {
                            this.subIndex = 1;
                        }

                        this.offsetTable = 0;
                        this.selectedIndex = 0;
                    } else if (GameCanvas.keyRight) {
                        GameCanvas.clearKeys();
                        GameCanvas.repeatCount = 0;
                        ++this.subIndex;
                        if (this.subIndex > 1) {
                            this.subIndex = 0;
                        }

                        this.offsetTable = 0;
                        this.selectedIndex = 0;
                    } else if (GameCanvas.keySelect) {
                        GameCanvas.clearKeys();
                        switch (this.subIndex) {
                        case 0:
                            if (this.game.player.equipments.equipments == null) {
                                return;
                            }

                            this.showWeaponBox = false;
                            return;
                        case 1:
                            if (this.game.player.equipments.items == null) {
                                return;
                            }

                            this.showWeaponBox = false;
                            return;
                        case 2:
                            if (this.game.player.equipments.weapons == null) {
                                return;
                            }

                            this.showWeaponBox = false;
                        default:
                            return;
                        }
                    } else if (GameCanvas.keyBack) {
                        GameCanvas.clearKeys();
                        this.inMenu = true;
                        this.offsetTable = 0;
                        this.selectedIndex = 0;
                    }
                } else {
                    // List modes, one per category; each tests its popup first, then its confirm
                    // view (showButtonMenu), then plain browsing.
                    switch (this.subIndex) {
                    case 0:
                        // Popup keys: up/down wrap over two options; select on option 0 opens the
                        // equip preview and option 1 sells; back closes both the popup and the
                        // preview flag.
                        if (this.showPopupMenu) {
                            if (GameCanvas.keyUp) {
                                GameCanvas.clearKeys();
                                --this.popupSelectIndex;
                                if (this.popupSelectIndex < 0) {
                                    this.popupSelectIndex = 1;
                                }
                            } else if (GameCanvas.keyDown) {
                                GameCanvas.clearKeys();
                                ++this.popupSelectIndex;
                                if (this.popupSelectIndex > 1) {
                                    this.popupSelectIndex = 0;
                                }
                            } else if (!GameCanvas.keySelect && !GameCanvas.keyOk) {
                                if (GameCanvas.keyBack) {
                                    GameCanvas.clearKeys();
                                    this.showPopupMenu = false;
                                    this.showButtonMenu = false;
                                }
                            } else {
                                GameCanvas.clearKeys();
                                if (this.popupSelectIndex == 0) {
                                    this.showPopupMenu = false;
                                    this.showButtonMenu = true;
                                } else if (this.popupSelectIndex == 1) {
                                    // Selling pays half the price, rounded down: price 125
                                    // pays 62.
                                    this.game.player.gold += this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].price >> 1;
                                    // Equipment is removed by list position with a count of 1, and
                                    // the window returns to the top of the list.
                                    this.game.player.equipments.removeEquipment(this.selectedIndex + this.offsetTable, 1);
                                    this.showPopupMenu = false;
                                    this.selectedIndex = 0;
                                    this.offsetTable = 0;
                                } else if (this.popupSelectIndex == 2) {
                                    this.showPopupMenu = false;
                                    this.showButtonMenu = false;
                                }
                            }
                        } else if (this.showButtonMenu) {
                            if (!GameCanvas.keySelect && !GameCanvas.keyOk) {
                                if (GameCanvas.keyPrevTab) {
                                    GameCanvas.clearKeys();
                                    if (!this.pickingEquipment) {
                                        --this.charIndex;
                                        if (this.charIndex < 0) {
                                            this.charIndex = this.game.player.partyIds.length - 1;
                                        }
                                    }
                                } else if (GameCanvas.keyNextTab) {
                                    GameCanvas.clearKeys();
                                    if (!this.pickingEquipment) {
                                        ++this.charIndex;
                                        if (this.charIndex > this.game.player.partyIds.length - 1) {
                                            this.charIndex = 0;
                                        }
                                    }
                                } else if (GameCanvas.keyBack) {
                                    GameCanvas.clearKeys();
                                    this.showButtonMenu = false;
                                    if (this.pickingEquipment) {
                                        this.pickingEquipment = false;
                                        this.page = 1;
                                        this.slotMenuVisible = false;
                                        this.charIndex = this.charIndexSaved;
                                    }
                                }
                            } else {
                                GameCanvas.clearKeys();
                                // A pick from a slot rechecks the category against subIndexSaved,
                                // then the weapon and level rules, and equips onto
                                // partyIds[charIndexSaved] with the item's category as the slot
                                // before returning to page 1.
                                if (this.pickingEquipment) {
                                    if (this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category != this.subIndexSaved) {
                                        this.message = "装备类型错误";
                                        this.showItemBox = true;
                                        return;
                                    }

                                    // Only category 0 also needs speedBase equal to getBaseRange
                                    // of the member; other categories skip this test.
                                    if (this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category == 0 && this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].speedBase != this.game.player.getBaseRange(this.game.player.partyIds[this.charIndex])) {
                                        this.message = "当前主角不能装备";
                                        this.showItemBox = true;
                                        return;
                                    }

                                    if (this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].requiredLevel > this.game.player.getLevel(this.game.player.partyIds[this.charIndex])) {
                                        this.message = "主角等级未达到";
                                        this.showItemBox = true;
                                        return;
                                    }

                                    // equipItem receives the member id, the item's category as the
                                    // slot, and the bag entry's itemId and enhanceLevel.
                                    this.game.player.equipItem(this.game.player.partyIds[this.charIndexSaved], this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category, this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].itemId, this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].enhanceLevel);
                                    this.showButtonMenu = false;
                                    this.selectedIndex = 0;
                                    this.offsetTable = 0;
                                    if (this.pickingEquipment) {
                                        this.pickingEquipment = false;
                                        this.page = 1;
                                        this.slotMenuVisible = false;
                                        this.charIndex = this.charIndexSaved;
                                    }

                                    return;
                                }

                                // Outside a pick the item's category chooses the slot, so only the
                                // weapon rule and the level rule are checked before equipping on
                                // the current member.
                                if (this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category == 0 && this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].speedBase != this.game.player.getBaseRange(this.game.player.partyIds[this.charIndex])) {
                                    this.message = "当前主角不能装备";
                                    this.showItemBox = true;
                                    return;
                                }

                                if (this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].requiredLevel > this.game.player.getLevel(this.game.player.partyIds[this.charIndex])) {
                                    this.message = "主角等级未达到";
                                    this.showItemBox = true;
                                    return;
                                }

                                this.game.player.equipItem(this.game.player.partyIds[this.charIndex], this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category, this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].itemId, this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].enhanceLevel);
                                this.showButtonMenu = false;
                                this.selectedIndex = 0;
                                this.offsetTable = 0;
                            }
                        } else {
                            if (this.game.player.equipments.equipments != null) {
                                // Up and down scroll the equipment list only when it exists.
                                this.scrollList(this.game.player.equipments.equipments.length);
                            }

                            // Back during a pick abandons it and returns to page 1; otherwise it
                            // reopens category mode.
                            if (!GameCanvas.keySelect && !GameCanvas.keyOk) {
                                if (GameCanvas.keyBack) {
                                    GameCanvas.clearKeys();
                                    if (this.pickingEquipment) {
                                        this.pickingEquipment = false;
                                        this.page = 1;
                                        this.slotMenuVisible = false;
                                        this.charIndex = this.charIndexSaved;
                                    } else {
                                        this.showWeaponBox = true;
                                    }
                                }
                            } else {
                                GameCanvas.clearKeys();
                                if (this.pickingEquipment) {
                                    // Select on an empty list does nothing; back still leaves.
                                    if (this.game.player.equipments.equipments == null) {
                                        return;
                                    }

                                    if (this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category != this.subIndexSaved) {
                                        this.message = "装备类型错误";
                                        this.showItemBox = true;
                                        return;
                                    }

                                    this.showButtonMenu = true;
                                } else {
                                    this.showPopupMenu = true;
                                    this.buttonLabels = new String[3];
                                    this.buttonLabels[0] = "装备";
                                    this.buttonLabels[1] = "出售";
                                    this.buttonLabels[2] = "取消";
                                    this.popupSelectIndex = 0;
                                }
                            }
                        }
                        break;
                    // Consumable list: the same three views as the equipment list, but the confirm
                    // view chooses a target member and select applies the item.
                    case 1:
                        if (this.showPopupMenu) {
                            if (GameCanvas.keyUp) {
                                GameCanvas.clearKeys();
                                --this.popupSelectIndex;
                                if (this.popupSelectIndex < 0) {
                                    this.popupSelectIndex = 1;
                                }
                            } else if (GameCanvas.keyDown) {
                                GameCanvas.clearKeys();
                                ++this.popupSelectIndex;
                                if (this.popupSelectIndex > 1) {
                                    this.popupSelectIndex = 0;
                                }
                            } else if (!GameCanvas.keySelect && !GameCanvas.keyOk) {
                                if (GameCanvas.keyBack) {
                                    GameCanvas.clearKeys();
                                    this.showPopupMenu = false;
                                    this.showButtonMenu = false;
                                }
                            } else {
                                GameCanvas.clearKeys();
                                if (this.popupSelectIndex == 0) {
                                    this.showPopupMenu = false;
                                    this.showButtonMenu = true;
                                } else if (this.popupSelectIndex == 1) {
                                    // Consumables sell for half of mpBonus, rounded down, and are
                                    // removed by their own index field, while equipment is removed
                                    // by list position.
                                    this.game.player.gold += this.game.player.equipments.items[this.selectedIndex + this.offsetTable].mpBonus >> 1;
                                    this.game.player.equipments.removeItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable].index, 1);
                                    this.showPopupMenu = false;
                                    this.selectedIndex = 0;
                                    this.offsetTable = 0;
                                } else if (this.popupSelectIndex == 2) {
                                    this.showPopupMenu = false;
                                    this.showButtonMenu = false;
                                }
                            }
                        } else if (this.showButtonMenu) {
                            if (!GameCanvas.keySelect && !GameCanvas.keyOk) {
                                if (GameCanvas.keyPrevTab) {
                                    GameCanvas.clearKeys();
                                    --this.charIndex;
                                    if (this.charIndex < 0) {
                                        this.charIndex = this.game.player.partyIds.length - 1;
                                    }
                                } else if (GameCanvas.keyNextTab) {
                                    GameCanvas.clearKeys();
                                    ++this.charIndex;
                                    if (this.charIndex > this.game.player.partyIds.length - 1) {
                                        this.charIndex = 0;
                                    }
                                } else if (GameCanvas.keyBack) {
                                    GameCanvas.clearKeys();
                                    this.showButtonMenu = false;
                                }
                            } else {
                                GameCanvas.clearKeys();
                                // 单人使用的道具
                                if (this.game.player.equipments.items[this.selectedIndex + this.offsetTable].target == 0) {
                                    // Single-target rules: kind 0 needs the member below max HP
                                    // and alive, kind 1 alive and below max MP, kind 2 below both
                                    // maxima, and any other kind is refused. useItem gets
                                    // charIndex, the party position, while the checks use the
                                    // character id.
                                    if (this.game.player.equipments.items[this.selectedIndex + this.offsetTable].kind == 0) {
                                        if (this.game.player.getHp(this.game.player.partyIds[this.charIndex]) < this.game.player.getMaxHp(this.game.player.partyIds[this.charIndex])) {
                                            if (this.game.player.getHp(this.game.player.partyIds[this.charIndex]) > 0) {
                                                this.game.player.useItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable], this.charIndex);
                                                this.game.player.equipments.removeItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable].index, 1);
                                                this.showButtonMenu = false;
                                                this.selectedIndex = 0;
                                                this.offsetTable = 0;
                                                return;
                                            }

                                            this.message = "不能使用";
                                            this.showItemBox = true;
                                            return;
                                        }

                                        this.message = "HP已满不能使用";
                                        this.showItemBox = true;
                                        return;
                                    }

                                    if (this.game.player.equipments.items[this.selectedIndex + this.offsetTable].kind == 1) {
                                        if (this.game.player.getHp(this.game.player.partyIds[this.charIndex]) > 0) {
                                            if (this.game.player.getMp(this.game.player.partyIds[this.charIndex]) < this.game.player.getMaxMp(this.game.player.partyIds[this.charIndex])) {
                                                this.game.player.useItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable], this.charIndex);
                                                this.game.player.equipments.removeItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable].index, 1);
                                                this.showButtonMenu = false;
                                                this.selectedIndex = 0;
                                                this.offsetTable = 0;
                                                return;
                                            }

                                            this.message = "MP已满不能使用";
                                            this.showItemBox = true;
                                            return;
                                        }

                                        this.message = "不能使用";
                                        this.showItemBox = true;
                                        return;
                                    }

                                    if (this.game.player.equipments.items[this.selectedIndex + this.offsetTable].kind == 2) {
                                        if (this.game.player.getHp(this.game.player.partyIds[this.charIndex]) < this.game.player.getMaxHp(this.game.player.partyIds[this.charIndex])
                                                && this.game.player.getMp(this.game.player.partyIds[this.charIndex]) < this.game.player.getMaxMp(this.game.player.partyIds[this.charIndex])) {
                                            this.game.player.useItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable], this.charIndex);
                                            this.game.player.equipments.removeItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable].index, 1);
                                            this.showButtonMenu = false;
                                            this.selectedIndex = 0;
                                            this.offsetTable = 0;
                                            return;
                                        }

                                        this.message = "血魔已满不能使用";
                                        this.showItemBox = true;
                                        return;
                                    }

                                    this.message = "不能使用";
                                    this.showItemBox = true;
                                    return;
                                }

                                // 全队使用的道具
                                if (this.game.player.equipments.items[this.selectedIndex + this.offsetTable].kind == 0) {
                                    // Party-wide kinds 0 and 1 first need at least one member
                                    // below max HP or MP, then apply to every member with HP above
                                    // 0; kind 2 applies to living members without that check. One
                                    // unit is removed per use however many members it reached.
                                    boolean anyHurt = false;
                                    for (int member = 0; member < this.game.player.partyIds.length; member++) {
                                        if (this.game.player.getHp(this.game.player.partyIds[member]) < this.game.player.getMaxHp(this.game.player.partyIds[member])) {
                                            anyHurt = true;
                                        }
                                    }

                                    if (anyHurt) {
                                        for (int member = 0; member < this.game.player.partyIds.length; member++) {
                                            if (this.game.player.getHp(this.game.player.partyIds[member]) > 0) {
                                                this.game.player.useItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable], member);
                                            }
                                        }

                                        this.game.player.equipments.removeItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable].index, 1);
                                        this.showButtonMenu = false;
                                        this.selectedIndex = 0;
                                        this.offsetTable = 0;
                                        return;
                                    }

                                    this.message = "HP已满不能使用";
                                    this.showItemBox = true;
                                    return;
                                }

                                if (this.game.player.equipments.items[this.selectedIndex + this.offsetTable].kind == 1) {
                                    boolean anyDrained = false;
                                    for (int member = 0; member < this.game.player.partyIds.length; member++) {
                                        if (this.game.player.getMp(this.game.player.partyIds[member]) < this.game.player.getMaxMp(this.game.player.partyIds[member])) {
                                            anyDrained = true;
                                        }
                                    }

                                    if (anyDrained) {
                                        for (int member = 0; member < this.game.player.partyIds.length; member++) {
                                            if (this.game.player.getHp(this.game.player.partyIds[member]) > 0) {
                                                this.game.player.useItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable], member);
                                            }
                                        }

                                        this.game.player.equipments.removeItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable].index, 1);
                                        this.showButtonMenu = false;
                                        this.selectedIndex = 0;
                                        this.offsetTable = 0;
                                        return;
                                    }

                                    this.message = "MP已满不能使用";
                                    this.showItemBox = true;
                                    return;
                                }

                                if (this.game.player.equipments.items[this.selectedIndex + this.offsetTable].kind == 2) {
                                    for (int member = 0; member < this.game.player.partyIds.length; member++) {
                                        if (this.game.player.getHp(this.game.player.partyIds[member]) > 0) {
                                            this.game.player.useItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable], member);
                                        }
                                    }

                                    this.game.player.equipments.removeItem(this.game.player.equipments.items[this.selectedIndex + this.offsetTable].index, 1);
                                    this.showButtonMenu = false;
                                    this.selectedIndex = 0;
                                    this.offsetTable = 0;
                                    return;
                                }

                                this.message = "不能使用";
                                this.showItemBox = true;
                                return;
                            }
                        } else {
                            // If items is null, plain browsing returns to category mode on this
                            // update without reading keys.
                            if (this.game.player.equipments.items != null) {
                                this.scrollList(this.game.player.equipments.items.length);
                                if (!GameCanvas.keySelect && !GameCanvas.keyOk) {
                                    if (GameCanvas.keyBack) {
                                        GameCanvas.clearKeys();
                                        this.showWeaponBox = true;
                                    }
                                } else {
                                    GameCanvas.clearKeys();
                                    this.showPopupMenu = true;
                                    this.buttonLabels = new String[3];
                                    this.buttonLabels[0] = "使用";
                                    this.buttonLabels[1] = "出售";
                                    this.buttonLabels[2] = "取消";
                                    this.popupSelectIndex = 0;
                                }
                            } else {
                                this.showWeaponBox = true;
                            }
                        }
                        break;
                    case 2:
                        // Third list: only popup navigation and back are handled, and
                        // popupSelectIndex wraps over buttonLabels.length here.
                        if (this.showPopupMenu) {
                            if (GameCanvas.keyUp) {
                                GameCanvas.clearKeys();
                                --this.popupSelectIndex;
                                if (this.popupSelectIndex < 0) {
                                    this.popupSelectIndex = this.buttonLabels.length - 1;
                                }
                            } else if (GameCanvas.keyDown) {
                                GameCanvas.clearKeys();
                                ++this.popupSelectIndex;
                                if (this.popupSelectIndex > this.buttonLabels.length - 1) {
                                    this.popupSelectIndex = 0;
                                }
                            }
                        } else if (GameCanvas.keyBack) {
                            GameCanvas.clearKeys();
                            this.showWeaponBox = true;
                        }
                    }
                }
                break;
            case 4:
                // Back is a separate if, so the scroll handling below still runs in the same
                // update.
                if (GameCanvas.keyBack) {
                    GameCanvas.clearKeys();
                    this.inMenu = true;
                }

                // Task text scrolls like scrollList with a five-line window: with 7 lines the
                // highlight reaches row 4 and offsetTable then rises to 2, where 4 + 2 is the last
                // line.
                if (this.subIndex == 0) {
                    if (GameCanvas.keyUp) {
                        GameCanvas.clearKeys();
                        if (this.selectedIndex > 0) {
                            --this.selectedIndex;
                        } else if (this.offsetTable > 0) {
                            --this.offsetTable;
                        } else {
                            this.selectedIndex = 0;
                            this.offsetTable = 0;
                        }
                    } else if (GameCanvas.keyDown) {
                        GameCanvas.clearKeys();
                        int visibleLines = this.taskLines.length > 5 ? 5 : this.taskLines.length;
                        if (this.selectedIndex >= visibleLines - 1) {
                            if (this.selectedIndex + this.offsetTable < this.taskLines.length - 1) {
                                ++this.offsetTable;
                            }
                        } else if (this.selectedIndex + this.offsetTable
                                < this.taskLines.length - 1) {
                            ++this.selectedIndex;
                        }
                    }
                }

                // The second branch bounds selectedIndex below at 0 and only moves down when
                // game.pendingMessages holds at least two entries; a null list resets the window.
                if (this.subIndex == 1) {
                    if (GameCanvas.keyUp) {
                        GameCanvas.clearKeys();
                        --this.selectedIndex;
                        if (this.selectedIndex < 0) {
                            this.selectedIndex = 0;
                        }
                    }

                    if (GameCanvas.keyDown) {
                        GameCanvas.clearKeys();
                        if (this.game.pendingMessages == null) {
                            this.selectedIndex = 0;
                            this.offsetTable = 0;
                        } else if (this.game.pendingMessages.length >= 2) {
                            ++this.selectedIndex;
                        }
                    }
                }

                return;
            case 5:
                // Roster page: tab keys move between members when there are two or more, and
                // select toggles the member in battleUnitIds.
                if (GameCanvas.keyPrevTab) {
                    GameCanvas.clearKeys();
                    if (this.game.player.partyIds.length > 1) {
                        --this.charIndex;
                        if (this.charIndex < 0) {
                            this.charIndex = this.game.player.partyIds.length - 1;
                        }
                    }
                } else if (GameCanvas.keyNextTab) {
                    GameCanvas.clearKeys();
                    if (this.game.player.partyIds.length > 1) {
                        ++this.charIndex;
                        if (this.charIndex > this.game.player.partyIds.length - 1) {
                            this.charIndex = 0;
                        }
                    }
                } else if (!GameCanvas.keyOk && !GameCanvas.keySelect) {
                    if (GameCanvas.keyBack) {
                        GameCanvas.clearKeys();
                        this.inMenu = true;
                    }
                } else {
                    GameCanvas.clearKeys();
                    int result = -1;
                    int battleSlot = -1;
                    // battleUnitIds holds character ids, and negative values mark empty slots.
                    if (this.findSlotOf(this.game.player.partyIds[this.charIndex]) != -1) {
                        // battleSlot is the member's roster slot, or stays -1 if the member is
                        // absent.
                        battleSlot = this.findSlotOf(this.game.player.partyIds[this.charIndex]);
                    }

                    // memberCount counts occupied roster slots (non-negative ids) and aliveCount
                    // those with HP above 0, both before any change is made.
                    int memberCount = 0;
                    int aliveCount = 0;
                    for (int slot = 0; slot < this.game.player.battleUnitIds.length; ++slot) {
                        if (this.game.player.battleUnitIds[slot] >= 0) {
                            ++memberCount;
                            if (this.game.player.getHp(this.game.player.battleUnitIds[slot]) > 0) {
                                ++aliveCount;
                            }
                        }
                    }

                    // Absent members join the first negative slot while fewer than 3 are placed,
                    // else result 1. Slot 0 never leaves (result 2). Other members leave only
                    // while more than one placed member is alive: with two alive the selected one
                    // is removed, and with one alive the result is 3.
                    if (battleSlot == -1) {
                        if (memberCount < 3) {
                            for (int slot = 0; slot < this.game.player.battleUnitIds.length; ++slot) {
                                if (this.game.player.battleUnitIds[slot] < 0) {
                                    this.game.player.battleUnitIds[slot] = this.game.player.partyIds[this.charIndex];
                                    result = 0;
                                    break;
                                }
                            }
                        } else {
                            result = 1;
                        }
                    } else if (battleSlot == 0) {
                        result = 2;
                    } else if (aliveCount > 1) {
                        this.game.player.battleUnitIds[battleSlot] = -1;
                        result = 0;
                    } else {
                        result = 3;
                    }

                    // Results 0 and -1 show nothing; the others open a message box.
                    switch (result) {
                    case 1:
                        this.message = "超过最大人数";
                        this.showItemBox = true;
                        break;
                    case 2:
                        this.message = "主角不能离开队伍";
                        this.showItemBox = true;
                        break;
                    case 3:
                        this.message = "要战斗必有一人活";
                        this.showItemBox = true;
                        break;
                    default:
                        break;
                    }
                }
                break;
            case 6:
                if (GameCanvas.keyBack) {
                    GameCanvas.clearKeys();
                    this.inMenu = true;
                }
                break;
            default:
                break;
            }

        }
    }

    /**
     * Page 1 view: the member-specific slot panel, level and gold, and one label per slot 0..4,
     * then the slot menu and strengthen panel on top and the outlined tab hint last.
     */
    private void drawBagPage(Graphics g) {
        // Placeholder names are indexed by slot, so their order follows slots 0..4 in
        // gemEquipment.
        String[] emptySlotNames = new String[]{"武器(无)", "衣服(无)", "鞋子(无)", "项链(无)", "戒指(无)"};
        uiSprites.getEntry(7 + this.game.player.partyIds[this.charIndex]).draw(g, this.originX, this.originY);
        GraphicsUtil.drawStringAt(g, this.game.player.getLevel(this.game.player.partyIds[this.charIndex])+"", this.game.fontSmall, this.originX + this.detailParts[11].offsetX + 4, this.originY + this.detailParts[11].offsetY + 4);
        GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, this.originX + this.detailParts[0].offsetX, this.originY + this.detailParts[0].offsetY);

        if (this.game.player.gemEquipment != null) {
            for (int slot = 0; slot < 5; ++slot) {
                // findRow maps the character id to its gemEquipment row; a null slot entry draws
                // nothing, and the highlight sits at detailParts[slot + 1] only while slot
                // browsing is active.
                if (this.game.player.gemEquipment[this.game.player.findRow(this.game.player.partyIds[this.charIndex])][slot] != null) {
                    if (this.subIndex == 0 && this.slotIndex == slot) {
                        uiSprites.getEntry(2).draw(g, this.originX + this.detailParts[slot + 1].offsetX, this.originY + this.detailParts[slot + 1].offsetY);
                    }

                    g.setColor(0);
                    if (this.game.player.gemEquipment[this.game.player.findRow(this.game.player.partyIds[this.charIndex])][slot].itemId != -1) {
                        // Each label is centered in detailParts[slot + 6]: x adds (frame width -
                        // text width) / 2 and y adds (frame height - font height) / 2, so a
                        // 60-pixel frame and a 36-pixel name start 12 pixels in.
                        this.game.drawText(g, null, this.game.player.gemEquipment[this.game.player.findRow(this.game.player.partyIds[this.charIndex])][slot].displayName, this.originX + this.detailParts[slot + 6].offsetX + (this.detailParts[slot + 6].width - GameCanvas.font.stringWidth(this.game.player.gemEquipment[this.game.player.findRow(this.game.player.partyIds[this.charIndex])][slot].displayName)) / 2, this.originY + this.detailParts[slot + 6].offsetY + (this.detailParts[slot + 6].height - GameCanvas.font.getHeight()) / 2, this.textWidth, false);
                    } else {
                        this.game.drawText(g, null, emptySlotNames[slot], this.originX + this.detailParts[slot + 6].offsetX + (this.detailParts[slot + 6].width - GameCanvas.font.stringWidth(emptySlotNames[slot])) / 2, this.originY + this.detailParts[slot + 6].offsetY + (this.detailParts[slot + 6].height - GameCanvas.font.getHeight()) / 2, this.textWidth, false);
                    }
                }
            }
        }

        // Slot menu: entry 11 is the box and entry 12 + slotMenuIndex the highlighted option.
        if (this.slotMenuVisible) {
            uiSprites.getEntry(11).draw(g, this.originX, this.originY);
            uiSprites.getEntry(12 + this.slotMenuIndex).draw(g, this.originX, this.originY);
        }

        if (this.strengthenMenuVisible) {
            this.drawStrengthenPanel(g);
        }

        g.setColor(255);
        g.drawString("1、3键切换人物", 119, 10, 17);
        g.drawString("1、3键切换人物", 121, 10, 17);
        g.drawString("1、3键切换人物", 120, 9, 17);
        g.drawString("1、3键切换人物", 120, 11, 17);
        g.setColor(16777215);
        g.drawString("1、3键切换人物", 120, 10, 17);
    }

    /**
     * Skill page: the per-member panel (entry 16 + id), level, remaining skill points and gold,
     * then up to four rows from slotStates starting at offsetTable.
     */
    private void drawSkillPage(Graphics g) {
        uiSprites.getEntry(16 + this.game.player.partyIds[this.charIndex]).draw(g, this.originX, this.originY);
        GraphicsUtil.drawStringAt(g, this.game.player.getLevel(this.game.player.partyIds[this.charIndex])+"", this.game.fontSmall, this.originX + this.skillParts[1].offsetX + 10, this.originY + this.skillParts[1].offsetY + 4);
        GraphicsUtil.drawStringAt(g, this.game.player.getSkillPoints(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.skillParts[11].offsetX + 15, this.originY + this.skillParts[11].offsetY + 4);
        GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, this.originX + this.skillParts[0].offsetX, this.originY + this.skillParts[0].offsetY);
        // Visible rows are min(4, skill count); a null list draws no rows, scrollbar or
        // description.
        int visibleCount = 0;
        if (this.game.player.slotStates[this.game.player.partyIds[this.charIndex]] != null) {
            visibleCount = this.game.player.slotStates[this.game.player.partyIds[this.charIndex]].length > 4 ? 4 : this.game.player.slotStates[this.game.player.partyIds[this.charIndex]].length;
        }

        g.setColor(0);
        if (this.game.player.slotStates[this.game.player.partyIds[this.charIndex]] != null) {
            for (int row = 0; row < visibleCount; ++row) {
                if (this.selectedIndex == row) {
                    uiSprites.getEntry(2).draw(g, this.originX + this.skillParts[row + 13].offsetX, this.originY + this.skillParts[row + 13].offsetY);
                }

                g.setColor(0);
                // Names are centered in skillParts[row + 3], while the highlight uses
                // skillParts[row + 13].
                this.game.drawItemRow(g, null, this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][row + this.offsetTable].displayName, "", this.originX + this.skillParts[row + 3].offsetX + (this.skillParts[row + 3].width - GameCanvas.font.stringWidth(this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][row + this.offsetTable].displayName)) / 2, this.originY + this.skillParts[row + 3].offsetY, GameCanvas.font.stringWidth(this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][row + this.offsetTable].displayName), false);
                GraphicsUtil.resetClip(g);
                // Shows level + 1, so an unlearned entry at -1 shows 0 and a first-level skill
                // shows 1.
                this.game.drawItemRow(g, null, this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][row + this.offsetTable].level+1 + "", "", this.originX + this.skillParts[row + 7].offsetX, this.originY + this.skillParts[row + 7].offsetY, 90, false);
            }

            // The scrollbar and the description both use selectedIndex + offsetTable, the same
            // entry update() acts on.
            GameCanvas.drawScrollBar(g, this.selectedIndex + this.offsetTable, this.game.player.slotStates[this.game.player.partyIds[this.charIndex]].length, this.originX + this.skillParts[2].offsetX - 2, this.originY + this.skillParts[2].offsetY, 7, 95);
            this.game.drawWrappedText(g, 0, GameData.describeSkill(this.game.player.slotStates[this.game.player.partyIds[this.charIndex]][this.selectedIndex + this.offsetTable]), this.originX + this.skillParts[12].offsetX + 5, this.originY + this.skillParts[12].offsetY, this.skillParts[12].width, this.skillParts[12].height);
        }

        g.setColor(255);
        g.drawString("1、3键切换人物", 119, 10, 17);
        g.drawString("1、3键切换人物", 121, 10, 17);
        g.drawString("1、3键切换人物", 120, 9, 17);
        g.drawString("1、3键切换人物", 120, 11, 17);
        g.setColor(16777215);
        g.drawString("1、3键切换人物", 120, 10, 17);
    }

    /**
     * Bag page: the base panel, the category tab (entry 22 + subIndex) while choosing, then up to
     * five rows of the current list starting at offsetTable, with counts drawn as "X" plus the
     * count.
     */
    private void drawBagPageItems(Graphics g) {
        uiSprites.getEntry(21).draw(g, this.originX, this.originY);
        if (this.showWeaponBox) {
            uiSprites.getEntry(22 + this.subIndex).draw(g, this.originX, this.originY);
        }

        GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, this.originX + this.bagListParts[0].offsetX, this.originY + this.bagListParts[0].offsetY);
        GraphicsUtil.resetClip(g);
        switch (this.subIndex) {
        case 0:
            g.setColor(0);
            if (this.game.player.equipments.equipments != null) {
                int rows = this.game.player.equipments.equipments.length > 5 ? 5 : this.game.player.equipments.equipments.length;
                for (int row = 0; row < rows; ++row) {
                    // The row highlight, scrollbar and description are hidden while choosing a
                    // category or previewing.
                    if (this.selectedIndex == row && !this.showWeaponBox && !this.showButtonMenu) {
                        uiSprites.getEntry(2).draw(g, this.originX + this.bagListParts[row + 7].offsetX, this.originY + this.bagListParts[row + 7].offsetY);
                    }

                    g.setColor(0);
                    if (row + this.offsetTable < this.game.player.equipments.equipments.length) {
                        this.game.drawText(g, null, this.game.player.equipments.equipments[row + this.offsetTable].displayName, this.originX + this.bagListParts[row + 2].offsetX + (this.bagListParts[row + 2].width - GameCanvas.font.stringWidth(this.game.player.equipments.equipments[row + this.offsetTable].displayName)) / 2, this.originY + this.bagListParts[row + 2].offsetY, this.textWidth, false);
                        this.game.drawText(g, null, "X" + this.game.player.equipments.equipments[row + this.offsetTable].count, this.originX + this.bagListParts[row + 13].offsetX + (this.bagListParts[row + 13].width - GameCanvas.font.stringWidth("X" + this.game.player.equipments.equipments[row + this.offsetTable].count)) / 2, this.originY + this.bagListParts[row + 13].offsetY, this.textWidth, false);
                    }
                }

                if (!this.showWeaponBox && !this.showButtonMenu) {
                    GameCanvas.drawScrollBar(g, this.selectedIndex + this.offsetTable, this.game.player.equipments.equipments.length, this.originX + this.bagListParts[1].offsetX - 2, this.originY + this.bagListParts[1].offsetY, 7, this.bagListParts[1].height);
                    this.game.drawWrappedText(g, 0, GameData.describeEquipment(this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable]), this.originX + this.bagListParts[12].offsetX + 5, this.originY + this.bagListParts[12].offsetY, this.bagListParts[12].width, 24);
                }
            }
            break;
        case 1:
            g.setColor(0);
            if (this.game.player.equipments.items != null) {
                int rows = this.game.player.equipments.items.length > 5 ? 5 : this.game.player.equipments.items.length;
                for (int row = 0; row < rows; ++row) {
                    if (this.selectedIndex == row && !this.showWeaponBox && !this.showButtonMenu) {
                        uiSprites.getEntry(2).draw(g, this.originX + this.bagListParts[row + 7].offsetX, this.originY + this.bagListParts[row + 7].offsetY);
                    }

                    g.setColor(0);
                    if (row + this.offsetTable < this.game.player.equipments.items.length) {
                        this.game.drawText(g, null, this.game.player.equipments.items[row + this.offsetTable].name, this.originX + this.bagListParts[row + 2].offsetX + (this.bagListParts[row + 2].width - GameCanvas.font.stringWidth(this.game.player.equipments.items[row + this.offsetTable].name)) / 2, this.originY + this.bagListParts[row + 2].offsetY, this.textWidth, false);
                        this.game.drawText(g, null, "X" + this.game.player.equipments.items[row + this.offsetTable].count, this.originX + this.bagListParts[row + 13].offsetX + (this.bagListParts[row + 13].width - GameCanvas.font.stringWidth("X" + this.game.player.equipments.items[row + this.offsetTable].count)) / 2, this.originY + this.bagListParts[row + 13].offsetY, this.textWidth, false);
                    }
                }

                if (!this.showWeaponBox && !this.showButtonMenu) {
                    GameCanvas.drawScrollBar(g, this.selectedIndex + this.offsetTable, this.game.player.equipments.items.length, this.originX + this.bagListParts[1].offsetX - 2, this.originY + this.bagListParts[1].offsetY, 7, this.bagListParts[1].height);
                    this.game.drawWrappedText(g, 0, GameData.describePotion(this.game.player.equipments.items[this.selectedIndex + this.offsetTable]), this.originX + this.bagListParts[12].offsetX + 5, this.originY + this.bagListParts[12].offsetY, this.bagListParts[12].width, 24);
                }
            }
            break;
        case 2:
            g.setColor(0);
            if (this.game.player.equipments.weapons != null) {
                int rows = this.game.player.equipments.weapons.length > 5 ? 5 : this.game.player.equipments.weapons.length;
                for (int row = 0; row < rows; ++row) {
                    if (this.selectedIndex == row && !this.showWeaponBox && !this.showButtonMenu) {
                        uiSprites.getEntry(2).draw(g, this.originX + this.bagListParts[row + 7].offsetX, this.originY + this.bagListParts[row + 7].offsetY);
                    }

                    g.setColor(0);
                    if (row + this.offsetTable < this.game.player.equipments.weapons.length) {
                        this.game.drawText(g, null, this.game.player.equipments.weapons[row + this.offsetTable].name, this.originX + this.bagListParts[row + 2].offsetX + (this.bagListParts[row + 2].width - GameCanvas.font.stringWidth(this.game.player.equipments.weapons[row + this.offsetTable].name)) / 2, this.originY + this.bagListParts[row + 2].offsetY, this.textWidth, false);
                    }

                    this.game.drawText(g, null, "X" + this.game.player.equipments.weapons[row + this.offsetTable].count, this.originX + this.bagListParts[row + 13].offsetX + (this.bagListParts[row + 13].width - GameCanvas.font.stringWidth("X" + this.game.player.equipments.weapons[row + this.offsetTable].count)) / 2, this.originY + this.bagListParts[row + 13].offsetY, this.textWidth, false);
                }

                if (!this.showWeaponBox && !this.showButtonMenu) {
                    GameCanvas.drawScrollBar(g, this.selectedIndex + this.offsetTable, this.game.player.equipments.weapons.length, this.originX + this.bagListParts[1].offsetX - 2, this.originY + this.bagListParts[1].offsetY, 7, this.bagListParts[1].height);
                    this.game.drawWrappedText(g, 0, GameData.describePotion(this.game.player.equipments.weapons[this.selectedIndex + this.offsetTable]), this.originX + this.bagListParts[12].offsetX + 5, this.originY + this.bagListParts[12].offsetY, this.bagListParts[12].width, 24);
                }
            }
            break;
        default:
            break;
        }

        // 当前分类为空时回到分类选择
        if (!this.pickingEquipment && !this.showWeaponBox && !this.showButtonMenu) {
            // This state change happens during draw, so a list that becomes null while browsing
            // switches back to category mode on the next paint; a bag pick is exempt.
            if (this.subIndex == 0) {
                if (this.game.player.equipments.equipments == null) {
                    this.showWeaponBox = true;
                }
            } else if (this.subIndex == 1) {
                if (this.game.player.equipments.items == null) {
                    this.showWeaponBox = true;
                }
            } else if (this.subIndex == 2 && this.game.player.equipments.weapons == null) {
                this.showWeaponBox = true;
            }
        }

        // Popup sprites differ by list: 25 with 26 + option for equipment, 28 with 29 + option for
        // the others.
        if (this.showPopupMenu) {
            if (this.subIndex == 0) {
                uiSprites.getEntry(25).draw(g, this.originX, this.originY);
                uiSprites.getEntry(26 + this.popupSelectIndex).draw(g, this.originX, this.originY);
            } else {
                uiSprites.getEntry(28).draw(g, this.originX, this.originY);
                uiSprites.getEntry(29 + this.popupSelectIndex).draw(g, this.originX, this.originY);
            }
        }

        // Equipment preview: the member's current totals, then the gain per stat if the item fits,
        // and a status label; consumables show a target panel instead.
        if (this.showButtonMenu) {
            if (this.subIndex == 0) {
                uiSprites.getEntry(63 + this.game.player.partyIds[this.charIndex]).draw(g, this.originX, this.originY);
                GraphicsUtil.drawStringAt(g, this.game.player.getLevel(this.game.player.partyIds[this.charIndex])+"", this.game.fontSmall, this.originX + this.equipParts[13].offsetX + 3, this.originY + this.equipParts[13].offsetY + 4);
                GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, this.originX + this.equipParts[0].offsetX, this.originY + this.equipParts[0].offsetY);
                GraphicsUtil.drawStringAt(g, this.game.player.getMaxHp(this.game.player.partyIds[this.charIndex])+"", this.game.fontLarge, this.originX + this.equipParts[1].offsetX, this.originY + this.equipParts[1].offsetY);
                GraphicsUtil.drawStringAt(g, this.game.player.getMaxMp(this.game.player.partyIds[this.charIndex])+"", this.game.fontMedium, this.originX + this.equipParts[2].offsetX, this.originY + this.equipParts[2].offsetY);
                GraphicsUtil.drawStringAt(g, this.game.player.getAttack(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.equipParts[3].offsetX, this.originY + this.equipParts[3].offsetY);
                GraphicsUtil.drawStringAt(g, this.game.player.getDefense(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.equipParts[4].offsetX, this.originY + this.equipParts[4].offsetY);
                GraphicsUtil.drawStringAt(g, this.game.player.getCrit(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.equipParts[5].offsetX, this.originY + this.equipParts[5].offsetY);
                GraphicsUtil.drawStringAt(g, this.game.player.computeCrit(this.game.player.partyIds[this.charIndex])+"", this.game.fontOutline, this.originX + this.equipParts[6].offsetX, this.originY + this.equipParts[6].offsetY);
                // The status follows the same weapon and level rules that update() applies on
                // select, so the label shows which of those two messages select would give.
                String status;
                if (this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category == 0
                        && this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].speedBase != this.game.player.getBaseRange(this.game.player.partyIds[this.charIndex])) {
                    status = "主角不能装备";
                } else if (this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].requiredLevel > this.game.player.getLevel(this.game.player.partyIds[this.charIndex])) {
                    status = "等级未达到";
                } else {
                    // 装备后各项属性的增量
                    int hpGain = this.game.player.calcMaxHpWith(this.game.player.partyIds[this.charIndex], this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category,
                            this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].itemId, this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].enhanceLevel)
                            - this.game.player.getMaxHp(this.game.player.partyIds[this.charIndex]);
                    int mpGain = this.game.player.calcMaxMpWith(this.game.player.partyIds[this.charIndex], this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category,
                            this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].itemId, this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].enhanceLevel)
                            - this.game.player.getMaxMp(this.game.player.partyIds[this.charIndex]);
                    int attackGain = this.game.player.calcAttackWith(this.game.player.partyIds[this.charIndex], this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category,
                            this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].itemId, this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].enhanceLevel)
                            - this.game.player.getAttack(this.game.player.partyIds[this.charIndex]);
                    int defenseGain = this.game.player.calcDefenseWith(this.game.player.partyIds[this.charIndex], this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category,
                            this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].itemId, this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].enhanceLevel)
                            - this.game.player.getDefense(this.game.player.partyIds[this.charIndex]);
                    int accuracyGain = this.game.player.calcAccuracyWith(this.game.player.partyIds[this.charIndex], this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category,
                            this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].itemId, this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].enhanceLevel)
                            - this.game.player.getCrit(this.game.player.partyIds[this.charIndex]);
                    int speedGain = this.game.player.calcSpeedWith(this.game.player.partyIds[this.charIndex], this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].category,
                            this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].itemId, this.game.player.equipments.equipments[this.selectedIndex + this.offsetTable].enhanceLevel)
                            - this.game.player.computeCrit(this.game.player.partyIds[this.charIndex]);
                    // Each gain is the matching calc...With result for this item's category,
                    // itemId and enhanceLevel minus the current getter value; only positive
                    // differences are printed, so 340 against 300 prints "+40" and a loss prints
                    // nothing.
                    GraphicsUtil.resetClip(g);
                    if (hpGain > 0) {
                        GraphicsUtil.drawStringAt(g, "+" + hpGain, this.game.fontMedium, this.originX + this.equipParts[7].offsetX, this.originY + this.equipParts[7].offsetY);
                    }

                    if (mpGain > 0) {
                        GraphicsUtil.drawStringAt(g, "+" + mpGain, this.game.fontMedium, this.originX + this.equipParts[8].offsetX, this.originY + this.equipParts[8].offsetY);
                    }

                    if (attackGain > 0) {
                        GraphicsUtil.drawStringAt(g, "+" + attackGain, this.game.fontMedium, this.originX + this.equipParts[9].offsetX, this.originY + this.equipParts[9].offsetY);
                    }

                    if (defenseGain > 0) {
                        GraphicsUtil.drawStringAt(g, "+" + defenseGain, this.game.fontMedium, this.originX + this.equipParts[10].offsetX, this.originY + this.equipParts[10].offsetY);
                    }

                    if (accuracyGain > 0) {
                        GraphicsUtil.drawStringAt(g, "+" + accuracyGain, this.game.fontMedium, this.originX + this.equipParts[11].offsetX, this.originY + this.equipParts[11].offsetY);
                    }

                    if (speedGain > 0) {
                        GraphicsUtil.drawStringAt(g, "+" + speedGain, this.game.fontMedium, this.originX + this.equipParts[12].offsetX, this.originY + this.equipParts[12].offsetY);
                    }

                    status = "可以装备";
                }

                // The status is centered on equipParts[14] with anchor 17 (HCENTER | TOP).
                GraphicsUtil.drawText(g, status, this.originX + this.equipParts[14].offsetX + this.equipParts[14].width / 2, this.originY + this.equipParts[14].offsetY, 15626775, 16769628, 17);
                return;
            }

            // Consumable target panel: the member-specific entry 67 + id with HP, MP and the item
            // description, so a tab change is visible before select.
            if (this.subIndex == 1) {
                uiSprites.getEntry(67 + this.game.player.partyIds[this.charIndex]).draw(g, this.originX, this.originY);
                GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, this.originX + this.itemParts[0].offsetX, this.originY + this.itemParts[0].offsetY);
                GraphicsUtil.drawStringAt(g, this.game.player.getHp(this.game.player.partyIds[this.charIndex]) + "/" + this.game.player.getMaxHp(this.game.player.partyIds[this.charIndex]), this.game.fontLarge, this.originX + this.itemParts[1].offsetX, this.originY + this.itemParts[1].offsetY);
                GraphicsUtil.drawStringAt(g, this.game.player.getMp(this.game.player.partyIds[this.charIndex]) + "/" + this.game.player.getMaxMp(this.game.player.partyIds[this.charIndex]), this.game.fontMedium, this.originX + this.itemParts[2].offsetX, this.originY + this.itemParts[2].offsetY);
                this.game.drawWrappedText(g, 0, GameData.describePotion(this.game.player.equipments.items[this.selectedIndex + this.offsetTable]), this.originX + this.itemParts[3].offsetX + 5, this.originY + this.itemParts[3].offsetY, this.itemParts[3].width, 24);
            }
        }
    }

    /**
     * Shared up/down handler for five-row bag lists. Up moves the highlight, scrolls from the top
     * row and clamps at 0. Down moves the highlight to the last visible row, then scrolls while
     * selectedIndex + offsetTable is below itemCount - 1; either key sets game.repaintNeeded.
     */
    private void scrollList(int itemCount) {
        if (GameCanvas.keyUp) {
            GameCanvas.clearKeys();
            if (selectedIndex <= 0) {
                if (offsetTable <= 0) {
                    selectedIndex = 0;
                    offsetTable = 0;
                } else {
                    --offsetTable;
                }
            } else {
                --selectedIndex;
            }

            this.game.repaintNeeded = true;
        } else if (GameCanvas.keyDown) {
            GameCanvas.clearKeys();
            // With 3 items the window is 3 rows, the highlight stops at row 2 and offsetTable
            // stays 0; with 0 items neither index changes.
            int visibleRows = itemCount > 5 ? 5 : itemCount;

            if (selectedIndex >= visibleRows - 1) {
                if (selectedIndex + offsetTable < itemCount - 1) {
                    ++offsetTable;
                }
            } else if (selectedIndex + offsetTable < itemCount - 1) {
                ++selectedIndex;
            }

            this.game.repaintNeeded = true;
        }

    }

    /**
     * Loads slot 0 of the member into a one-element weapons array and wraps its description to
     * width 100 for the marquee, restarting the scroll. An exception is printed and leaves
     * whatever was assigned before it.
     */
    private void loadWeaponForStrengthen() {
        try {
            this.weapons = null;
            this.weapons = new Equipment[1];
            this.weapons[0] = this.game.player.gemEquipment[this.game.player.findRow(this.game.player.partyIds[this.charIndex])][0];
            this.anotherLabels = null;
            this.descScrollOffset = 0;
            this.anotherLabels = GraphicsUtil.wrapText(this.weapons[0].description, 100);
        } catch (Exception e) {
            System.out.println("创建所有武器出错" + e);
        }

    }

    /**
     * Derives the gold fee from a base value and the current enhance level. Levels 0..3 take 20%
     * of base per step, 4..5 take 40%, 6 and above take 60%, always multiplied by level + 1. For
     * example, base 300 at level 2 gives 300 * 3 * 20 / 100 = 180. Integer division truncates, so
     * 99 * 1 * 20 / 100 = 19.
     */
    private static int calcStrengthenBonus(int cost, int level) {
        int result = 0;

        // The product is formed before dividing, so it overflows int once cost * (level + 1) * 60
        // passes 2147483647, e.g. a cost above about 3.58 million at level 9; negative levels use
        // the first branch.
        if (level <= 3) {
            result = (cost * (level+1) * 20) / 100;
        } else if (level == 4 || level == 5) {
            result = (cost * (level+1) * 40) / 100;
        } else if (level >= 6) {
            result = (cost * (level+1) * 60) / 100;
        }

        return result;
    }

    /**
     * Linear scan of battleUnitIds for the character id, returning the first matching slot or -1;
     * update() treats slot 0 as fixed.
     */
    private int findSlotOf(int characterId) {
        for (int slot = 0; slot < this.game.player.battleUnitIds.length; ++slot) {
            if (this.game.player.battleUnitIds[slot] == characterId) {
                return slot;
            }
        }

        return -1;
    }

    private void drawTextPage(Graphics g) {
        // With the default sizes left = 120 - 176 / 2 = 32 and top = 160 - 208 / 2 = 56; only the
        // scrollbar uses them here, while the lines are placed from statParts[1], 24 pixels apart.
        int left = 120 - this.panelWidth / 2;
        int top = 160 - this.panelHeight / 2;
        uiSprites.getEntry(31).draw(g, this.originX, this.originY);
        GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, this.originX + this.statParts[0].offsetX, this.originY + this.statParts[0].offsetY);
        g.setColor(0);
        int visibleLines = this.taskLines.length > 5 ? 5 : this.taskLines.length;

        for (int line = 0; line < visibleLines; ++line) {
            if (line + this.offsetTable < this.taskLines.length) {
                g.drawString(this.taskLines[line + this.offsetTable], this.originX + this.statParts[1].offsetX, this.originY + this.statParts[1].offsetY + line * 24, 0);
            }
        }

        // The scrollbar appears only when there are more than five lines; at the default size its
        // x is 176 - 10 + 32 = 198.
        if (this.taskLines.length > 5) {
            GameCanvas.drawScrollBar(g, this.selectedIndex + this.offsetTable, this.taskLines.length, this.panelWidth - 10 + left, top + 25, 6, 130);
        }
    }

    /**
     * Three phases: 0 draws a framed weapon list with a description marquee, 1 the fee panel, and
     * 2 the fee panel plus a result box; drawBagPage calls it only while strengthenMenuVisible.
     */
    private void drawStrengthenPanel(Graphics g) {
        int left = 120 - this.panelWidth / 2;
        int top = 160 - this.panelHeight / 2;
        if (this.strengthenIndex == 0) {
            GameCanvas.drawPanel(g, this.game.panelImages[0], 0 + left, 0 + top, this.panelWidth, this.panelHeight);
            // At the default size the description strip starts at y = 208 - 25 - 24 + 56 = 215 and
            // the bottom bar at 208 - 25 + 56 = 239.
            GameCanvas.drawPanel(g, this.game.panelImages[1], 0 + left, this.panelHeight - 25 - 24 + top, this.panelWidth, 24);
            GameCanvas.drawPanel(g, this.game.barImages[1], 0 + left, 24 + top, this.panelWidth, 16);
            GraphicsUtil.drawText(g, "强化武器", 120, top + 4, 7546642, 16777215, 17);
            GameCanvas.drawPanel(g, this.game.panelImages[2], 0 + left, this.panelHeight - 25 + top, this.panelWidth, 25);
            GameCanvas.drawPanel(g, this.game.frameImages[1], 0 + left, this.panelHeight - 25 + top, this.panelWidth, 16);
            g.drawImage(this.game.arrowImage, 0 + left, this.panelHeight - 25 + top, 0);
            GraphicsUtil.drawAnchoredImage(g, this.game.arrowImage, (byte)2, this.panelWidth - 16 + left, this.panelHeight - 25 + top);
            GameCanvas.drawPanel(g, this.game.frameImages, 0 + left, 0 + top, this.panelWidth, this.panelHeight);
            g.drawImage(this.game.goldIcon, 60 + left, this.panelHeight - 20 + top, 0);
            GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, 85 + left, this.panelHeight - 15 + top);
            g.drawImage(this.game.iconLeft, 4 + left, this.panelHeight - 19 + top, 0);
            g.drawImage(this.game.iconRight, this.panelWidth - 4 + left, this.panelHeight - 19 + top, 24);

            // weapons stays null until loadWeaponForStrengthen runs, and this message covers that
            // case.
            if (this.weapons == null) {
                g.setColor(0);
                g.drawString("没有装备可强化", 120, this.originY1 + 20, 17);
                return;
            }

            // At most five rows are drawn, starting at listX + left = 52 and listY + top = 86 and
            // 24 pixels apart at the defaults.
            if (this.weapons.length > 5) {
                for (int row = 0; row < 5; ++row) {
                    this.drawItemRow(g, this.listX + left, this.listY + row * this.rowHeight + top, row, this.weapons[row + 0].displayName + "x" + this.weapons[row + 0].count, null);
                }
            } else {
                for (int row = 0; row < this.weapons.length; ++row) {
                    this.drawItemRow(g, this.listX + left, this.listY + row * this.rowHeight + top, row, this.weapons[row + 0].displayName + "x" + this.weapons[row + 0].count, null);
                }
            }

            if (this.weapons != null) {
                GameCanvas.drawScrollBar(g, 0, this.weapons.length, this.panelWidth - 10 + left, top + 25, 6, 130);
            }

            this.game.drawGauge(g, this.game.cursorImage, this.listX - 5 + left, this.listY + 0 + top + 3, 150);

            // The clip limits the marquee to the 24-pixel strip above the bottom bar, inset 4
            // pixels on each side.
            g.setClip(0 + left + 4, this.panelHeight - 25 - 24 + top, this.panelWidth - 8, 24);
            g.setColor(0);
            if (this.anotherLabels != null) {
                String description = "";

                // The wrapped lines are joined back into one string so the marquee scrolls a
                // single line.
                for (int line = 0; line < this.anotherLabels.length; ++line) {
                    description = description + "" + this.anotherLabels[line];
                }

                ++this.descScrollOffset;
                // The marquee offset wraps after the description's pixel width plus 80. Text
                // starts at x = 50 - offset, one pixel per frame.
                if (this.descScrollOffset > GameCanvas.font.stringWidth(description) + 80) {
                    this.descScrollOffset = 0;
                }

                g.drawString(description, 50 - this.descScrollOffset, this.panelHeight - 25 - 24 + 1 + top, 0);
            }
        }

        if (this.strengthenIndex == 1) {
            this.drawStrengthenProgress(g);
        }

        if (this.strengthenIndex == 2) {
            this.drawStrengthenProgress(g);

            /*
            0: 强化成功
            1: 强化失败
            2: 金钱不足
            3: 强化晶石不够
            4: 达到最大等级
             */
            GraphicsUtil.resetClip(g);
            String[] resultTexts = new String[]{"强化成功", "强化失败", "金钱不足", "强化晶石不够", "达到最大等级"};
            // drawStrengthenProgress has just advanced the offset, and resetting it here holds the
            // marquee near its start while the result box is shown.
            this.descScrollOffset = 0;
            // The result box sits at a fixed (32, 145), 176 by 30, with its text centered at x 120
            // by anchor 17.
            GraphicsUtil.drawPanel(g, this.game.frameImages, 32, 145, 176, 30, 15527137);
            g.setColor(0);
            g.drawString(resultTexts[this.strengthenResult], 120, 150, 17);
        }

    }

    /**
     * Fee panel: gold, the fee for the current extra rate, the total percent and the stone count
     * in strengthenParts 0..3, then the description scrolling inside strengthenParts[4]. The fee
     * uses the same calcStrengthenBonus arguments as update(), so the shown figure is what select
     * charges.
     */
    private void drawStrengthenProgress(Graphics g) {
        GraphicsUtil.resetClip(g);
        uiSprites.getEntry(15).draw(g, this.originX, this.originY);
        g.setColor(0);
        GraphicsUtil.drawStringAt(g, this.game.player.gold+"", this.game.fontSmall, this.originX + this.strengthenParts[0].offsetX, this.originY + this.strengthenParts[0].offsetY);
        g.drawString(calcStrengthenBonus(this.weapons[0].price + this.extraSuccessRate*100, this.weapons[0].enhanceLevel)+"", this.originX + this.strengthenParts[1].offsetX + this.strengthenParts[1].width / 2, this.originY + this.strengthenParts[1].offsetY, 17);
        g.drawString(this.baseSuccessRate + this.extraSuccessRate + "%", this.originX + this.strengthenParts[2].offsetX + this.strengthenParts[2].width / 2, this.originY + this.strengthenParts[2].offsetY, 17);
        g.drawString(this.game.player.stones+"", this.originX + this.strengthenParts[3].offsetX + this.strengthenParts[3].width / 2, this.originY + this.strengthenParts[3].offsetY, 0);
        g.setClip(this.originX + this.strengthenParts[4].offsetX, this.originY + this.strengthenParts[4].offsetY, this.strengthenParts[4].width, this.strengthenParts[4].height);
        g.setColor(0);
        // 滚动显示武器说明
        if (this.anotherLabels != null) {
            String description = "";

            for (int line = 0; line < this.anotherLabels.length; ++line) {
                description = description + "" + this.anotherLabels[line];
            }

            // The offset grows one pixel per paint; once it passes the text width it jumps to
            // minus the clip width, so the text re-enters at the right edge. With a 100-pixel clip
            // and 300-pixel text, x runs from the field's left + 100 down to left - 300.
            ++this.descScrollOffset;
            if (this.descScrollOffset > GameCanvas.font.stringWidth(description)) {
                this.descScrollOffset = -this.strengthenParts[4].width;
            }

            g.drawString(description, this.originX + this.strengthenParts[4].offsetX - this.descScrollOffset, this.originY + this.strengthenParts[4].offsetY, 0);
        }
    }

    /**
     * Draws the row text two pixels in from (x, y) with anchor 0, which MIDP treats as TOP | LEFT;
     * the clip is reset before and after, so a clip set earlier in the frame cannot cut the row.
     */
    private void drawItemRow(Graphics g, int x, int y, int index, String text, Image icon) {
        GraphicsUtil.resetClip(g);

        // 绘制武器
        GraphicsUtil.resetClip(g);
        g.setColor(0);
        g.drawString(text, x + 2, y + 2, 0);
        GraphicsUtil.resetClip(g);
    }
}
