/*
 * Runs a shop as a small state machine: update() reads keys each frame and paint() draws the
 * screen and also advances its timers. state goes from 0 (welcome menu) to 1 (item list), then 2
 * (quantity dialog) and 3 (result popup), and back. Stock comes from a ShopData built for the shop
 * type. The selected item is always [categoryIndex][rowIndex + scrollIndex], where rowIndex is the
 * row in a window of at most five and scrollIndex is the first item shown. Buying takes
 * canvas.player.gold and adds to canvas.player.equipments, and leaving the shop is signalled by
 * setting GameCanvas.selectReset to 1.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen {

    /**
     * Picks the sprite entries for the backdrop in paint: 51 + shopIndex * 5 for the panel and,
     * except for shop 2, the next four for the category tabs.
     */
    private int shopIndex = 0;          // 商店索引
    private int categoryIndex = 0;      // 分类索引
    /**
     * Visible row of the cursor, 0 to 4. It is never larger than the row count minus one, so
     * rowIndex + scrollIndex stays a valid item index.
     */
    private int rowIndex = 0;           // 行索引
    private int scrollIndex = 0;        // 滚动偏移
    /**
     * Quantity in the dialog. Left keeps it at 1 or more, and right stops it at 99 minus the
     * number already owned.
     */
    private int buyCount = 1;           // 购买数量
    /**
     * Shared frame counter. In state 1 it times the description scroll, and in state 3 it rises by
     * 10 each paint up to 136. Every change of selection resets it.
     */
    private int animTick = 0;           // 动画帧计时
    private int menuCursor = 0;         // 主菜单光标
    /**
     * Text of the selected item, wrapped to width 144. It is rebuilt on each selection change so
     * it always matches rowIndex + scrollIndex.
     */
    private String[] descLines = null;  // 物品描述分行
    /**
     * descLine is the line at the top of the box, and descOffset is how far it has slid up, from 0
     * to -20 pixels.
     */
    private int descLine = 0;           // 描述行索引
    private int descOffset = 0;         // 描述滚动偏移
    private static final String[] menuLabels = { "购买商品", "退出商店" };
    private Image[] images = null;      // 图片
    private ShopData stock = null;      // 库存
    private GameCanvas canvas = null;   // 画布引用
    /**
     * 0 = 主菜单, 1 = 商品列表, 2 = 数量选择, 3 = 购买结果
     */
    private int state = 0;
    /**
     * Set in state 2 when the player confirms. It decides which message state 3 shows.
     */
    private int purchaseResult = 0;     // 0 = 已购买, 1 = 金钱不足
    /**
     * Fixed anchor of 120,160. Every sprite entry and frame offset on the list screen is relative
     * to it.
     */
    private int screenX;                // 屏幕X坐标
    private int screenY;                // 屏幕Y坐标
    /**
     * Frames of entry 51 as paint uses them: 0 is the gold text, 1 the scroll bar, 2 to 6 the five
     * rows, 12 to 16 the cursor positions and 17 the description box.
     */
    private FramePart[] panelSlots;     // 面板槽位帧
    /**
     * Frames of entry 62, the buy dialog: 0 is the name, 1 the count and limit, 2 the unit price
     * and 3 the total.
     */
    private FramePart[] buttonSlots;    // 购买对话框槽位帧

    static {
        String[] itemActions = { "装备使用", "淘汰出售" };
    }

    /**
     * @param  canvas     游戏画布引用
     * @param  images     图片数组
     * @param  image      未使用的图片
     * @param  shopType   商店类型参数
     */
    ShopScreen(GameCanvas canvas, Image[] images, Image image, int shopType) {
       // shopType is used twice, as shopIndex for choosing sprites and as the type of the stock
       // that is built.
       this.canvas = canvas;
        this.images = images;
        shopIndex = shopType;
        // Shop type 2 fills stock.potions and types 0 and 1 fill stock.items, so every branch
        // below picks its array by shopType.
        stock = new ShopData(shopType);

        // Both branches describe item [0][0], which matches the starting selection of row 0,
        // scroll 0 and category 0.
        if (stock.shopType == 2) {
            descLines = GraphicsUtil.wrapText(
                    GameData.describePotion(
                            stock.potions[0][0]),
                    144);
        } else {
            descLines = GraphicsUtil.wrapText(
                    stock.items[0][0].description,
                    144);
        }

        descLine = 0;
        descOffset = 0;
        animTick = 0;
        // Replaces the shared sprite data before anything is drawn. The getEntry calls below and
        // every paint read this object, so this must come first.
        InventoryScreen.uiSprites = new DataHandle("/sprite/UI_1");
        // The centre of the 240 by 320 layout that the menu code also uses through its hard-coded
        // 120 and 160.
        screenX = 120;
        screenY = 160;
        panelSlots = InventoryScreen.uiSprites
                .getEntry(51).getFrames();
        buttonSlots = InventoryScreen.uiSprites
                .getEntry(62).getFrames();
    }

    /**
     * In state 0 only the menu is drawn. In states 1 to 3 the list is drawn first, so the dialog
     * and popup appear on top of it. paint also changes animTick, descLine and descOffset, so it
     * must run once per frame.
     */
    public final void paint(Graphics g) {
        int k;

        // ---- 状态 0: 主菜单 ----
        if (state == 0) {
            int count = menuLabels.length;
            int cursor = menuCursor;
            String[] labels = menuLabels;
            Graphics gfx = g;
            ShopScreen shop = this;
            // The panel holds two label rows plus two rows for the title, plus 15 pixels: 25 * 4 +
            // 15 = 115. The panel top is 160 - 57 = 103 and the text starts at topY = 113.
            int panelH = 25 * (count + 2) + 15;
            int topY = 160 - panelH / 2 + 10;
            GraphicsUtil.drawPanel(gfx, shop.images, 45,
                    160 - panelH / 2, 150, panelH,
                    15527137);
            gfx.setColor(0);
            gfx.drawString("欢迎光临", 120, topY, 17);
            // Divider under the title. The label rows start 3 pixels below it, 25 pixels apart.
            gfx.drawLine(55, topY + 27, 185, topY + 27);
            // Highlight behind the selected label. That label is drawn here in the highlight
            // colours, and the loop below skips it so it is not drawn twice.
            GraphicsUtil.drawButton(gfx, 70,
                    topY + 30 + cursor * 25, 100, 25,
                    3756386, 3756386, 11450269,
                    3756386);
            GraphicsUtil.drawText(gfx, labels[cursor],
                    120,
                    topY + 30 + cursor * 25 + 5,
                    7546642, 16777215, 17);

            for (int j = 0; j < count; j++) {
                if (cursor != j) {
                    gfx.setColor(0);
                    gfx.drawString(labels[j], 120,
                            topY + 30 + j * 25 + 5,
                            17);
                }
            }
        } else {
            // Example: shop 1 uses entry 56 for the panel, and category 2 adds tab entry 58. Shop
            // 2 has one category, so it draws no tabs.
            InventoryScreen.uiSprites.getEntry(51 + shopIndex * 5)
                    .draw(g, screenX, screenY);
            if (shopIndex != 2) {
                InventoryScreen.uiSprites.getEntry(
                        52 + shopIndex * 5 + categoryIndex).draw(g,
                                screenX, screenY);
            }

            // Gold is drawn as plain digits at frame 0.
            GraphicsUtil.drawStringAt(g, "" + canvas.player.gold,
                    canvas.fontSmall,
                    screenX + panelSlots[0].offsetX,
                    screenY + panelSlots[0].offsetY);

            if (stock.shopType == 2) {
                g.setColor(0);
                // With more than five items, only rows scrollIndex to scrollIndex + 4 are drawn.
                // update keeps scrollIndex + 4 within range: nine potions give a largest
                // scrollIndex of 4, which shows items 4 to 8.
                if (stock.potions[categoryIndex].length > 5) {
                    for (k = 0; k < 5; k++) {
                        canvas.drawItemRow(g, null,
                                stock.potions[categoryIndex][scrollIndex + k].name,
                                "" + stock.potions[categoryIndex][scrollIndex + k].price,
                                screenX + panelSlots[k + 2].offsetX,
                                screenY + panelSlots[k + 2].offsetY,
                                120, false);
                    }
                } else {
                    // With five items or fewer, update never raises scrollIndex, so this draws
                    // every item from index 0.
                    for (k = 0; k < stock.potions[categoryIndex].length; k++) {
                        canvas.drawItemRow(g, null,
                                stock.potions[categoryIndex][scrollIndex + k].name,
                                "" + stock.potions[categoryIndex][scrollIndex + k].price,
                                screenX + panelSlots[k + 2].offsetX,
                                screenY + panelSlots[k + 2].offsetY,
                                120, false);
                    }
                }
                // The cursor sprite sits at frame 12 + rowIndex, next to the visible row.
                InventoryScreen.uiSprites.getEntry(2).draw(g,
                        screenX + panelSlots[12 + rowIndex].offsetX,
                        screenY + panelSlots[12 + rowIndex].offsetY);
                // The scroll bar shows the absolute position rowIndex + scrollIndex out of the
                // category length. It sits 2 pixels left of frame 1 and is 7 pixels wide.
                GameCanvas.drawScrollBar(g,
                        rowIndex + scrollIndex,
                        stock.potions[categoryIndex].length,
                        screenX + panelSlots[1].offsetX - 2,
                        screenY + panelSlots[1].offsetY,
                        7, panelSlots[1].height);
            } else {
                g.setColor(0);
                if (stock.items[categoryIndex].length > 5) {
                    for (k = 0; k < 5; k++) {
                        canvas.drawItemRow(g, null,
                                stock.items[categoryIndex][scrollIndex + k].displayName,
                                "" + stock.items[categoryIndex][scrollIndex + k].price,
                                screenX + panelSlots[k + 2].offsetX,
                                screenY + panelSlots[k + 2].offsetY,
                                120, false);
                    }
                } else {
                    for (k = 0; k < stock.items[categoryIndex].length; k++) {
                        canvas.drawItemRow(g, null,
                                stock.items[categoryIndex][scrollIndex + k].displayName,
                                "" + stock.items[categoryIndex][scrollIndex + k].price,
                                screenX + panelSlots[k + 2].offsetX,
                                screenY + panelSlots[k + 2].offsetY,
                                120, false);
                    }
                }
                InventoryScreen.uiSprites.getEntry(2).draw(g,
                        screenX + panelSlots[12 + rowIndex].offsetX,
                        screenY + panelSlots[12 + rowIndex].offsetY);
                GameCanvas.drawScrollBar(g,
                        rowIndex + scrollIndex,
                        stock.items[categoryIndex].length,
                        screenX + panelSlots[1].offsetX - 2,
                        screenY + panelSlots[1].offsetY,
                        7, panelSlots[1].height);
            }

            // The clip is limited to one 20-pixel text line, so the line sliding up is cut off at
            // the top of the box.
            g.setClip(screenX + panelSlots[17].offsetX,
                    screenY + panelSlots[17].offsetY,
                    panelSlots[17].width, 20);
            g.setColor(0);
            g.drawString(descLines[descLine],
                    screenX + panelSlots[17].offsetX
                            + panelSlots[17].width / 2,
                    screenY + panelSlots[17].offsetY
                            + descOffset, 17);
            // 绘制下一行描述（滚动效果）
            if (descLine < descLines.length - 1) {
                g.drawString(descLines[descLine + 1],
                        screenX + panelSlots[17].offsetX
                                + panelSlots[17].width / 2,
                        screenY + panelSlots[17].offsetY + 20
                                + descOffset,
                        17);
            } else if (descLine == descLines.length - 1) {
                g.drawString(descLines[0],
                        screenX + panelSlots[17].offsetX
                                + panelSlots[17].width / 2,
                        screenY + panelSlots[17].offsetY + 20
                                + descOffset,
                        17);
            }

            // The text scrolls only while browsing. After 20 idle paints, descOffset falls by one
            // each paint. When it passes -20, after 21 more paints, the next line starts and the
            // pause begins again.
            if (state == 1) {
                animTick++;
                if (animTick > 20) {
                    descOffset--;
                    if (descOffset < -20) {
                        descLine++;
                        animTick = 0;
                        descOffset = 0;
                        if (descLine > descLines.length - 1) {
                            descLine = 0;
                        }
                    }
                }
            }

            // Must undo the description clip before the dialog is drawn, or the dialog would show
            // only inside the text box.
            GraphicsUtil.resetClip(g);

            Graphics gfx = g;
            ShopScreen shop = this;
            // The dialog is also drawn in state 3, so the result popup is shown over it.
            if (shop.state == 2 || shop.state == 3) {
                if (shop.stock.shopType == 2) {
                    InventoryScreen.uiSprites.getEntry(62).draw(gfx,
                            screenX, screenY);
                    GraphicsUtil.drawText(gfx,
                            stock.potions[categoryIndex][rowIndex + scrollIndex].name,
                            screenX + buttonSlots[0].offsetX
                                    + buttonSlots[0].width / 2,
                            screenY + buttonSlots[0].offsetY,
                            7546642, 16777215, 17);
                    // Shows the quantity and the limit. Example: owning 10 of this potion gives
                    // "1/89", the same limit that the right key enforces in update.
                    GraphicsUtil.drawText(gfx,
                            "" + buyCount + "/"
                                    + (99 - getOwnedCountById(
                                            categoryIndex,
                                            rowIndex + scrollIndex)),
                            screenX
                                    + buttonSlots[1].offsetX
                                    + buttonSlots[1].width
                                            / 2,
                            screenY + buttonSlots[1].offsetY,
                            7546642, 16777215, 17);
                    GraphicsUtil.drawText(gfx,
                            "" + stock.potions[categoryIndex][rowIndex + scrollIndex].price,
                            screenX
                                    + buttonSlots[2].offsetX
                                    + buttonSlots[2].width
                                            / 2,
                            screenY + buttonSlots[2].offsetY,
                            7546642, 16777215, 17);
                    // The total is unit price times buyCount. This is the same product that update
                    // compares with gold when the player confirms.
                    GraphicsUtil.drawText(
                            gfx,
                            ""
                                    + stock.potions[categoryIndex][rowIndex + scrollIndex].price
                                            * buyCount,
                            screenX
                                    + buttonSlots[3].offsetX
                                    + buttonSlots[3].width
                                            / 2,
                            screenY + buttonSlots[3].offsetY,
                            7546642, 16777215, 17);
                } else {
                    InventoryScreen.uiSprites.getEntry(62).draw(gfx,
                            screenX, screenY);
                    GraphicsUtil.drawText(gfx,
                            stock.items[categoryIndex][rowIndex + scrollIndex].displayName,
                            screenX + buttonSlots[0].offsetX
                                    + buttonSlots[0].width / 2,
                            screenY + buttonSlots[0].offsetY,
                            7546642, 16777215, 17);
                    // For equipment, the limit counts only owned pieces with the same id and
                    // enhance level as the stock entry.
                    GraphicsUtil.drawText(gfx,
                            "" + buyCount + "/"
                                    + (99 - getOwnedCount(
                                            categoryIndex,
                                            rowIndex + scrollIndex)),
                            screenX
                                    + buttonSlots[1].offsetX
                                    + buttonSlots[1].width
                                            / 2,
                            screenY + buttonSlots[1].offsetY,
                            7546642, 16777215, 17);
                    GraphicsUtil.drawText(gfx,
                            ""
                                    + stock.items[categoryIndex][rowIndex + scrollIndex].price,
                            screenX
                                    + buttonSlots[2].offsetX
                                    + buttonSlots[2].width
                                            / 2,
                            screenY + buttonSlots[2].offsetY,
                            7546642, 16777215, 17);
                    GraphicsUtil.drawText(
                            gfx,
                            ""
                                    + stock.items[categoryIndex][rowIndex + scrollIndex].price
                                            * buyCount,
                            screenX
                                    + buttonSlots[3].offsetX
                                    + buttonSlots[3].width
                                            / 2,
                            screenY + buttonSlots[3].offsetY,
                            7546642, 16777215, 17);
                }
            }

            // The message is drawn at a fixed 120,150 over sprite entry 49. Both results handle
            // animTick the same way and differ only in their text.
            if (state == 3) {
                switch (purchaseResult) {
                    case 0:
                        if (animTick >= 136) {
                            animTick = 136;
                        } else {
                            animTick += 10;
                        }

                        InventoryScreen.uiSprites.getEntry(49).draw(g,
                                screenX, screenY);
                        g.setColor(0);
                        g.drawString("购买成功", 120, 150, 17);
                        break;
                    case 1:
                        if (animTick >= 136) {
                            animTick = 136;
                        } else {
                            animTick += 10;
                        }
                        InventoryScreen.uiSprites.getEntry(49).draw(g,
                                screenX, screenY);
                        g.setColor(0);
                        g.drawString("金钱不足", 120, 150, 17);
                        break;
                }
            }
        }
    }

    // ---- 辅助方法 ----
    // 背包中同种装备的持有数量
    private int getOwnedCount(int catIdx, int rowIdx) {
        // A match needs both the id and the enhance level, so copies of the same id at another
        // level do not count.
        int itemId = this.stock.items[catIdx][rowIdx].itemId;
        int enhance = this.stock.items[catIdx][rowIdx].enhanceLevel;
        int count = 0;

        // A null array counts as owning none, which makes the limit the full 99. The first match
        // returns at once, so only one stack is counted.
        if (this.canvas.player.equipments.equipments != null) {
            for (int i = 0; i < this.canvas.player.equipments.equipments.length; i++) {
                if (this.canvas.player.equipments.equipments[i].itemId == itemId
                        && this.canvas.player.equipments.equipments[i].enhanceLevel == enhance) {
                    count = this.canvas.player.equipments.equipments[i].count;
                    return count;
                }
            }
        }

        return count;
    }

    // 背包中同种药品的持有数量
    private int getOwnedCountById(int shopIdx, int rowIdx) {
        // The caller passes categoryIndex as the first argument. Potions match on index alone, and
        // the count of the first matching entry is returned.
        int itemId = this.stock.potions[shopIdx][rowIdx].index;
        int count = 0;

        if (this.canvas.player.equipments.items != null) {
            for (int i = 0; i < this.canvas.player.equipments.items.length; i++) {
                if (this.canvas.player.equipments.items[i].index == itemId) {
                    count = this.canvas.player.equipments.items[i].count;
                    return count;
                }
            }
        }

        return count;
    }

    /**
     * Handles one frame of input for the current state. Each handled key calls clearKeys before
     * acting, so one press acts once. Left and right in state 2 are the only checks that do not
     * call clearKeys.
     */
    public final void update() {
        switch (this.state) {
            case 0:
                ShopScreen shop = this;
                if (GameCanvas.keyUp) {
                    GameCanvas.clearKeys();
                    shop.menuCursor--;
                    // The cursor stops at 0 going up and at the last label going down. There is no
                    // wrap-around.
                    if (shop.menuCursor <= 0) {
                        shop.menuCursor = 0;
                    }
                }

                if (GameCanvas.keyDown) {
                    GameCanvas.clearKeys();
                    shop.menuCursor++;
                    if (shop.menuCursor >= shop.menuLabels.length - 1) {
                        shop.menuCursor = shop.menuLabels.length - 1;
                    }
                }

                // Back on the menu does the same as choosing the exit entry: it resets the list
                // position and sets selectReset. It also resets the category.
                if (GameCanvas.keyBack) {
                    GameCanvas.clearKeys();
                    shop.rowIndex = 0;
                    shop.scrollIndex = 0;
                    shop.categoryIndex = 0;
                    shop.buyCount = 1;
                    GameCanvas.selectReset = 1;
                }

                if (GameCanvas.keySelect || GameCanvas.keyOk) {
                    GameCanvas.clearKeys();
                    // Entry 0 opens the list at the top row but keeps categoryIndex, so returning
                    // to the list shows the last category viewed.
                    if (shop.menuCursor == 0) {
                        shop.state = 1;
                        shop.rowIndex = 0;
                        shop.scrollIndex = 0;
                        shop.buyCount = 1;
                    } else if (shop.menuCursor == 1) {
                        shop.rowIndex = 0;
                        shop.scrollIndex = 0;
                        shop.buyCount = 1;
                        GameCanvas.selectReset = 1;
                    }
                }
                break;

            case 1:
                shop = this;
                // Confirm opens the quantity dialog for the current selection, starting at 1.
                if (GameCanvas.keySelect || GameCanvas.keyOk) {
                    GameCanvas.clearKeys();
                    int type = shop.stock.shopType;
                    shop.buyCount = 1;
                    shop.state = 2;
                }

                int listCount;
                if (GameCanvas.keyUp) {
                    GameCanvas.clearKeys();
                    // On the top visible row, up scrolls the window if it can. At item 0 it does
                    // nothing.
                    if (shop.rowIndex == 0) {
                        if (shop.scrollIndex == 0) {
                            shop.rowIndex = 0;
                        } else {
                            shop.scrollIndex--;
                        }
                    } else {
                        shop.rowIndex--;
                    }

                    // Every cursor move restarts the description scroll and rewraps the text of
                    // the new selection.
                    shop.descLine = 0;
                    shop.descOffset = 0;
                    shop.animTick = 0;
                    if (shop.stock.shopType == 2) {
                        shop.descLines = GraphicsUtil.wrapText(
                                GameData.describePotion(
                                        shop.stock.potions[shop.categoryIndex][shop.rowIndex
                                                + shop.scrollIndex]),
                                144);
                    } else {
                        shop.descLines = GraphicsUtil.wrapText(
                                shop.stock.items[shop.categoryIndex][shop.rowIndex
                                        + shop.scrollIndex].description,
                                144);
                    }
                }

                if (GameCanvas.keyDown) {
                    GameCanvas.clearKeys();
                    // The number of visible rows is the smaller of 5 and the category length.
                    // Example with 8 items: down moves rowIndex from 0 to 4, then raises
                    // scrollIndex from 1 to 3 until rowIndex + scrollIndex = 7.
                    listCount = shop.stock.itemIds[shop.categoryIndex].length > 5 ? 5
                            : shop.stock.itemIds[shop.categoryIndex].length;
                    if (shop.rowIndex >= listCount - 1) {
                        shop.rowIndex = listCount - 1;
                        if ((shop.rowIndex + shop.scrollIndex) < (shop.stock.itemIds[shop.categoryIndex].length
                                - 1)) {
                            shop.scrollIndex++;
                        }
                    } else {
                        shop.rowIndex++;
                    }

                    shop.descLine = 0;
                    shop.descOffset = 0;
                    shop.animTick = 0;
                    if (shop.stock.shopType == 2) {
                        shop.descLines = GraphicsUtil.wrapText(
                                GameData.describePotion(
                                        shop.stock.potions[shop.categoryIndex][shop.rowIndex
                                                + shop.scrollIndex]),
                                144);
                    } else {
                        shop.descLines = GraphicsUtil.wrapText(
                                shop.stock.items[shop.categoryIndex][shop.rowIndex
                                        + shop.scrollIndex].description,
                                144);
                    }
                }

                if (GameCanvas.keyLeft) {
                    GameCanvas.clearKeys();
                    // Categories wrap around at both ends. rowIndex and scrollIndex are kept,
                    // which works because every category of one shop type has the same length.
                    // One-category shops stay at 0.
                    shop.categoryIndex--;
                    if (shop.categoryIndex < 0) {
                        shop.categoryIndex = shop.stock.itemIds.length - 1;
                    }

                    shop.descLine = 0;
                    shop.descOffset = 0;
                    shop.animTick = 0;
                    if (shop.stock.shopType == 2) {
                        shop.descLines = GraphicsUtil.wrapText(
                                GameData.describePotion(
                                        shop.stock.potions[shop.categoryIndex][shop.rowIndex
                                                + shop.scrollIndex]),
                                144);
                    } else {
                        shop.descLines = GraphicsUtil.wrapText(
                                shop.stock.items[shop.categoryIndex][shop.rowIndex
                                        + shop.scrollIndex].description,
                                144);
                    }
                }

                if (GameCanvas.keyRight) {
                    GameCanvas.clearKeys();
                    shop.categoryIndex++;
                    if (shop.categoryIndex > shop.stock.itemIds.length - 1) {
                        shop.categoryIndex = 0;
                    }

                    shop.descLine = 0;
                    shop.descOffset = 0;
                    shop.animTick = 0;
                    if (shop.stock.shopType == 2) {
                        shop.descLines = GraphicsUtil.wrapText(
                                GameData.describePotion(
                                        shop.stock.potions[shop.categoryIndex][shop.rowIndex
                                                + shop.scrollIndex]),
                                144);
                    } else {
                        shop.descLines = GraphicsUtil.wrapText(
                                shop.stock.items[shop.categoryIndex][shop.rowIndex
                                        + shop.scrollIndex].description,
                                144);
                    }
                }

                // Goes back to the menu but keeps the category. The menu cursor also keeps its
                // place.
                if (GameCanvas.keyBack) {
                    GameCanvas.clearKeys();
                    shop.rowIndex = 0;
                    shop.scrollIndex = 0;
                    shop.buyCount = 1;
                    shop.state = 0;
                }
                break;

            case 2:
                shop = this;
                // The purchase succeeds only if price * buyCount is no more than gold. Example:
                // price 30, count 3 and gold 100 charge 90 and leave 10. Either result moves on to
                // the popup.
                if (GameCanvas.keySelect || GameCanvas.keyOk) {
                    GameCanvas.clearKeys();
                    if (shop.stock.shopType == 2) {
                        if (shop.stock.potions[shop.categoryIndex][shop.rowIndex
                                + shop.scrollIndex].price
                                * shop.buyCount <= shop.canvas.player.gold) {
                            shop.canvas.player.equipments.addItem(
                                    shop.stock.potions[shop.categoryIndex][shop.rowIndex
                                            + shop.scrollIndex].index,
                                    shop.buyCount);
                            shop.canvas.player.gold -= shop.stock.potions[shop.categoryIndex][shop.rowIndex
                                    + shop.scrollIndex].price
                                    * shop.buyCount;
                            shop.purchaseResult = 0;
                        } else {
                            shop.purchaseResult = 1;
                        }
                    } else if (shop.stock.items[shop.categoryIndex][shop.rowIndex
                            + shop.scrollIndex].price
                            * shop.buyCount <= shop.canvas.player.gold) {
                        // Equipment is added with 0 as its second argument, whatever the enhance
                        // level of the stock entry.
                        shop.canvas.player.equipments.addEquipment(
                                shop.stock.items[shop.categoryIndex][shop.rowIndex
                                        + shop.scrollIndex].itemId,
                                0,
                                shop.buyCount);
                        shop.canvas.player.gold -= shop.stock.items[shop.categoryIndex][shop.rowIndex
                                + shop.scrollIndex].price
                                * shop.buyCount;
                        shop.purchaseResult = 0;
                    } else {
                        shop.purchaseResult = 1;
                    }

                    shop.state = 3;
                }

                // The count never falls below 1. Both branches act the same way.
                if (GameCanvas.keyLeft) {
                    if (shop.stock.shopType == 2) {
                        if (shop.buyCount > 1) {
                            shop.buyCount--;
                        }
                    } else if (shop.buyCount > 1) {
                        shop.buyCount--;
                    }
                }

                // The count can reach 99 minus the number owned. Example: owning 95 allows up to
                // 4.
                if (GameCanvas.keyRight) {
                    if (shop.stock.shopType == 2) {
                        if (shop.buyCount < 99 - shop.getOwnedCountById(shop.categoryIndex,
                                shop.rowIndex + shop.scrollIndex)) {
                            shop.buyCount++;
                        }
                    } else if (shop.buyCount < 99 - shop.getOwnedCount(shop.categoryIndex,
                            shop.rowIndex + shop.scrollIndex)) {
                        shop.buyCount++;
                    }
                }

                // Back returns to the list without buying. buyCount is set to 1 again the next
                // time the dialog opens.
                if (GameCanvas.keyBack) {
                    GameCanvas.clearKeys();
                    shop.state = 1;
                }
                break;

            case 3:
                shop = this;
                // Confirm closes the popup and returns to the list. After a failed purchase, it
                // also sets canvas.messageTimer to 30.
                if (GameCanvas.keySelect || GameCanvas.keyOk) {
                    GameCanvas.clearKeys();
                    shop.state = 1;
                    if (shop.purchaseResult == 1) {
                        shop.purchaseResult = 0;
                        shop.canvas.messageTimer = 30;
                    }
                }
                break;
        }
    }

    /**
     * 释放资源
     */
    public final void release() {
        // After this, stock and descLines are null, so neither paint nor update may be called
        // again on this object.
        this.images = null;
       descLines=null; this.stock=null;
        System.gc();
    }
}
