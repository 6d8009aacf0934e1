/**
 * Holds the game's fixed Chinese display text and small integer tables as package-visible static
 * arrays, with no methods, so callers read entries by index.
 */
public final class GameTexts {
    /**
     * Seven menu labels; code that reads them depends on this order.
     */
    static final String[] mainMenuItems = { "新游戏", "继续游戏", "更多游戏", "游戏帮助", "游戏关于",
            "游戏设置", "退出游戏" };
    /**
     * Two labels, each ending in a full-width colon, for settings prompts.
     */
    static final String[] promptLabels = { "游戏音效：", "帮助提示：" };
    static final String[] tabTitles = { "剧情介绍", "物品强化", "战斗选项", "战斗说明", "游戏特色", "游戏操作" };
    /**
     * Six help entries in the same topic order as the six tabTitles; some contain newline escapes
     * so they show as several lines.
     */
    static final String[] storyIntroTexts = {
            "明朝初年，燕王朱棣发动靖难之役，夺取王位。建文帝失踪。建文帝之子朱朝云为寻找父亲，下西洋，战海盗，最终为父报仇，携美归隐",
            "游戏中的商店所贩卖的只是些基础装备，而真正的极品装备是在游戏中由玩家自己强化出来的，玩家可以在商贩处，宝箱里得到装备，配合小怪掉落的材料打造真正的极品装备。",
            "攻击：一般的普通攻击。\n技能：使用技能对敌人造成伤害和对自己产生治疗。\n商城：商城里的宝物能助你战斗顺利，走过路过不要错过。\n物品：战斗中使用道具来帮助你战胜敌人。\n合击：强大绚丽的合击技能，需要一定的条件才能使用",
            "角色技能分多段伤害，每次伤害记为1连击。当我方角色连续以同一单位为攻击目标时，连击数可累计。连击数只在同一目标敌人身上累积。变更目标时，连击数清零。连击数达到规定值时，会触发阵法效果。连击数可积累为阵法值。每一次连击记为1点阵法值。如更换阵法，当前阵法积累的连击数清零。",
            "丰富的剧情，诙谐的对话。\n超华丽的战斗效果。\n全新的合击系统。",
            "5键对话，左软键人物菜单，右软键系统菜单。\n数字键2、8、4、6或上下左右导航键分别为向上、下、左、右移动。\n数字键7挖宝" };
    /**
     * Three story lines in sequence.
     */
    static final String[] historyTexts = { "公元1405年，大明燕王朱棣发动“靖难”之役，大军直捣南京。",
            "南京城破，皇宫起火，大火中未搜索到当朝皇帝--建文帝。",
            "朱棣即皇帝位，是为明成祖。建文帝部将铁铉之子铁战，奋勇将尚在襁褓中的太子救出。" };
    /**
     * Six entries; each holds exactly one row of seven integers, and the first and fourth entries
     * match in their first three values.
     */
    static final int[][][] stageConfigs = {
            {
                    { 7, 0, 13, -1, 5, 6, 37 }
            },
            {
                    { 6, 0, 37, 0, 5, 7, 13 }
            }, {
                    { 7, 0, 13, 1, 6, 0, 1 }
            },
            {
                    { 6, 0, 12, -1, 2, 16, 1 }
            }, {
                    { 25, 0, 38, -1, 0, 0, 1000 }
            }, {
                    { 25, 0, 28, -1, 5, 25, 29 }
            }
    };
    /**
     * Each row is a title followed by its description; titles are not unique, since the second and
     * third rows share one.
     */
    static final String[][] dialogueLines = {
            { "趁火打劫", "作威作福的锦衣卫要求你去给一名女子传话，看来是想霸占她了，你会怎么做呢？这名女子就在刘家港广场北。" },
            { "救人", "是否帮助这个可怜的少女呢？还是屈服在锦衣卫的淫威之下？锦衣卫在刘家港广场南。" },
            { "救人", "不管你的选择如何，你都逃不过锦衣卫的小人之心。获胜后前往刘家港广场北找女子谈话。" },
            { "投桃报李", "奖励绝世宝剑，玄铁的下落需要你自己去斯里兰卡找寻。" },
            { "玄铁", "总算找到玄铁了，这下绝世宝剑有希望了。回刘家港广场北找那位酒客罢。" },
            { "思念之心", "真主会保佑帮助他人的好心人的。那位阿拉伯士兵的兄弟在大马士革东。" }
    };
    /**
     * Six entries with one or two rows each, and every row holds three integers.
     */
    static final int[][][] dropRateTables = {
            {
                    { 0, 0, 20 },
                    { 3, 10, 1 }
            }, {
                    { 2, 1, 3 },
                    { 3, 19, 1 }
            },
            {
                    { 0, 0, 100 }
            },
            {
                    { 3, 40, 1 }
            },
            {
                    { 2, 16, 1 }
            },
            {
                    { 2, 11, 3 }
            }
    };
    /**
     * Five gameplay tip sentences.
     */
    static final String[] tipTexts = {
            "一个人在队伍时遇敌无法使用合击。",
            "连击点通过攻击敌人来增加。",
            "合理强化装备会使战斗变得更容易。",
            "打死敌人有一定几率获得强化晶石。",
            "不同的人物组合会有不同的连击技能。"
    };
    /**
     * Six short lines spoken by shop or inn characters.
     */
    static final String[] shopDialogues = {
            "神兵利器应有尽有！",
            "我卖的都是世界上最好的装备，客官！",
            "客官你好，人在江湖飘，哪能不挨刀？用了我的药，包你想挨第二刀！",
            "客官住店吗？1000金一晚上，20级以下免费。",
            "客官看来精神不错，今天也请继续努力。",
            "这里强化的装备是最好的！"
    };
}
