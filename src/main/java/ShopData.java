/**
 * Stock of one shop. Types 0 and 1 fill items with equipment, and types 2 and 3 fill potions.
 * itemIds gives the category count and lengths for both kinds.
 */
public final class ShopData {

    /**
     * Outer index is the category and inner index is the row. items or potions is built in the
     * same shape, so the same pair of indexes points to the matching entry.
     */
    public int[][] itemIds;       // 物品ID数组
    public Equipment[][] items;    // 装备数组
    public DrugRecord[][] potions; // 药品数组
    public int shopType;   // 商店类型
    private static String[][] equipmentSlots = {
        { "扇", "剑", "刀", "斧" },
        { "衣服", "鞋", "项链", "戒指" },
        { "药品" }
    };

    /**
     * The fields are cleared first, and shopType is stored before initTable runs, because
     * initTable chooses its branch from this.shopType.
     */
    ShopData(int shopType) {
        this.itemIds = null;
        this.items = null;
        this.potions = null;
        this.shopType = 0;
        this.itemIds = null;
        this.items = null;
        this.potions = null;
        this.shopType = shopType;
        // Must come after shopType is set. Otherwise the value 0 from above would build a type 0
        // shop.
        this.initTable(0x0b);
    }

    /**
     * Sets itemIds and only the array for its own type. The other array stays as the constructor
     * left it, so a potion type has a null items array and an equipment type has a null potions
     * array.
     */
    private void initTable(int seed) {
        this.itemIds = null;

        // A shop type outside 0..3 leaves itemIds, items and potions all null.
        switch (this.shopType) {

            case 0:
                // Four categories of eight ids each.
                this.itemIds = new int[][] {
                    { 0x2d, 0x2e, 0x2f, 0x30, 0x31, 0x32, 0x33, 0x34 },
                    { 0x24, 0x25, 0x26, 0x27, 0x28, 0x29, 0x2a, 0x2b },
                    { 0x3f, 0x40, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46 },
                    { 0x36, 0x37, 0x38, 0x39, 0x3a, 0x3b, 0x3c, 0x3d }
                };
                this.items = null;
                // The outer array is sized from itemIds, so items[cat][sub] always matches
                // itemIds[cat][sub].
                this.items = new Equipment[this.itemIds.length][];

                // Each inner array is created in its own pass before the entries are filled in.
                for (int cat = 0; cat < this.itemIds.length; cat++) {
                    this.items[cat] = new Equipment[this.itemIds[cat].length];
                }

                for (int cat = 0; cat < this.itemIds.length; cat++) {
                    for (int sub = 0; sub < this.itemIds[cat].length; sub++) {
                        // Each entry is built from its id, with zero for the other two arguments.
                        this.items[cat][sub] = new Equipment(this.itemIds[cat][sub], 0, 0);
                    }
                }
                break;

            case 1:
                this.itemIds = new int[][] {
                    { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07 },
                    { 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f, 0x10 },
                    { 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19 },
                    { 0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x20, 0x21, 0x22 }
                };
                this.items = null;
                this.items = new Equipment[this.itemIds.length][];

                for (int cat = 0; cat < this.itemIds.length; cat++) {
                    this.items[cat] = new Equipment[this.itemIds[cat].length];
                }

                for (int cat = 0; cat < this.itemIds.length; cat++) {
                    for (int sub = 0; sub < this.itemIds[cat].length; sub++) {
                        this.items[cat][sub] = new Equipment(this.itemIds[cat][sub], 0, 0);
                    }
                }
                break;

            case 2:
                // One category of nine ids.
                this.itemIds = new int[][] {
                    { 0x00, 0x01, 0x02, 0x03, 0x05, 0x06, 0x07, 0x08, 0x0c }
                };
                this.potions = null;
                this.potions = new DrugRecord[this.itemIds.length][];

                for (int i = 0; i < this.itemIds.length; i++) {
                    this.potions[i] = new DrugRecord[this.itemIds[i].length];
                }

                for (int i = 0; i < this.itemIds.length; i++) {
                    for (int j = 0; j < this.itemIds[i].length; j++) {
                        // Each entry is built from its id, with zero for the second argument.
                        this.potions[i][j] = new DrugRecord(this.itemIds[i][j], 0);
                    }
                }
                break;

            case 3:
                // One category of seven ids, stored in potions just like type 2.
                this.itemIds = new int[][] {
                    { 0x04, 0x09, 0x0a, 0x0b, 0x0d, 0x0e, 0x0f }
                };
                this.potions = null;
                this.potions = new DrugRecord[this.itemIds.length][];

                for (int i = 0; i < this.itemIds.length; i++) {
                    this.potions[i] = new DrugRecord[this.itemIds[i].length];
                }

                for (int i = 0; i < this.itemIds.length; i++) {
                    for (int j = 0; j < this.itemIds[i].length; j++) {
                        this.potions[i][j] = new DrugRecord(this.itemIds[i][j], 0);
                    }
                }
                break;
        }
    }
}
