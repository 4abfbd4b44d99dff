/*
 * Shared constants: seven rising score thresholds and a 13-slot bonus table built once when the
 * interface initialises. Slots 0 and 1 stay zero, and slots 9 to 12 all hold 5000.
 */
package GameCore;

public interface ScoreTables {
    public static final int[] thresholds = new int[]{50000, 80000, 160000, 250000, 350000, 450000, 600000};
    public static final int[] bonusTable = createBonusTable();

    static int[] createBonusTable() {
        int[] table = new int[13];
        table[2] = 1000;
        table[3] = 2000;
        table[4] = 3000;
        table[5] = 5000;
        table[6] = 8000;
        table[7] = 10000;
        table[8] = 15000;
        table[9] = 5000;
        table[10] = 5000;
        table[11] = 5000;
        table[12] = 5000;
        return table;
    }
}
