/*
 * Builds one consumable's stats from packed resource data. For a non-negative index, the
 * constructor has loadData read the name through GraphicsUtil.loadText and decode row index of
 * /drug_data into values, then copies those values into the package fields. Loading errors are
 * printed, and any value not yet decoded stays 0.
 */
import java.io.InputStream;

public final class DrugRecord {

    private String drugName = "";
    /**
     * Slots 0 to 7 become kind, target, price, hpPercent, hpBonus, mpPercent, mpBonus and weight
     * in the constructor.
     */
    private int[] values = new int[8];


    String name = "";
    int kind = 0;
    int price = 0;
    int hpPercent = 0;
    int hpBonus = 0;
    int mpPercent = 0;
    int mpBonus = 0;
    int weight = 0;
    int count = 0;
    int index = 0;
    /**
     * 0 for one target, otherwise the whole party.
     */
    int target = 0;

    /**
     * 道具信息构造函数。
     *
     * @param index int
     * @param count int
     */
    DrugRecord(int index, int count) {
        // A negative index skips loading and leaves every stat 0 and the name empty.
        name = "";
        kind = 0;
        price = 0;
        hpPercent = 0;
        hpBonus = 0;
        mpPercent = 0;
        mpBonus = 0;
        weight = 0;
        this.index = index;
        this.count = count;
        if (index >= 0) {
            loadData("/drug_data", index);
        }
        name = drugName;
        kind = values[0];
        target = values[1];
        price = values[2];
        hpPercent = values[3];
        hpBonus = values[4];
        mpPercent = values[5];
        mpBonus = values[6];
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
            // The two header bytes give the row count and the number of values per row; each value
            // takes two bytes, so a row is twice that long.
            byte[][] table = new byte[r[0]][r[1] << 1];
            // 表的记录内容
            for (int i = 0; i < table.length; i++) {
                in.read(table[i]);
            }

            int[] row = new int[table[index].length];
            for (int i = 0; i < row.length; i++) {
                row[i] = table[index][i];
            }

            // 每两个字节组成一个数值
            for (int i = 0; i < row.length; i++) {
                if (i % 2 == 0) {
                    // An even byte starts a value shifted left by 7 and the next odd byte is added
                    // to it, so bytes 2 and 5 give 2 * 128 + 5 = 261.
                    values[k] = row[i] << 7;
                }
                if (i % 2 == 1) {
                    values[k] += row[i];
                    k++;
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
