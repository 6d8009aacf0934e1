/*
 * Runs a shop screen where the player picks a weapon from the bag and spends gold and a stone on a
 * chance to raise its enhance level. The caller runs update and paint each frame, and both branch
 * on state: 0 is the two-item shop menu and 1 the upgrade view. In the upgrade view, subState 0
 * lists weapons, 1 sets extra stone points and confirms, and 2 shows the outcome until confirmed.
 * loadItems rebuilds equipments from the player's bag when the view opens and after each outcome,
 * and cursor + scroll indexes the chosen entry. description holds that entry's wrapped text, shown
 * as a marquee whose offset textScroll is advanced by paint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 武器强化界面
 *
 */
public final class WeaponUpgradeScreen {

    /** 列表光标位置。 */
    private int cursor = 0;
    /** 分页滚动。 */
    private int scroll = 0;
    /** 提示框图片。 */
    private Image[] images = null;
    /** 0 为商店主菜单，1 为强化界面。 */
    private int state = 0;
    /** 主界面菜单序号。 */
    private int menuIndex = 0;
    /** 强化界面子状态。 */
    private int subState = 0;
    /** 强化结果。 */
    private int resultType = 0;
    /** 计算强化成功率。 */
    private int successRate = 0;
    /** 额外增加的强化成功率。 */
    private int stoneRate = 0;
    /** 武器描述。 */
    private String[] description = null;
    /** 该角色所有武器的总和。 */
    private Equipment[] equipments = null;
    /** 记录光标位置。 */
    private int focus = 0;
    /** 描述文字滚动偏移。 */
    private int textScroll = 0;
    /** 列表文字起始横坐标。 */
    private int listX = 20;
    /** 列表文字起始纵坐标。 */
    private int listY = 30;
    /** 单个列表项像素高度。 */
    private int itemHeight = 24;
    /** 无装备提示的纵坐标。 */
    private int emptyTextY = 80;
    /** 商店主菜单选项。 */
    private static final String[] MENU_ITEMS = {"武器强化", "退出商店",};
    /** 游戏画布对象。 */
    private GameCanvas game;
    /** 界面宽度。 */
    private int panelWidth = 176;
    /** 界面高度。 */
    private int panelHeight = 208;

    /**
     * images holds the pieces of the outcome box that paintUpgrade hands to GraphicsUtil.drawPanel
     * in subState 2; textScroll and focus start at 0 so the first marquee begins at x 50.
     */
    public WeaponUpgradeScreen(GameCanvas game, Image[] images, Image background) {
        this.game = game;
        this.images = images;
        textScroll = 0;
        focus = 0;
    }

    public final void paint(Graphics g) {
        // paint must follow the same state as update; any state other than 0 or 1 draws nothing.
        switch (state) {
            case 0:
            	// 绘制商店主菜单
                paintMenu(g, MENU_ITEMS, menuIndex);
                break;

            case 1:
            	// 绘制武器强化界面
                paintUpgrade(g);
                break;

            default:
                break;
        }
    }

    private void paintMenu(Graphics g, String[] items, int selected) {
        int count = items.length;
        // The panel grows 25 pixels per item, plus two spare rows and a 15 pixel margin, and is
        // centred on y 160. With the two menu items, height is 25 * 4 + 15 = 115, the panel starts
        // at y 103 and the title at y 113.
        int height = 25 * (count + 2) + 15;
        int top = 160 - height / 2 + 10;
        GameCanvas.drawPanel(g, game.panelImages[0], 45, 160 - height / 2, 150, height);
        GameCanvas.drawPanel(g, game.frameImages, 45, 160 - height / 2, 150, height);
        g.setColor(0);
        // Anchor 17 is Graphics.HCENTER | Graphics.TOP, so the title is centred on x 120 with its
        // top at top.
        g.drawString("欢迎光临", 120, top, 17);
        g.drawLine(55, top + 27, 185, top + 27);
        // The selected row is drawn as a filled button with styled text, 25 pixels per row below
        // the separator; with two items, selection 1 puts the button at 113 + 30 + 25 = 168. The
        // loop then draws only the other rows, in plain black.
        GraphicsUtil.drawButton(g, 70, top + 30 + selected * 25, 100, 25,
                3756386, 3756386, 11450269, 3756386);
        GraphicsUtil.drawText(g, items[selected], 120, top + 30 + selected * 25 + 5,
                7546642, 16777215, 17);
        for (int i = 0; i < count; i++) {
            if (selected != i) {
                g.setColor(0);
                g.drawString(items[i], 120, top + 30 + i * 25 + 5, 17);
            }
        }
    }

    private void paintUpgrade(Graphics g) {
        // The 176 by 208 panel is centred on (120, 160), which gives x 32 and y 56. The bottom 25
        // pixels hold the gold bar, and the 24 above them hold the description band at y + 159.
        int x = 120 - panelWidth / 2;

        int y = 160 - panelHeight / 2;

        // subState 2 also draws the confirm panel under its outcome box, so cost and rate stay
        // visible behind the message.
        if (subState == 0) {
            GameCanvas.drawPanel(g, game.panelImages[0], x +
                    0, y + 0, panelWidth, panelHeight);
            GameCanvas.drawPanel(g, game.panelImages[1], x +
                    0, panelHeight - 25 - 24 + y, panelWidth,
                    24);
            GameCanvas.drawPanel(g, game.barImages[1], x +
                    0, y + 24, panelWidth, 16);
            GraphicsUtil.drawText(g, "强化武器", 120, y + 4,
                    7546642, 16777215, 17);
            GameCanvas.drawPanel(g, game.panelImages[2], x +
                    0, panelHeight - 25 + y, panelWidth, 25);
            GameCanvas.drawPanel(g, game.frameImages[1], x +
                    0, panelHeight - 25 + y, panelWidth, 16);
            g.drawImage(game.arrowImage, x + 0,
                    panelHeight - 25 + y, 0);
            GraphicsUtil.drawAnchoredImage(g, game.arrowImage, (byte) 2,
                    panelWidth - 16 + x, panelHeight - 25 + y);
            GameCanvas.drawPanel(g, game.frameImages, x +
                    0, y + 0, panelWidth, panelHeight);
            g.drawImage(game.goldIcon, x + 60,
                    panelHeight - 20 + y, 0);
            GraphicsUtil.drawStringAt(g, "" +
                    game.
                        player.
                        gold,
                    game.
                        fontSmall,
                    x +
                    85, panelHeight - 15 + y);

            g.drawImage(game.iconLeft, x + 4,
                    panelHeight - 19 + y, 0);
            g.drawImage(game.iconRight, panelWidth - 4 + x,
                    panelHeight - 19 + y, 24);
            // equipments is null when the bag holds no category-0 item with speedBase 0 or above.
            // The list, scroll bar, cursor and description are then skipped.
            if (equipments == null) {
                g.setColor(0);
                g.drawString("没有装备可强化", 120, emptyTextY + 20,
                        17);
                return;
            }
            //翻页
            if (equipments.length > 5) {
                for (int i = 0; i < 5; i++) {
                    drawItem(g, listX + x, listY + i * itemHeight + y, i, equipments[scroll + i].displayName + "x" + equipments[scroll + i].count, null);
                }
            } else {
                for (int i = 0; i < equipments.length; i++) {
                	 drawItem(g, listX + x, listY + i * itemHeight + y, i, equipments[scroll + i].displayName + "x" + equipments[scroll + i].count, null);
                }
            }
            if (equipments != null) {
            	 // The bar is placed by the absolute index cursor + scroll within the list length.
            	 GameCanvas.drawScrollBar(g, cursor + scroll, equipments.length, panelWidth - 10 + x, y + 25, 6, 130);
            }

            // cursor counts rows within the visible window, so the highlight moves itemHeight
            // pixels per row; cursor 2 puts it at y + listY + 48 + 3.
            game.drawGauge(g, game.cursorImage, listX - 5 + x, listY + itemHeight * cursor + y + 3, 150);
            // Clipping to the band above the gold bar keeps the scrolling description from drawing
            // over the rest of the panel.
            g.setClip(x + 4, panelHeight - 25 - 24 + y, panelWidth - 8, 24);
            g.setColor(0);
            if (description != null) {
                String text = "";
                // The wrapped lines are joined back into one string, because the band shows a
                // single scrolling line.
                for (int i = 0; i < description.length; i++) {
                    text = text + "" + description[i];
                }
                // The marquee moves one pixel per frame, starting from x 50. It restarts once
                // textScroll exceeds the text width plus 80, e.g. after 321 frames for 240 pixels.
                textScroll++;
                if (textScroll > GameCanvas.font.stringWidth(text) + 80) {
                    textScroll = 0;
                }
                g.drawString(text, 50 - textScroll, panelHeight - 25 - 24 + 1 + y, 0);
            }
        }

        if (subState == 1) {
            paintUpgradePanel(g);
        }

        if (subState == 2) {
            paintUpgradePanel(g);
            int result = resultType;

            // The clip left by the description band in paintUpgradePanel is cleared so the outcome
            // box at y 145 is not cut off.
            GraphicsUtil.resetClip(g);

            // messages is indexed by resultType as updateUpgrade sets it: 0 after a won roll, 1
            // after a lost roll, 2 when gold is short, 3 when no stone is left and 4 at the level
            // cap.
            String[] messages = {"强化成功", "强化失败", "金钱不足", "强化晶石不够", "达到最大等级"};

            // Resetting textScroll every frame holds the confirm panel's marquee near its start
            // while the outcome shows.
            textScroll = 0;

            // animFrame grows by 11 per frame until it reaches 136 or more, then is pinned to 136;
            // starting from 0 it reads 11, 22 and so on up to 132, then 143, then 136.
            animFrame++;
            if (animFrame >= 136) {
                animFrame = 136;
            } else {
                animFrame += 10;
            }
            // The box spans x 32 to 208 at y 145, the same width as the panel, and is filled with
            // colour 15527137; the message is centred on x 120 inside it.
            GraphicsUtil.drawPanel(g, images, 32,
                    145, 176,
                    30, 15527137);
            g.setColor(0);
            g.drawString(messages[result], 120, 150, 17);
        }
    }

    private void paintUpgradePanel(Graphics g) {
        // The same frame, gold bar and arrows as the list view are redrawn under a shorter title,
        // followed by cost, rate, plus markers, weapon name and stone count for the entry at
        // cursor + scroll.
        int x = 120 - panelWidth / 2;
        int y = 160 - panelHeight / 2;
        GameCanvas.drawPanel(g, game.panelImages[0], x + 0, y + 0,
                panelWidth, panelHeight);
        GameCanvas.drawPanel(g, game.panelImages[1], x + 0, panelHeight - 25 - 24 + y,
                panelWidth, 24);
        GameCanvas.drawPanel(g, game.barImages[1], x + 0, y + 24,
                panelWidth, 16);
        GraphicsUtil.drawText(g, "强化", 120, y + 4,
                7546642, 16777215, 17);
        GameCanvas.drawPanel(g, game.panelImages[2], x + 0, panelHeight - 25 + y,
                panelWidth, 25);
        GameCanvas.drawPanel(g, game.frameImages[1], x + 0, panelHeight - 25 + y,
                panelWidth, 16);
        g.drawImage(game.arrowImage, x + 0, panelHeight - 25 + y, 0);
        GraphicsUtil.drawAnchoredImage(g, game.arrowImage, (byte) 2,
                panelWidth - 16 + x, panelHeight - 25 + y);
        GameCanvas.drawPanel(g, game.frameImages, x + 0, y + 0,
                panelWidth, panelHeight);
        g.drawImage(game.goldIcon, x + 60, panelHeight - 20 + y, 0);
        GraphicsUtil.drawStringAt(g, "" + game.player.gold, game.fontSmall,
                x + 85, panelHeight - 15 + y);
        g.drawImage(game.iconLeft, x + 4, panelHeight - 19 + y, 0);
        g.drawImage(game.iconRight, panelWidth - 4 + x, panelHeight - 19 + y,
                24);
        g.setColor(0);
        if (state == 1) {
            g.drawString("强化金钱", x + listX + 42 - 15, y + listY, 17);
            g.drawString("几率", x + listX + 42 - 20,
                         y + listY + 30,
                         17);
            // This is the same formula as the charge in updateUpgrade, so change both together.
            // Example: price 50, two stone points and level 3 give (50 + 200) * 4 * 20 / 100 =
            // 200.
            g.drawString(""+calcUpgradeCost(equipments[
                        cursor
                            +
                            scroll].
                        price
                    +stoneRate
                        *100,equipments[cursor + scroll].enhanceLevel)
                    , x + listX + 85 + 2 + 28 - 10, y + listY,17);
            // The shown rate is the base rate plus stone points; a level 5 weapon with 3 stone
            // points shows 80 + 3 = 83%.
            g.drawString(String.valueOf(this.successRate + stoneRate) + "%", x + listX + 85 + 2 + 28 - 10, y + listY + 30, 17);
            // The first half of plusImage's height appears beside the cost only while stone points
            // are added. The second half appears beside the rate only while the rate is below 100,
            // matching the limits that updateUpgrade puts on up and down.
            if (stoneRate > 0) {
                GraphicsUtil.drawClippedImage(g, game.plusImage, x + listX + 85 + 2 + 28 - 12, y + listY - 8, 0, 0, game.plusImage.getWidth(), game.plusImage.getHeight() >> 1, 20);
            }

            if (this.successRate + stoneRate < 100) {
                GraphicsUtil.drawClippedImage(g, game.plusImage, x + listX + 85 + 2 + 28 - 12, y + listY - 8 + 26, 0, game.plusImage.getHeight() >> 1, game.plusImage.getWidth(), game.plusImage.getHeight() >> 1, 20);
            }

            GraphicsUtil.resetClip(g);
            g.drawString(equipments[cursor + scroll].displayName, x + listX + 42 - 15, y + listY + 60, 17);
            GraphicsUtil.resetClip(g);
            // This is the player's stone stock, not stoneRate; each attempt uses one stone
            // whatever stoneRate is.
            g.drawString("强化晶石X" + game.player.stones, x + 20, y + listY + 90, 0);
            g.setClip(x + 4, panelHeight - 25 - 24 + y, panelWidth - 8, 24);
            g.setColor(0);
            if (description != null) {
                String text = "";
                for (int i = 0; i < description.length; i++) {
                    text = text + "" +
                            description[i];
                }
                textScroll++;
                if (textScroll > GameCanvas.font.stringWidth(text) + 80) {
                    textScroll = 0;
                }
                g.drawString(text, 50 -
                             textScroll,
                             panelHeight -
                             25 - 24 +
                             1 + y, 0);
            }
        }
    }

    
    /**
     * Cost is a percentage of price * (level + 1), truncated by integer division. It is 20% up to
     * level 3, 40% at levels 4 and 5, and 60% from level 6 on. Example: price 150 at level 5
     * gives 150 * 6 * 40 / 100 = 360.
     */
    private static int calcUpgradeCost(int price, int level) {
        int cost = 0;
        // The three ranges cover every int level, so exactly one branch sets cost; level 6 with
        // price 100 gives 100 * 7 * 60 / 100 = 420.
        if(level<=3){
    	     cost = price * (level + 1) * 20 / 100;
        }
        if(level==4||level==5){
    	     cost = price * (level + 1) * 40 / 100;
        }
        if(level>=6){
    	     cost = price * (level + 1) * 60 / 100;
        }      
        return cost;
    }

    public final void update() {
        // update must run with the same state as paint; input in any other state is ignored.
        switch (state) {
            case 0:
                updateMenu();
                break;

            case 1:
                updateUpgrade();
                break;

            default:
                break;
        }
    }

    private void updateMenu() {
        // Up and down keep menuIndex between 0 and MENU_ITEMS.length - 1, clamping at the ends
        // instead of wrapping.
        if (GameCanvas.keyUp) {
            GameCanvas.clearKeys();
            menuIndex--;
            if (menuIndex < 0) {
                menuIndex = 0;
            }
        }

        if (GameCanvas.keyDown) {
            GameCanvas.clearKeys();
            menuIndex++;
            if (menuIndex > MENU_ITEMS.length - 1) {
                menuIndex = MENU_ITEMS.length - 1;
            }
        }

        if (GameCanvas.keySelect || GameCanvas.keyOk) {
            GameCanvas.clearKeys();
            // The first item opens the upgrade view and builds the weapon list. cursor and scroll
            // are already 0 here, because the back key in the list, the only way back to the menu,
            // zeroes them, so loadItems takes its description from the first entry.
            switch (menuIndex) {
                case 0:
                    state = 1;
                    loadItems();
                    cursor = 0;
                    scroll = 0;
                    menuIndex = 0;
                    focus = 0;
                    break;

                case 1:
                    // Both the second item and the back key set GameCanvas.screenState to 1 and
                    // leave state at 0.
                    GameCanvas.screenState = 1;
                    break;

                default:
                    break;
            }
        }

        if (GameCanvas.keyBack) {
            GameCanvas.clearKeys();
            GameCanvas.screenState = 1;
        }
    }

    private void updateUpgrade() {
        if (subState == 0) {
            if (equipments != null) {
                // Confirming needs a non-null list. The base rate depends on the weapon's current
                // enhanceLevel: 40 up to level 4, 80 at level 5, 70 at 6 and 60 from 7. For
                // example, level 6 gives 70, so stone points can add at most 30.
                if (GameCanvas.keySelect || GameCanvas.keyOk) {
                    GameCanvas.clearKeys();
                    subState = 1;
                    int level = equipments[cursor + scroll].enhanceLevel;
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
                    this.successRate = rate;
                }
                if (GameCanvas.keyUp) {
                    GameCanvas.clearKeys();
                    // On the top row the list scrolls up one entry instead, and at the very first
                    // entry nothing moves. Each move rewraps the new entry's description at width
                    // 100 and restarts its marquee.
                    if (cursor == 0) {
                        if (scroll == 0) {
                            cursor = 0;
                        } else {
                            scroll--;
                        }
                    } else {
                        cursor--;
                    }
                    textScroll = 0;
                    description = GraphicsUtil.wrapText(equipments[cursor + scroll].description, 100);
                    focus = cursor;
                }
                if (GameCanvas.keyDown) {
                    GameCanvas.clearKeys();
                    // The cursor stops at the last visible row, and further presses scroll until
                    // cursor + scroll is the last index. With 8 weapons the cursor stops at 4 and
                    // scroll rises to 3, showing entries 3 to 7; with 3 weapons the cursor stops
                    // at 2 and scroll stays 0.
                    int visible = 0;
                    if (equipments.length > 5) {
                        visible = 5;
                    } else {
                        visible = equipments.length;
                    }
                    if (cursor >= visible - 1) {
                        cursor = visible - 1;
                        if (cursor + scroll < equipments.length - 1) {
                            scroll++;
                        }
                    } else {
                        cursor++;
                    }
                    textScroll = 0;
                    description = GraphicsUtil.wrapText(equipments[cursor + scroll].description, 100);
                    focus = cursor;
                }
            }
            // Back is read even with an empty list, so the shop menu is always reachable; cursor
            // and scroll are zeroed for the next loadItems.
            if (GameCanvas.keyBack) {
                GameCanvas.clearKeys();
                cursor = 0;
                scroll = 0;
                state = 0;
                return;
            }
            return;
        }

        if (subState == 1) {
            // Back leaves the confirm step and drops any stone points chosen.
            if (GameCanvas.keyBack) {
                GameCanvas.clearKeys();
                subState = 0;
                stoneRate = 0;
            }
            // Up and down are not followed by clearKeys, so they change stoneRate on every frame
            // the flag stays set. stoneRate stays between 0 and 100 - successRate; with
            // successRate 60 it stops at 40, for a shown rate of 100%.
            if (GameCanvas.keyUp) {
                stoneRate
                 -= 1;

                if (stoneRate <= 0) {
                    stoneRate = 0;
                }
            }
            if (GameCanvas.keyDown) {
                stoneRate
                        += 1;
                if (this.successRate + stoneRate >= 100) {
                    stoneRate
                          = 100 -
                            this.successRate;
                }
            }
            // Nothing else happens until select or ok is pressed.
            if (!GameCanvas.keySelect && !GameCanvas.keyOk) {
                return;
            }
            GameCanvas.clearKeys();
            // The checks run in a fixed order, and the first one that fails picks the outcome. The
            // level cap comes first, with requiredLevel / 10 truncated so that 35 allows up to
            // level 3, then gold, then at least one stone. Each failure zeroes stoneRate and shows
            // its message without charging anything.
            if (equipments[cursor + scroll].enhanceLevel < equipments[cursor + scroll].requiredLevel / 10) {
                // The charge uses the same formula as the cost shown by paintUpgradePanel: price
                // plus 100 per stone point, priced at the current level.
                if (this.game.player.gold >= calcUpgradeCost(equipments[cursor + scroll].price + 100 * stoneRate, equipments[cursor + scroll].enhanceLevel)) {
                    if( this.game.player.stones > 0){
                      // The cost and one stone are taken only after all checks pass, and both are
                      // spent whether the roll succeeds or fails.
                      this.game.player.gold -= calcUpgradeCost(equipments[cursor + scroll].price + 100 * stoneRate, equipments[cursor + scroll].enhanceLevel);
                      this.game.player.stones--;
                      // The roll uses the same combined rate the panel shows, out of 100; on
                      // success, strengthenEquipment gets the item's id and its level before the
                      // attempt.
                      if (GraphicsUtil.rollChance(this.successRate + stoneRate, 100)) {
                        this.game.player.equipments.strengthenEquipment(equipments[cursor + scroll].itemId, equipments[cursor + scroll].enhanceLevel);
                        resultType = 0;
                      } else {
                        resultType = 1;
                      }

                      // stoneRate is kept here and cleared only when the outcome is confirmed.
                      subState = 2;
                      animFrame = 0;
                    }else
                    {
                      resultType=3;
                      stoneRate=0;
                      subState = 2;                    
                      animFrame = 0;
                    }
                } else {
                   resultType=2;
                   stoneRate=0;
                   subState = 2;                    
                   animFrame = 0;
                }
            } else {
                resultType=4;
                stoneRate=0;
                subState = 2;
                animFrame = 0;
            }
            return;
        }

        // Confirming an outcome returns to the top of the list and reloads it from the bag, so the
        // list reflects the bag after the attempt.
        if (subState == 2 &&
                (GameCanvas.keySelect ||
                 GameCanvas.keyOk)) {
            GameCanvas.clearKeys();
            subState = 0;
            resultType = 0;
            stoneRate = 0;
            cursor = 0;
            scroll = 0;
            loadItems();
            menuIndex = 0;
            focus = 0;
        }
    }

    /**
     * This rebuilds bag.upgradeList with one row {id, level, count} for each category-0 bag item
     * whose speedBase is 0 or above, in bag order, and then builds equipments from it. With no
     * match, both stay null. Errors are printed and not rethrown.
     */
    private void loadItems() {
        try {
            EquipmentBag bag = game.player.
                    equipments;

            try {
                bag.upgradeList = null;
                //将所有装备加入到数组中
                if (bag.equipments != null) {
                    // entry is reused for every match, but its three values are copied into a
                    // fresh row each time, so later matches do not change earlier rows.
                    int[] entry = {0, 0, 0};
                    for (int i = 0; i < bag.equipments.length; i++) {
                        if (bag.equipments[i].category == 0) {
                            if (bag.equipments[i].speedBase >= 0) {
                                entry[0] = bag.equipments[i].itemId;
                                entry[1] = bag.equipments[i].enhanceLevel;
                                entry[2] = bag.equipments[i].count;
                                try {
                                    if (bag.upgradeList == null) {
                                        bag.upgradeList = new int[1][entry.
                                                length];
                                        for (int j = 0; j < entry.length; j++) {
                                            bag.upgradeList[0][j] = entry[j];
                                        }
                                    } else {
                                        // 复制旧数组后追加一行
                                        int[][] copy = new int[
                                                bag.upgradeList.length][entry.
                                                length];
                                        for (int j = 0; j < copy.length; j++) {
                                            for (int k = 0;
                                                 k < copy[j].length;
                                                 k++) {
                                                copy[j][k] = bag.upgradeList[j][k];
                                            }
                                        }

                                        bag.upgradeList = null;
                                        bag.upgradeList = new int[copy.length + 1][
                                                        entry.length];

                                        for (int j = 0; j < copy.length; j++) {
                                            for (int k = 0;
                                                 k < copy[j].length;
                                                 k++) {
                                                bag.upgradeList[j][k] = copy[j][k];
                                            }
                                        }

                                        for (int j = 0; j < entry.length; j++) {
                                            bag.upgradeList[copy.length][j] = entry[j];
                                        }
                                    }
                                } catch (Exception e) {
                                    System.out.println(
                                            "添加数组出错" +
                                            e);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println(
                        "得到包裹中的东西出错" +
                        e);
            }
            // equipments is cleared before rebuilding, so a bag with no matching item leaves the
            // list null and the screen shows its empty message.
            equipments = null;
            if (this.game.player.equipments.upgradeList != null) {
                equipments = new Equipment[
                                               this.
                                               game.
                                               player.
                                               equipments.
                                               upgradeList.
                                               length];

                for (int i = 0;
                             i <
                             this.game.
                             player.
                             equipments.
                             upgradeList.
                             length;
                             i++) {
                    // Each Equipment is built from a row's id, enhanceLevel and count; the marquee
                    // then restarts on the entry at cursor + scroll.
                    equipments[i] = new Equipment(this.game.
                            player.
                            equipments.
                            upgradeList[i][0],
                                                  this.game.
                            player.
                            equipments.
                            upgradeList[i][1],
                                                  this.game.
                            player.
                            equipments.
                            upgradeList[i][2]);
                }
                description = null;
                textScroll = 0;
                description = GraphicsUtil.wrapText(equipments[cursor + scroll].description, 100);
            }
        } catch (Exception e) {
            System.out.println("创建所有武器出错" +
                               e);
        }
    }

  

    private void drawItem(Graphics g, int x, int y, int cardIndex, String text, Image img) {
        // The clip is reset before drawing so a row is not cut by an earlier clip, such as the
        // description band, and reset again afterwards so later drawing starts unclipped. Anchor 0
        // places the text's top-left corner at x + 2, y + 2.
        GraphicsUtil.resetClip(g);
        g.setColor(0);

        g.drawString(text, x + 2, y + 2, 0);

        GraphicsUtil.resetClip(g);
    }

    public final void release() {
        // The list, box images and description are dropped so they can be collected, and System.gc
        // only requests a collection. The list shows entries again only after loadItems runs.
        equipments = null;
        images = null;
        description = null;
        System.gc();
    }


    /** 当前绘制时的动画帧序号。 */
    private int animFrame;
}
