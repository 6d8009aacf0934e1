/*
 * Builds one branch-task record by reading its settings from the GameTexts tables at the task
 * index and its dialogue keyframes from a resource file. The constructor picks the file name from
 * the branch type. loadTask then fills the fixed fields and calls loadCartoon, which parses the
 * file into cartoonKeys.
 */
import java.io.InputStream;

public final class TaskCartoon {
    public int nextIndex = 0;   // 后续任务index
    private int index = 0;   // 任务下标
    public int state = 0;
    public boolean isBranchT = false;
    public boolean isBranchF = false;
    /**
     * The values 0, 1 and 2 select the T, U and F resource sets. isBranchT and isBranchF are
     * derived from this value, so type 1 leaves both false.
     */
    private int branchType = 0;
    private String taskName = "";
    private String sourceName = "";
    /**
     * Holds one row of four numbers per keyframe, read from the cartoon file.
     */
    public int[][] cartoonKeys = null;  // 对话大框关键帧
    public int startFrame = 0; // 卡通开始帧
    /**
     * Copied from GameTexts.dropRateTables for this task, with three columns per row.
     */
    public int[][] frames = null; // 卡通每帧数据
    public int offsetX = 0; // 大框X偏移
    public int offsetY = 0; // 大框Y偏移
    public int repeatCount = 0; // 重复次数
    public boolean enabled = false; // 是否起用

    public TaskCartoon(int taskIndex, int branchType, int nextIndex) {
        this.index = taskIndex;
        this.branchType = branchType;
        this.nextIndex = nextIndex;
        // Example: taskIndex 0 with branchType 2 loads branchF1. Any other branch type loads
        // nothing, and the fields keep their defaults.
        if (branchType == 0) {
            loadTask("branchT" + (taskIndex + 1));
        } else if (branchType == 1) {
            loadTask("branchU" + (taskIndex + 1));
        } else if (branchType == 2) {
            loadTask("branchF" + (taskIndex + 1));
        }
    }

    private void loadTask(String name) {
        state = 2;
        this.isBranchT = branchType == 0;
        this.isBranchF = branchType == 2;
        // All settings come from row 0 of this task's stageConfigs entry, columns 3 to 6.
        this.startFrame = GameTexts.stageConfigs[index][0][3];
        this.offsetX = GameTexts.stageConfigs[index][0][4];
        this.offsetY = GameTexts.stageConfigs[index][0][5];
        this.repeatCount = GameTexts.stageConfigs[index][0][6];
        this.taskName = GameTexts.dialogueLines[index][0];
        this.sourceName = GameTexts.dialogueLines[index][1];
        System.out.println("load支线？Task" + taskName + " " + sourceName);
        loadCartoon(name);
        // Each source row must hold at least three values, since the copy reads columns 0 to 2 of
        // every row.
        frames = new int[GameTexts.dropRateTables[index].length][3];
        for (int i = 0; i < frames.length; i++)
            for (int j = 0; j < frames[i].length; j++)
                frames[i][j] = GameTexts.dropRateTables[index][i][j];
    }

    /**
     * Reads a header <n> giving the keyframe count, then keyframes written as ~a,b,c,d| with each
     * one filling one cartoonKeys row. Bytes are read one at a time. Each check resets b after
     * consuming it, so a later check in the same pass sees a zero byte instead of the same
     * character again.
     */
    private void loadCartoon(String name) {
        System.out.println("loadTaskCartoon " + name);
        try {
            StringBuffer buffer = new StringBuffer();
            int start = 0;
            int col = 0;
            byte[] b = new byte[1];
            boolean isRead = false;
            boolean isStart = false;
            boolean isKey = false;
            int keys = 0;
            InputStream inputstream = (getClass().getResourceAsStream("/taskcartoon/" + name + ".cartoon"));
            // The value of available() is taken as the number of bytes to read.
            int available = inputstream.available();
            for (int i = 0; i < available; i++) {
                inputstream.read(b);
                // 每个字节减10还原
                b[0] = (byte) (b[0] - 10);
                String ch = new String(b);
                if (ch.equals(">")) {
                    isRead = false;
                    isStart = true;
                    try {
                        keys = Integer.parseInt(buffer.toString());
                    } catch (Exception exception1) {
                        exception1.printStackTrace();
                    }
                    // If the header number fails to parse, keys stays 0 and this table is empty.
                    cartoonKeys = new int[keys][4];
                    buffer = new StringBuffer();
                    b = new byte[1];
                }
                if (isRead) {
                    buffer.append(new String(b));
                    b = new byte[1];
                }
                if (new String(b).equals("<")) {
                    isRead = true;
                    buffer = new StringBuffer();
                    b = new byte[1];
                }
                if (isStart) {
                    // The bar ends a keyframe: the last number goes into the current column, and
                    // reading stops once keys rows are filled.
                    if (new String(b).equals("|")) {
                        isKey = false;
                        cartoonKeys[start][col] = Integer.parseInt(buffer.toString());
                        buffer = new StringBuffer();
                        col = 0;
                        if (!(start < keys - 1))
                            break;
                        start++;
                    }
                    // This check comes before the tilde check, so the tilde itself is never
                    // appended. Each comma stores a number and advances the column.
                    if (isKey) {
                        if (new String(b).equals(",")) {
                            cartoonKeys[start][col++] = Integer.parseInt(buffer.toString());
                            buffer = new StringBuffer();
                        } else
                            buffer.append(new String(b));
                    }
                    if (new String(b).equals("~")) {
                        isKey = true;
                        col = 0;
                        buffer = new StringBuffer();
                    }
                    b = new byte[1];
                }
            }
            inputstream.close();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
