/*
 * Gives integer sine values from a quarter-wave table, counts digits and draws bounded random
 * integers from one Random.
 */
package util.math;

import java.util.Random;

public class TrigTable {
   // sine of 0..90 degrees, scaled by 256
   private final short[] sinTable = new short[]{0, 4, 9, 13, 18, 22, 27, 31, 36, 40, 44, 49, 53, 58, 62, 66, 71, 75, 79, 83, 88, 92, 96, 100, 104, 108, 112, 116, 120, 124, 129, 132, 136, 139, 143, 147, 150, 154, 158, 161, 165, 168, 171, 175, 178, 181, 184, 187, 190, 193, 196, 199, 202, 204, 207, 210, 212, 215, 217, 219, 222, 224, 226, 228, 230, 232, 234, 236, 237, 239, 241, 242, 243, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 254, 255, 255, 255, 256, 256, 256, 256};
   private static TrigTable t = null;
   protected Random random = new Random();

   public static TrigTable getInstance() {
      if(t == null) {
         t = new TrigTable();
      }
      return t;
   }

   /**
    * Folds the angle into 0..359 and mirrors the quarter table, so 150 reads entry 30 and 200
    * gives minus entry 20. A negative angle is folded by its absolute value and the sign is
    * flipped, so -30 gives minus entry 30.
    */
   public final int sinLookup(int angle) {
      int x = 1;
      if(angle < 0) {
         x = -1;
      }

      angle = Math.abs(angle % 360);
      return angle <= 90?x * this.sinTable[angle]:(angle <= 180?x * this.sinTable[180 - angle]:(angle <= 270?x * -this.sinTable[angle - 180]:x * -this.sinTable[360 - angle]));
   }

   // adds one to s for every decimal digit of n beyond the first
   public static int countDigits(int n, int s) {
      int count = s;

      // For example, countDigits(1234, 0) returns 3.
      for(int value = n; value >= 10; value /= 10) {
         ++count;
      }

      return count;
   }

   public final int randomInt(int min, int max) {
      // The remainder is taken modulo the count of values from min to max, e.g. (3, 5) takes it
      // modulo 3 and adds 3; equal min and max return min.
      return Math.abs(this.random.nextInt() % (max + 1 - min)) + min;
   }
}
