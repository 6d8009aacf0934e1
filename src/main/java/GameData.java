/**
 * Holds fixed game lookup tables and builds descriptive text for potions, skills, equipment and a
 * bestiary entry. skillNames and skillData are parallel arrays of 33 rows each, where row i in
 * both describes the same skill; companionNames and companionStats pair up the same way over 4
 * rows. Each describe method reads an id and a few numeric fields from the record passed in,
 * matches the id against a chain of independent if statements, and splices those numbers into
 * fixed text. No method writes to any field, so calls can come in any order and repeat freely. An
 * id with no matching branch adds nothing, so a caller gets an empty string or just the text it
 * started with.
 */
public final class GameData {
    // --- 技能名称表 ---
    static final String[] skillNames = {
            "\u60e9\u6212\u4e4b\u51fb", // 惩戒之击
            "\u59cb\u7956\u60e9\u7f5a", // 始祖惩罚
            "\u5e1d\u738b\u65e8\u610f", // 帝王旨意
            "\u9f99\u9b42\u4e4b\u6012", // 龙魂之怒
            "\u9ec4\u9f99\u6d69\u6c14", // 黄龙浩气
            "\u541b\u4e34\u5929\u4e0b", // 君临天下
            "\u6885\u821e\u98de\u82b1", // 梅舞飞花
            "\u6708\u79fb\u9b45\u5f71", // 月移魅影
            "\u8f7b\u89e3\u7f57\u88f3", // 轻解罗裳
            "\u82b1\u56e2\u9526\u7c07", // 花团锦簇
            "\u96fe\u91cc\u85cf\u82b1", // 雾里藏花
            "\u52fe\u9b42\u593a\u9b44", // 勾魂夺魄
            "\u72e1\u8bc8\u4e4b\u51fb", // 狡诈之击
            "\u5265\u76ae\u9732\u9aa8", // 剥皮露骨
            "\u731b\u864e\u51fa\u5173", // 猛虎出关
            "\u6fc0\u52b1\u6012\u543c", // 激励怒吼
            "\u6d77\u76d7\u4e4b\u88ad", // 海盗之袭
            "\u4e4c\u96ea\u7eb7\u98de", // 乌雪纷飞
            "\u9519\u9aa8\u65ad\u7b4b", // 错骨断筋
            "\u4f7f\u8005\u4e4b\u529b", // 使者之力
            "\u6355\u98ce\u6349\u5f71", // 捕风捉影
            "\u795e\u4e4b\u5149\u8f89", // 神之光辉
            "\u795e\u4e4b\u6069\u8d50", // 神之恩赐
            "\u5bd2\u971c\u805a\u96c6", // 寒霜聚集
            "\u5f71\u88ad", // 影袭
            "\u5200\u5149\u5251\u5f71", // 刀光剑影
            "\u5929\u96f7\u964d", // 天雷降
            "\u98de\u9f99\u5728\u5929", // 飞龙在天
            "\u706b\u70e7\u8fde\u8425", // 火烧连营
            "\u5929\u9b54\u96f7\u5854", // 天魔雷塔
            "\u9f99\u98de\u51e4\u821e", // 龙飞凤舞
            "\u9f99\u4e89\u864e\u6597", // 龙争虎斗
            "\u9f99\u5578\u4e5d\u5929"  // 龙啸九天
    };

    // --- 技能数据 ---
    static final int[][] skillData = {
            {0,  0, 4, 1, 115, 20, 55, 15,  0,  20,  0,   5,   5,   3,   1,   4,   1,  10,  1,  11,  0,   0,   0,  0},   // 惩戒之击
            {0,  0, 2, 3,  90,  2,115, 25,  0,  20,  5,   5,   5,   1,   1,  10,  0,   0,   0,  0,   0,   0,   0,  0},   // 始祖惩罚
            {3,  0, 0, 1,  15,  0,225,  5,  0,  10, 15,   5,   5,   1,   1,  15,  0,   0,   0,  0,   0,   0,   0,  0},   // 帝王旨意
            {0,  0, 2, 1, 120,  2,385, 20,  0,   5, 25,   5,   5,   5,   1,  11,  1,   4,   1, 10,   1,   1,   1,  6},   // 龙魂之怒
            {1,  0, 0, 1,  40,  0,470,  5,  0,  10, 35,   5,   5,   1,   1,  14,  0,   0,   0,  0,   0,   0,   0,  0},   // 黄龙浩气
            {0,  0, 4, 3, 330, 30,495, 30,  0,  10, 45,   5,   5,   1,   1,  11,  0,   0,   0,  0,   0,   0,   0,  0},   // 君临天下
            {0,  0, 1, 3, 110,  2, 75, 15,  0,  20,  0,   5,   5,   1,   1,   0,  0,   0,   0,  0,   0,   0,   0,  0},   // 梅舞飞花
            {0,  0, 2, 1, 115,  2,110, 12,  0,  20, 10,   5,   5,   3,   1,   5,  1,   3,   1,  8,   0,   0,   0,  0},   // 月移魅影
            {0,  0, 2, 1, 160,  2,150, 15,  0,  10, 20,   5,   5,   2,   1,   7,  1,   2,   0,  0,   0,   0,   0,  0},   // 轻解罗裳
            {7,  0, 0, 1,  10,  0,330,  5,  0,   5, 30,   5,   5,   1,   1,  15,  0,   0,   0,  0,   0,   0,   0,  0},   // 花团锦簇
            {0,  0, 3, 3, 140,  2,315, 10,  0,  10, 40,   5,   5,   1,   1,   5,  0,   0,   0,  0,   0,   0,   0,  0},   // 雾里藏花
            {0,  0, 4, 1, 170, 30,525, 20,  0,   5, 50,   5,   5,   5,   1,  12,  1,   10,  1,  4,   1,   1,   1,  3},   // 勾魂夺魄
            {0,  0, 3, 1, 120,  2, 65, 15,  0,  25,  0,   5,   5,   3,   1,   9,  1,   7,   1,  2,   0,   0,   0,  0},   // 狡诈之击
            {0,  0, 4, 3,  40, 20,140, 10,  0,  25,  8,   5,   5,   1,   1,   4,  0,   0,   0,  0,   0,   0,   0,  0},   // 剥皮露骨
            {0,  0, 2, 3, 275,  2,315, 15,  0,   5, 16,   5,   5,   1,   1,   9,  0,   0,   0,  0,   0,   0,   0,  0},   // 猛虎出关
            {2,  0, 0, 1,  10,  0,450,  5,  0,   5, 24,   5,   5,   1,   1,  15,  0,   0,   0,  0,   0,   0,   0,  0},   // 激励怒吼
            {0,  0, 3, 3, 120,  2,650, 15,  0,   5, 32,   5,   5,   1,   1,  10,  0,   0,   0,  0,   0,   0,   0,  0},   // 海盗之袭
            {0,  0, 1, 1, 160,  2,535, 20,  0,   5, 40,   5,   5,   4,   1,   1,  1,   5,   1,  3,   1,   4,   0,  0},   // 乌雪纷飞
            {0,  0, 1, 1, 106,  2, 70, 14,  0,  30,  0,   5,   5,   2,   1,   5,  1,   3,   0,  0,   0,   0,   0,  0},   // 错骨断筋
            {1,  0, 0, 1,  20,  0,130,  5,  0,  30,  6,   5,   5,   1,   1,  14,  0,   0,   0,  0,   0,   0,   0,  0},   // 使者之力
            {0,  0, 3, 3,  90,  2,300, 15,  0,   5, 12,   5,   5,   1,   1,   7,  0,   0,   0,  0,   0,   0,   0,  0},   // 捕风捉影
            {1,  0, 0, 3,  15,  0,350,  5,  0,   5, 18,   5,   5,   1,   1,  14,  0,   0,   0,  0,   0,   0,   0,  0},   // 神之光辉
            {4,  0, 0, 1,  10,  0,650,  3,  0,   5, 24,   5,   5,   1,   1,  18,  0,   0,   0,  0,   0,   0,   0,  0},   // 神之恩赐
            {0,  0, 1, 3, 185,  2,512, 10,  0,   5, 30,   5,   5,   1,   1,  12,  0,   0,   0,  0,   0,   0,   0,  0},   // 寒霜聚集
            {0,  0, 0, 1, 110,  0,  0,  0,  0,   0,  0,   5,   0,   1,   1,  10,  0,   0,   0,  0,   0,   0,   0,  0},   // 影袭
            {0,  0, 2, 3, 110,  0,  0,  0,  0,   0,  0,   5,   0,   1,   1,  10,  0,   0,   0,  0,   0,   0,   0,  0},   // 刀光剑影
            {0,  0, 2, 1, 110,  0,  0,  0,  0,   0,  0,   5,   0,   1,   1,  10,  0,   0,   0,  0,   0,   0,   0,  0},   // 天雷降
            {0,  0, 1, 3, 110,  0,  0,  0,  0,   0,  0,   5,   0,   1,   1,  12,  0,   0,   0,  0,   0,   0,   0,  0},   // 飞龙在天
            {0,  0, 3, 3, 110,  0,  0,  0,  0,   0,  0,   5,   0,   1,   1,  12,  0,   0,   0,  0,   0,   0,   0,  0},   // 火烧连营
            {0,  0, 4, 3, 110,  0,  0,  0,  0,   0,  0,   5,   0,   1,   1,  12,  0,   0,   0,  0,   0,   0,   0,  0},   // 天魔雷塔
            {0,  1, 1, 3, 400,  2,  0,  0,  0,   0,  0,   5,   0,   4,   8,  11,  9,   12,  11, 8,   10,  13,  0,  0},   // 龙飞凤舞
            {0,  1, 3, 3, 400,  2,  0,  0,  0,   0,  0,   5,   0,   4,   11, 8,   12,  9,   13, 10,  8,   11,  0,  0},   // 龙争虎斗
            {0,  1, 2, 3, 400,  2,  0,  0,  0,   0,  0,   5,   0,   4,   12, 9,   11,  8,   10, 11,  9,   12,  0,  0},   // 龙啸九天
    };

    // --- 同伴名字 ---
    static final String[] companionNames = {"\u6731\u671d\u4e91","\u660e\u73e0","\u80e1\u51b2","\u51e1\u857e\u838e"};

    // --- 同伴数据 ---
    static final int[][] companionStats = {
            {0, 0, 12, 10, 210, 110, 15, 10, 1, 40, 40, 40, 40, 5,5, 60, 40, 0,0, 0,0, 0,0, 0,0},  // 朱朝云
            {0, 0, 13,  9, 220, 100, 15, 10, 0, 40, 40, 40, 40, 6,4, 55, 35, 0,0, 0,0, 0,0, 0,0},  // 明珠
            {0, 0,  9, 10, 190, 130, 15, 10, 3, 40, 40, 40, 40, 5,5, 50, 45, 0,0, 0,0, 0,0, 0,0},  // 胡冲
            {0, 0, 14,  8, 200, 120, 15, 10, 2, 40, 40, 40, 40, 7,4, 55, 40, 0,0, 0,0, 0,0, 0,0},  // 凡蕾莎
    };

    static {
        int[] consumableIds = {0,1,2,3,4,7,8,9,10,35,26,27,28,29,30,31,32,33};
    }

    // 道具描述
    static String describePotion(DrugRecord item) {
        // Copies the record's fields into locals so the branches below can use them. Indices 0 to
        // 4 read the HP fields, 5 to 9 the MP fields, 10 and 11 both percent fields, and 12 to 22
        // none at all. For example, index 0 with hpPercent 30 and hpBonus 50 puts "30%+50HP" into
        // its sentence. A null item throws NullPointerException here, before any text is built.
        int index = item.index, hpPercent = item.hpPercent, hpBonus = item.hpBonus, mpPercent = item.mpPercent, mpBonus = item.mpBonus;
        // Each if below tests a different single value of index, so at most one of them appends.
        // An index below 0 or above 22 leaves this empty, and the method returns "".
        String result = "";

        // 回复HP
        if (index == 0) result += "\u56de\u590d" + hpPercent + "%+" + hpBonus + "HP\uFF0C\u5E38\u89C1\u7684\u6B62\u8840\u836F\uFF0C\u5F88\u7ba1\u7528\u3002";
        // Index 1 uses the same percent-plus-bonus HP layout as index 0, but with different
        // closing text.
        if (index == 1) result += "\u56de\u590d" + hpPercent + "%+" + hpBonus + "HP\uFF0C\u5F88\u6D41\u884C\u7684\u6CBB\u6108\u836F\u54C1\u3002";
        // Index 2 puts an extra lead-in phrase before the same percent-plus-bonus numbers, so its
        // text is longer than that of indices 0 and 1.
        if (index == 2) result += "\u56de\u590d\u5168\u4F53" + hpPercent + "%+" + hpBonus + "HP\uFF0C\u79D8\u5236\u7684\u5F3A\u4F53\u4E39\u836F\u3002";
        // Index 3 uses the percent-plus-bonus layout again, so setting hpBonus to 0 still prints
        // "+0".
        if (index == 3) result += "\u56de\u590d" + hpPercent + "%+" + hpBonus + "HP\uFF0C\u5929\u5C71\u7389\u77F3\u7684\u7F1D\u9699\u4E2D\u6D8C\u51FA\u7684\u6CC9\u6C34\u3002";
        // Index 4 prints only hpPercent and ignores hpBonus. With hpPercent 100 the text reads
        // "100%HP", and no "+" appears.
        if (index == 4) result += "\u56de\u590d" + hpPercent + "%" + "HP\uFF0C\u4F20\u8BF4\u7528\u7684\u662F\u592A\u4E0A\u8001\u541B\u7684\u70BC\u4E39\u6280\u672F\u3002";

        // 回复MP
        if (index == 5) result += "\u56de\u590d" + mpPercent + "%+" + mpBonus + "MP\uFF0C\u7956\u4F20\u70BC\u4E39\u6280\u672F\uFF0C\u91D1\u8272\u7684\u5C0F\u4E38\u5B50\u3002";
        // Index 6 mirrors the percent-plus-bonus layout of index 5, using the MP fields.
        if (index == 6) result += "\u56de\u590d" + mpPercent + "%+" + mpBonus + "MP\uFF0C\u4F20\u8BF4\u795E\u4ED9\u6E38\u73A9\u65F6\u6240\u559D\u7684\u9152\u3002";
        // Index 7 uses the same MP percent-plus-bonus layout, with its own closing text.
        if (index == 7) result += "\u56de\u590d" + mpPercent + "%+" + mpBonus + "MP\uFF0C\u6276\u6447\u5927\u4ED9\u7279\u5236\u7684\u7075\u4E39\u3002";
        // Index 8 adds the same extra lead-in phrase that index 2 uses on the HP side, then the MP
        // percent-plus-bonus numbers.
        if (index == 8) result += "\u56de\u590d\u5168\u4F53" + mpPercent + "%+" + mpBonus + "MP\uFF0C\u9752\u7EFF\u8272\u7684\u5C0F\u4E38\u5B50\uFF0C\u6000\u7591\u4E3B\u8981\u6210\u5206\u662F\u8584\u8377\u3002";
        // Index 9 prints only mpPercent, the MP counterpart of index 4; mpBonus has no effect on
        // its text.
        if (index == 9) result += "\u56de\u590d" + mpPercent + "%MP\uFF0C\u83E9\u63D0\u85E4\u4E0B\u7684\u7518\u9732\u3002";

        // 复活与解除异常状态
        if (index == 10) result += "\u590D\u6D3B\u4E14\u56DE\u590D" + hpPercent + "%HP" + mpPercent + "%MP\uFF0C\u4F20\u8BF4\u4E2D\u7684\u7EED\u547D\u7075\u836F\u3002";
        // Indices 10 and 11 print hpPercent and then mpPercent with no separator between them. For
        // example, 50 and 20 give "50%HP20%MP".
        if (index == 11) result += "\u590D\u6D3B\u4E14\u56DE\u590D" + hpPercent + "%HP" + mpPercent + "%MP\uFF0C\u8D77\u6B7B\u56DE\u751F\u4E4B\u7075\u836F\u3002";
        // Index 12 prints no numbers, so none of the unpacked fields affect its text.
        if (index == 12) result += "\u590D\u6D3B\u4E14HP\uFF0CMP\u5168\u6EE1\uFF0C\u542C\u540D\u5B57\u5C31\u611F\u89C9\u5F88\u9738\u6C14\u3002";
        // Indices 13 to 15 are fixed sentences that read no fields from the item.
        if (index == 13) result += "\u767E\u5E74\u7518\u6CC9\uFF0C\u4E0D\u4EC5\u89E3\u6E34\uFF0C\u8FD8\u6709\u53BB\u6BD2\u529F\u6548\u3002";
        if (index == 14) result += "\u80FD\u591F\u4F7F\u50F5\u786C\u7684\u8EAF\u4F53\u6062\u590D\uFF0C\u53BB\u9664\u51B0\u51BB\u72B6\u6001\u3002";
        if (index == 15) result += "\u4F7F\u795E\u5FD7\u6E05\u9192\u7684\u7075\u836F\uFF0C\u4E0D\u8BBA\u4EFB\u4F55\u6DF7\u4E71\u6548\u679C\u90FD\u80FD\u53BB\u9664\u3002";

        // 其他物品
        if (index == 16) result += "\u666E\u901A\u94DC\u77FF\u91C7\u96C6\u3002";
        // Indices 16 to 22 are fixed sentences too. For these items, only the index decides the
        // description.
        if (index == 17) result += "\u666E\u901A\u94C1\u77FF\u91C7\u96C6\u3002";
        if (index == 18) result += "\u666E\u901A\u91D1\u77FF\u91C7\u96C6\u3002";
        if (index == 19) result += "\u7A00\u6709\u94F6\u5236\u54C1\u3002";
        if (index == 20) result += "\u7279\u7EA7\u94F6\u5236\u54C1\u3002";
        if (index == 21) result += "\u901A\u8FC7\u9B54\u6CD5\u50AC\u5316\u7684\u4E0A\u7B49\u94A2\u952D\u3002";
        if (index == 22) result += "\u4F20\u8BF4\u4E2D\u795E\u4ED9\u7684\u953B\u9020\u6750\u6599\u3002";
        // Returns the single matched sentence, or "" when no index matched.
        return result;
    }

    // 武功详细描述
    static String describeSkill(SkillInfo skill) {
        // Built in two parts: an optional learnability line, then one effect sentence chosen by
        // id.
        String result = "";
        // The ids match skillNames and skillData row order, so ids 0 to 32 each have a branch
        // below.
        int skillId = skill.id;
        // The percentage shown in every effect sentence comes from skill.maxHp, not from
        // skill.power. skill.power is used only in the learnability line below, so editing one
        // does not change the other.
        int power = skill.maxHp;

        // The learnability line is added only while level is below cooldown. When level equals or
        // exceeds cooldown, the result starts directly with the effect sentence.
        if (skill.level < skill.cooldown) {
            // The shown number is power + range * level. For example, power 10, range 5 and level
            // 2 give 10 + 5 * 2 = 20. The leading run of spaces indents this line ahead of the
            // number.
            result += "             " + (skill.power + skill.range * skill.level) +
                "\u7EA7\u53EF\u5B66\u4E60\u3002\u5347\u7EA7\u6D88\u80171\u70B9\u6280\u80FD\u70B9\u3002";
        }

        // From here on, each id adds exactly one sentence with the power percentage spliced in.
        // Because the ids are distinct, at most one branch runs.
        if (skillId == 0)
            result += "\u5BF9\u4E00\u4E2A\u654C\u4EBA\u9020\u6210" + power + "%\u4E09\u6BB5\u4F24\u5BB3\uFF0C\u540C\u65F6\u6709\u51E0\u7387\u9020\u6210\u7834\u963220%\u6548\u679C\u3002";
        // Id 1's sentence ends with a fixed duration of 2, which is part of the text and does not
        // come from the skill record.
        if (skillId == 1)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u540C\u65F6\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u4E2D\u6BD2\u6548\u679C\u3002\u6301\u7EED2\u56DE\u5408\u3002";
        // Id 2's sentence places the percentage at the very end, unlike the damage sentences,
        // where more text follows it.
        if (skillId == 2)
            result += "\u5BF9\u4E00\u4E2A\u53CB\u65B9\u4F7F\u7528\uFF0C\u63D0\u9AD8\u5176\u66B4\u51FB\u7387" + power + "%\u3002";
        // Id 3 follows the same pattern as id 1, with the percentage first and a fixed 2 in the
        // trailing text.
        if (skillId == 3)
            result += "\u5BF9\u4E00\u4E2A\u654C\u4EBA\u9020\u6210" + power + "%\u4E94\u6BB5\u4F24\u5BB3\uFF0C\u540C\u65F6\u6709\u4E00\u5B9A\u51E0\u7387\u9644\u5E26\u4E2D\u6BD2\u6548\u679C\u3002\u6301\u7EED2\u56DE\u5408\u3002";
        // Id 4 and id 19 append identical text, so the two skills can be told apart only by the
        // surrounding UI.
        if (skillId == 4)
            result += "\u6CBB\u7597\u4E00\u540D\u6211\u65B9\u961F\u5458\uFF0C\u6062\u590D\u5176" + power + "%\u751F\u547D\u503C\u3002";
        // Id 5's trailing text holds a fixed 30 alongside the spliced percentage. Only power
        // varies; the 30 is part of the text.
        if (skillId == 5)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u7834\u963230%\u7684\u6548\u679C\u3002";
        // Id 6 includes a fixed 2 after the percentage, in the same way as ids 1 and 3.
        if (skillId == 6)
            result += "\u5BF9\u6240\u6709\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u51B0\u51BB\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408\u3002";
        // Ids 7 and 8 differ only in one character before the damage wording; both end with the
        // fixed 2.
        if (skillId == 7)
            result += "\u5BF9\u5355\u4E00\u654C\u4EBA\u9020\u6210" + power + "%\u4E09\u6BB5\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u4E2D\u6BD2\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408\u3002";
        // Same structure as id 7: the power percentage, then text containing a fixed 2.
        if (skillId == 8)
            result += "\u5BF9\u5355\u4E00\u654C\u4EBA\u9020\u6210" + power + "%\u4E8C\u6BB5\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u4E2D\u6BD2\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408\u3002";
        // Id 9 has the same end-of-sentence percentage placement as id 2.
        if (skillId == 9)
            result += "\u63D0\u9AD8\u4E00\u540D\u6211\u65B9\u961F\u5458\u547D\u4E2D\u654C\u4EBA\u7684\u51E0\u7387" + power + "%\u3002";
        // Id 10 and id 16 differ only in one connecting phrase after the damage percentage.
        if (skillId == 10)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u540C\u65F6\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u6DF7\u4E71\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408\u3002";
        // Id 11 is split into two literals, so the fixed 30 sits in a separate string. The
        // sentence also lacks the closing punctuation that most other branches have.
        if (skillId == 11)
            result += "\u5BF9\u5355\u4E00\u654C\u4EBA\u9020\u6210" + power + "%\u4E94\u6BB5\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210" + "30%\u7834\u9632\u6548\u679C";
        // Id 12 has the same structure as id 7, with a different effect word before the fixed 2.
        if (skillId == 12)
            result += "\u5BF9\u5355\u4E00\u654C\u4EBA\u9020\u6210" + power + "%\u4E09\u6BB5\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u6DF7\u4E71\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408\u3002";
        // Id 13's trailing text holds a fixed 20, where id 5's holds a fixed 30.
        if (skillId == 13)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u7834\u963220%\u7684\u6548\u679C\u3002";
        // Id 14 matches id 13 up to the effect wording, then ends with a fixed 2.
        if (skillId == 14)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u4E2D\u6BD2\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408\u3002";
        // Id 15 ends with the percentage followed by a short fixed tail.
        if (skillId == 15)
            result += "\u63D0\u9AD8\u4E00\u540D\u6211\u65B9\u961F\u5458" + power + "%\u4F24\u5BB3\u3002";
        // Id 16 appends exactly the same text as id 20.
        if (skillId == 16)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u6DF7\u4E71\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408\u3002";
        // Id 17 has the same structure as id 7, with a different effect word.
        if (skillId == 17)
            result += "\u5BF9\u5355\u4E00\u654C\u4EBA\u9020\u6210" + power + "%\u4E09\u6BB5\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u51B0\u51BB\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408\u3002";
        // Id 18's sentence has no closing punctuation, so any text appended after it runs straight
        // on.
        if (skillId == 18)
            result += "\u5BF9\u5355\u4E00\u654C\u4EBA\u9020\u6210" + power + "%\u4E8C\u6BB5\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u51B0\u51BB\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408";
        // Id 19 is identical to id 4.
        if (skillId == 19)
            result += "\u6CBB\u7597\u4E00\u540D\u6211\u65B9\u961F\u5458\uFF0C\u6062\u590D\u5176" + power + "%\u751F\u547D\u503C\u3002";
        // Id 20 is identical to id 16.
        if (skillId == 20)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u6DF7\u4E71\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408\u3002";
        // Id 21 uses a different target phrase from ids 4 and 19, but the same percentage
        // placement.
        if (skillId == 21)
            result += "\u6CBB\u7597\u6211\u65B9\u5168\u4F53\u961F\u5458\uFF0C\u6062\u590D\u4ED6\u4EEC" + power + "%\u751F\u547D\u503C\u3002";
        // Id 22 puts the percentage near the end of a two-clause sentence.
        if (skillId == 22)
            result += "\u590D\u6D3B\u4E00\u540D\u6211\u65B9\u961F\u5458\uFF0C\u540C\u65F6\u6062\u590D\u5176" + power + "%\u751F\u547D\u503C\u3002";
        // Id 23 has the same structure as id 14, with a different effect word.
        if (skillId == 23)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u4E00\u5B9A\u51E0\u7387\u9020\u6210\u51B0\u51BB\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408\u3002";
        // Ids 24 to 29 share one short sentence with no effect clause. In skillData, these six
        // rows have zeros in columns 5 to 10.
        if (skillId >= 24 && skillId <= 29)
            result += "\u5BF9\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3";
        // Ids 30 to 32 are the only skillData rows whose second value is 1. Their sentences end
        // without closing punctuation.
        if (skillId == 30)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u8F83\u9AD8\u51E0\u7387\u9020\u6210\u51B0\u51BB\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408";
        // Id 31 follows id 30's wording, with a different effect word.
        if (skillId == 31)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u8F83\u9AD8\u51E0\u7387\u9020\u6210\u6DF7\u4E71\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408";
        // Id 32 is the last row in both skill tables. Any id above 32 matches no branch.
        if (skillId == 32)
            result += "\u5BF9\u5168\u4F53\u654C\u4EBA\u9020\u6210" + power + "%\u4F24\u5BB3\uFF0C\u5E76\u4E14\u6709\u8F83\u9AD8\u51E0\u7387\u9020\u6210\u4E2D\u6BD2\u6548\u679C\uFF0C\u6301\u7EED2\u56DE\u5408";
        // For an unmatched id, this returns only the learnability line when level is below
        // cooldown, and "" otherwise.
        return result;
    }

    // 装备描述
    static String describeEquipment(Equipment item) {
        // Ids fall into blocks: 0 to 8, 9 to 17, 18 to 26 and 27 to 35 each cover one kind, and 36
        // to 71 cover weapons.
        int id = item.itemId;
        // Starts from item.description, so the result is that text with one sentence appended.
        // Java strings are immutable, so item.description itself is not changed. For example,
        // description "X" with id 0 returns "X" followed by id 0's sentence.
        String desc = item.description;

        // 衣服
        if (id == 0) desc += "\u7C97\u5E03\u505A\u6210\u7684\u8863\u670D\uFF0C\u666E\u901A\u767E\u59D3\u5E38\u7A7F\u3002";
        // Each id below is a distinct value, so at most one sentence is appended. An id outside 0
        // to 71 returns item.description as it was.
        if (id == 1) desc += "\u91C7\u7528\u534E\u4E3D\u7684\u4E1D\u7ef8\u505A\u6210\u7684\u8863\u670D\u3002";
        if (id == 2) desc += "\u6765\u81EA\u5929\u5C71\u533A\u57DF\u7684\u96EA\u8695\u4E1D\uFF0C\u7F16\u7EC7\u6210\u8863\u7269\u3002";
        if (id == 3) desc += "\u4E0A\u7B49\u6CE2\u65AF\u4E1D\u7ef8\u5236\u4F5C\uFF0C\u7075\u5DE7\u5408\u4F53\u3002";
        if (id == 4) desc += "\u6C34\u9F99\u9CDE\u7247\u7F1D\u5236\u7684\u957F\u888D\uFF0C\u590F\u5929\u7A7F\u4E86\u4E0D\u4F1A\u70ED\u3002";
        if (id == 5) desc += "\u4F20\u8BF4\u4E03\u4ED9\u5973\u7684\u5973\u7EA2\u7EC7\u6CD5\uFF0C\u4E03\u5F69\u4E1D\u7EBF\u7EC7\u6210\u3002";
        if (id == 6) desc += "\u4F20\u8BF4\u4E2D\u8F69\u8F95\u5927\u5E1D\u7684\u6218\u888D\u3002";
        if (id == 7) desc += "\u5357\u5C71\u5C71\u5CF0\u6D41\u4F20\u4E0B\u6765\u4ED9\u4EBA\u4E0B\u68CB\u65F6\u5019\u7684\u4FBF\u88C5\u3002";
        if (id == 8) desc += "\u58A8\u8FF9\u505A\u6210\u7684\u7532\u3002";

        // 靴子
        if (id == 9) desc += "\u666E\u901A\u76AE\u5236\u957F\u9774\uFF0C\u96C6\u5E02\u4E0A\u5F88\u5E38\u89C1\u3002";
        // Ids 9 to 17 form the second block of nine; id 17 ends it.
        if (id == 10) desc += "\u666E\u901A\u519B\u7528\u6218\u9774\uFF0C\u4E0B\u7EA7\u58EB\u5175\u4F7F\u7528\u3002";
        if (id == 11) desc += "\u91C7\u7528\u4E0A\u7B49\u72FC\u76AE\u5236\u4F5C\uFF0C\u5341\u5206\u8212\u9002\u3002";
        if (id == 12) desc += "\u7ECF\u8FC7\u76D0\u5236\u52A0\u5DE5\u7684\u9752\u8272\u6BDB\u76AE\u6240\u5236\uFF0C\u5916\u5F62\u522B\u81F4\u3002";
        if (id == 13) desc += "\u9526\u8863\u536B\u5185\u90E8\u81EA\u6CBB\u4E0A\u7B49\u6218\u9774\uFF0C\u4ECE\u9ED1\u5E02\u6D41\u4F20\u8FC7\u6765\u3002";
        if (id == 14) desc += "\u5929\u5C71\u96EA\u96D5\u7FBD\u7075\u7C98\u8D28\u800C\u6210\uFF0C\u5341\u5206\u8010\u5BD2\u3002";
        if (id == 15) desc += "\u4F20\u8BF4\u4ED9\u4EBA\u4E0B\u51E1\u6551\u6D4E\u4F17\u751F\u65F6\uFF0C\u9057\u7559\u4E8E\u4E16\u95F4\u3002";
        if (id == 16) desc += "\u636E\u8BF4\u8F69\u8F95\u5E1D\u5F81\u6218\u56DB\u65B9\u65F6\u7684\u8DE8\u9A6C\u6218\u9774\uFF0C\u5A01\u9707\u56DB\u65B9\u3002";
        if (id == 17) desc += "\u58A8\u8FF9\u4E13\u6709\uFF0C\u5E38\u4F34\u5DE6\u53F3\u3002";

        // 项链
        if (id == 18) desc += "\u7CBE\u5DE7\u7684\u94DC\u8D28\u9879\u94FE\uFF0C\u9020\u578B\u5F88\u522B\u81F4\u3002";
        // Ids 18 to 26 form the third block. The sentence for id 26 begins with the same two
        // characters as ids 8 and 17, which close the earlier blocks.
        if (id == 19) desc += "\u94F6\u8D28\u540A\u5760\u9879\u94FE\uFF0C\u5728\u9633\u5149\u4E0B\u95EA\u95EA\u53D1\u5149\u3002";
        if (id == 20) desc += "\u7075\u5C71\u4E0A\u7B49\u7389\u4E15\u5236\u4F5C\uFF0C\u5E73\u5B89\u4E4B\u7269\u3002";
        if (id == 21) desc += "\u6B66\u5F53\u9053\u89C2\u4E4B\u7269\uFF0C\u53EF\u9547\u5B85\u9A71\u90AA\u3002";
        if (id == 22) desc += "\u523A\u73CF\u5251\u788E\u7247\u6240\u5236\uFF0C\u80FD\u611F\u89C9\u5230\u4E00\u80A1\u5F3A\u5927\u7684\u529B\u91CF\u8574\u542B\u5176\u4E2D\u3002";
        if (id == 23) desc += "\u7528\u795E\u5947\u4E0D\u878D\u4E4B\u51B0\u4E32\u6210\uFF0C\u6676\u83B9\u5254\u900F\uFF0C\u95EA\u95EA\u53D1\u4EAE\u3002";
        if (id == 24) desc += "\u795E\u5947\u8D64\u7EA2\u8272\u91D1\u8D28\u9879\u94FE\uFF0C\u8840\u6C14\u6D8C\u52A8\u4E8E\u6B64\u3002";
        if (id == 25) desc += "\u5973\u5A32\u8865\u5929\u77F3\u7684\u4F59\u6599\uFF0C\u6563\u53D1\u7740\u4E03\u5F69\u4E4B\u5149\u3002";
        if (id == 26) desc += "\u58A8\u8FF9\u4E4B\u9879\u94FE\u3002";

        // 戒指
        if (id == 27) desc += "\u666E\u901A\u94DC\u8D28\u6212\u6307\uFF0C\u968F\u5904\u53EF\u89C1\u3002";
        // Ids 27 to 35 form the fourth block. The sentence for id 35 has no closing punctuation.
        if (id == 28) desc += "\u7CBE\u5DE7\u7684\u94F6\u8D28\u6212\u6307\uFF0C\u7CBE\u7F8E\u5F97\u5F88\u3002";
        if (id == 29) desc += "\u66FE\u7ECF\u9526\u8863\u536B\u7684\u6807\u5FD7\uFF0C\u73B0\u5728\u51FA\u7248\u4E86\u3002";
        if (id == 30) desc += "\u5C60\u9F99\u8005\u6240\u4F69\u6234\uFF0C\u80DC\u5229\u8005\u7684\u8C61\u5F81\u3002";
        if (id == 31) desc += "\u4F20\u8BF4\u5B5F\u5A46\u6240\u6234\u7684\u6212\u6307\uFF0C\u6DF1\u9083\u5FE7\u90C1\u3002";
        if (id == 32) desc += "\u65E0\u540D\u6B7B\u5C38\u76F4\u63A5\uFF0C\u5FC5\u987B\u51CC\u9A7E\u4E8E\u5176\u4E4B\u4E0A\uFF0C\u614E\u7528\u3002";
        if (id == 33) desc += "\u4F20\u8BF4\u590F\u5546\u65F6\u671F\uFF0C\u7EA3\u738B\u6240\u4F69\u6234\uFF0C\u81F3\u5C0A\u4E4B\u7269\u3002";
        if (id == 34) desc += "\u4E0A\u53E4\u4F0F\u7FB2\u4E4B\u7269\uFF0C\u9664\u5C3D\u4E16\u95F4\u4E4B\u90AA\u3002";
        if (id == 35) desc += "\u58A8\u8FF9\u4E4B\u6212\u6307";

        // 武器
        if (id == 36) desc += "\u666E\u901A\u6728\u8D28\u77ED\u5251\uFF0C\u597D\u50CF\u73A9\u5177\u3002";
        // Ids 36 to 44 are the first weapon group. Id 44, like 53, 62 and 71, closes a group of
        // nine with the shared lead-in.
        if (id == 37) desc += "\u78E8\u5F97\u950B\u5229\u7684\u94C1\u5251\uFF0C\u5E02\u9762\u4E0A\u5E38\u89C1\u3002";
        if (id == 38) desc += "\u4E0A\u7B49\u94A2\u6750\u6253\u9020\uFF0C\u8F7B\u5DE7\u5982\u6D41\u661F\u3002";
        if (id == 39) desc += "\u4E03\u5F69\u6D41\u77F3\u9501\u4F4F\uFF0C\u950B\u5229\u65E0\u6BD4\u3002";
        if (id == 40) desc += "\u4F20\u8BF4\u59CB\u7687\u4E4B\u914D\u4EF6\uFF0C\u9738\u9053\u4E4B\u5251\uFF0C\u53F1\u54A4\u5929\u4E0B\u3001\u6C14\u76D6\u5C71\u6CB3\u3002";
        if (id == 41) desc += "\u695A\u56FD\u9547\u56FD\u4E4B\u5B9D\uFF0C\u5A01\u9053\u4E4B\u5251\u3002";
        if (id == 42) desc += "\u8457\u540D\u94F8\u9020\u5E08\u6B27\u51B6\u5B50\u6240\u521B\uFF0C\u5A01\u9707\u56DB\u65B9\u3002";
        if (id == 43) desc += "\u8700\u5C71\u79D8\u4F20\u5236\u6cd5\u7CBE\u7145\u800C\u6210\uFF0C\u6740\u6C14\u68ee\u5BD2\u3002";
        if (id == 44) desc += "\u58A8\u8FF9\u4E4B\u5251\u3002";
        // Id 45 starts the second weapon group, which runs through id 53.
        if (id == 45) desc += "\u666E\u901A\u7684\u6247\u5B50\uFF0C\u591A\u4E70\u53EF\u4EE5\u6253\u6298\u3002";
        if (id == 46) desc += "\u5916\u89C2\u7CBE\u81F4\uFF0C\u624B\u611F\u5F88\u8F7B\u3002";
        if (id == 47) desc += "\u4E0A\u7B49\u9E64\u7FC5\u7FBD\u7075\u6240\u81F4\uFF0C\u4EFF\u4F5B\u6709\u7075\u6C14\u4E00\u822C\u3002";
        if (id == 48) desc += "\u5343\u5C71\u4E0D\u878D\u4E4B\u51B0\u96D5\u7422\u800C\u6210\uFF0C\u5BD2\u6C14\u903C\u4EBA\u3002";
        if (id == 49) desc += "\u5929\u4E91\u4ED9\u6D1E\u4E4B\u7269\uFF0C\u4F20\u8BF4\u4FEE\u4ED9\u4E4B\u4EBA\u6240\u9057\u7559\u3002";
        if (id == 50) desc += "\u7EA2\u971E\u739B\u7459\u5236\u6210\uFF0C\u8D35\u6C14\u7684\u8C61\u5F81\u3002";
        if (id == 51) desc += "\u539F\u4EA7\u5C11\u6797\uFF0C\u5168\u957F\u4E8C\u5C3A\u4E00\u5BF8\uFF0C\u8FD1\u8EAB\u4F5C\u6218\u4E4B\u4F73\u54C1\u3002";
        if (id == 52) desc += "\u94C1\u6247\u4ED9\u4E4B\u5B9D\uFF0C\u5A01\u529B\u53EF\u60F3\u800C\u77E5\u3002";
        if (id == 53) desc += "\u58A8\u8FF9\u4E4B\u6247\u3002";
        // Id 54 starts the third weapon group, which runs through id 62.
        if (id == 54) desc += "\u6253\u730E\u968F\u8EAB\u643A\u5E26\uFF0C\u77ED\u5C0F\u7CBE\u608D\u3002\u78E8\u4E00\u78E8\u4F1A\u5F88\u950B\u5229\u3002";
        if (id == 55) desc += "\u4e0a\u7b49\u7cbe\u94a2\u953b\u9020\uff0c\u5f88\u79f0\u624b\u7684\u5175\u5668\u3002";
        if (id == 56) desc += "\u7F55\u89C1\u9ED1\u7389\u9576\u5D4C\u5176\u4E2D\uFF0C\u72EC\u4E00\u65E0\u4E8C\u3002";
        if (id == 57) desc += "\u575A\u56FA\u8C61\u7259\u6DEC\u5236\uFF0C\u524D\u7AEF\u5E26\u4E00\u5C16\u94A9\uFF0C\u589E\u52A0\u4E86\u6325\u821E\u7684\u62DB\u4e8b\u3002";
        if (id == 58) desc += "\u4F20\u8BF4\u4E2D\u949F\u9997\u4E4B\u5175\u5668\uFF0C\u9A71\u90AA\u9547\u5996\u3002";
        if (id == 59) desc += "\u7528\u4eba\u7684\u8840\u9ad3\u6240\u796d\u94f8\u9020\u7684\u795e\u5175\u3002";
        if (id == 60) desc += "\u4F20\u8BF4\u5938\u7236\u8FFD\u65E5\u662F\u968F\u8EAB\u643A\u5E26\uFF0C\u5A01\u529B\u65E0\u6BD4\u3002";
        if (id == 61) desc += "\u76D8\u53E4\u5F00\u5929\u4E4B\u795E\u5668\u3002";
        if (id == 62) desc += "\u58A8\u8FF9\u4E4B\u65A7\u3002";
        // Id 63 starts the fourth weapon group, which ends at id 71, the highest id handled.
        if (id == 63) desc += "\u666E\u901A\u780D\u67F4\u6240\u7528\uFF0C\u5341\u5206\u666E\u904D\u3002";
        if (id == 64) desc += "\u6708\u7259\u5F62\u72B6\uFF0C\u5168\u5175\u76F8\u63A5\u4E4B\u5229\u5668\u3002";
        if (id == 65) desc += "\u8FD0\u7528\u4E0A\u7B49\u94F8\u9020\u6280\u672F\uFF0C\u950B\u5229\u65E0\u6BD4\u3002";
        if (id == 66) desc += "\u9B54\u6559\u4FEE\u70BC\u6240\u7528\uFF0C\u7075\u6C14\u975E\u51E1\u3002";
        if (id == 67) desc += "\u65E0\u6687\u6C34\u6676\u6240\u81F4\uFF0C\u8F7B\u76C8\u950B\u5229\u3002";
        if (id == 68) desc += "\u53E4\u4EE3\u5E1D\u738B\u4E4B\u6218\u5200\uFF0C\u9738\u6C14\u975E\u51E1\u3002";
        // Id 69's sentence ends in a comma rather than a full stop, and that is exactly how it
        // appears in the returned text.
        if (id == 69) desc += "\u7384\u94C1\u94F8\u9020\uFF0C\u7075\u5DE7\u79F0\u624B\uFF0C\u6325\u821E\u8F7B\u76C8\uFF0C";
        if (id == 70) desc += "\u8F69\u8F95\u5927\u5E1D\u4E4B\u7269\uFF0C\u795E\u5668\u3002";
        if (id == 71) desc += "\u58A8\u8FF9\u4E4B\u5200\u3002";

        // Returns the starting description plus at most one appended sentence.
        return desc;
    }

    // 图鉴怪物信息（固定内容，参数未使用）
    public static String[] getPetInfo(int index) {
        // Five slots, filled in a fixed order: a name at index 0, then four entries in slots 1 to
        // 4.
        String[] pet = new String[5];
        pet[0] = "\u8c7a\u72fc";
        // Slots 1 to 4 each hold a label and a value joined by the same separator character, so a
        // caller can split them on it.
        pet[1] = "\u6b66\u5668\uff1a\u722a";
        pet[2] = "\u5b9e\u529b\uff1a\u4e00\u661f";
        pet[3] = "\u7c7b\u578b\uff1a\u91ce\u517d";
        pet[4] = "\u8bf4\u660e\uff1a\u51f6\u731b\u7684\u91ce\u517d\uff0c\u559c\u6b22\u5403\u4eba\u3002";
        // A new array is built on each call, so a caller that changes the returned slots does not
        // affect later calls.
        return pet;
    }
}
