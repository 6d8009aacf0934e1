import java.io.InputStream;

public final class DrugRecord {

    private String drugName = "";
    private int[] values = new int[8];


    String name = "";
    int durability = 0;
    int stock = 0;
    int attackBonus = 0;
    int defenseBonus = 0;
    int critRate = 0;
    int rarity = 0;
    int weight = 0;
    int slot = 0;
    int index = 0;
    /**
     * 0 for one target, otherwise the whole party.
     */
    int quality = 0;

    /**
     * 道具信息构造函数。
     *
     * @param index int
     * @param slot int
     */
    DrugRecord(int index, int slot) {
        // A negative index skips loading and leaves every stat 0 and the name empty.
        name = "";
        durability = 0;
        stock = 0;
        attackBonus = 0;
        defenseBonus = 0;
        critRate = 0;
        rarity = 0;
        weight = 0;
        this.index = index;
        this.slot = slot;
        if (index >= 0) {
            loadData("/drug_data", index);
        }
        name = drugName;
        durability = values[0];
        quality = values[1];
        stock = values[2];
        attackBonus = values[3];
        defenseBonus = values[4];
        critRate = values[5];
        rarity = values[6];
        weight = values[7];
    }


    /**
     * 读取道具数据。
     * @param fileName String
     * @param index int
     */
    private void loadData(String fileName, int index) {
        try {
            byte[] r = new byte[2];
            InputStream in = getClass().getResourceAsStream(fileName);

            int k = 0;
            //读取道具名称
            drugName = GraphicsUtil.loadText("drug_name", index);

            // 表的行列
            in.read(r);
            // The two header bytes give the row and column counts, and each row holds two bytes
            // per column. Java bytes are signed, so counts above 127 come out negative.
            byte[][] object = new byte[r[0]][r[1] << 1];
            // 表的记录内容
            for (int i = 0; i < object.length; i++) {
                in.read(object[i]);
            }

            int[] r_ = new int[object[index].length];
            for (int i = 0; i < r_.length; i++) {
                r_[i] = object[index][i];
            }

            // 每两个字节组成一个数值
            for (int i = 0; i < r_.length; i++) {
                if (i % 2 == 0) {
                    values[k] = r_[i] << 7;
                }
                if (i % 2 == 1) {
                    values[k] += r_[i];
                    k++;
                }
            }
            in.close();
        } catch (Exception e) {
            // Any read error, including a missing resource, is printed here. Values not yet read
            // stay 0.
            e.printStackTrace();
        }

    }


}
