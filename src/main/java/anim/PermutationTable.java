/*
 * Holds a fixed table of eight index permutations and maps an integer pixel type to a small type
 * code by range.
 */
package anim;

import brariRen.config.Screen;

public class PermutationTable extends Screen{
	
	// eight permutations of 0..7; row 0 is the identity
	public static final byte[][] permutations={
		{0,1,2,3,4,5,6,7},
		{1,0,3,2,5,4,7,6},
		{2,3,0,1,6,7,4,5},
		{3,2,1,0,7,6,5,4},
		{4,6,5,7,0,2,1,3},
		{5,7,4,6,1,3,0,2},
		{6,4,7,5,2,0,3,1},
		{7,5,6,4,3,1,2,0},
	};

	/**
	 * Picks the code by threshold: below 6409 gives 0, 6409 to 6665 gives 3, exactly 6666 gives 1,
	 * higher gives 2, so 6500 yields 3.
	 */
	public static short toTypeCode(int pixelType){
		short typeCode=0;
		if(pixelType<6409){
			typeCode=0;
		}
		else if(pixelType<=6665){
			typeCode=3;
		}
		else if(pixelType==6666){
			typeCode=1;
		}
		else if(pixelType>=6667){
			typeCode=2;
		}else{
			System.out.println("[ERROE: data type error!]");
			typeCode=-1;
		}
		return typeCode;
	}
}
