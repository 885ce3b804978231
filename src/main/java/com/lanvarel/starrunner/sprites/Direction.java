/*
 * Holds per-direction counters and the movement codes. testDirection is true only when the counter
 * for a RIGHT, LEFT, UP or DOWN code is positive. NONE and FALL always give false.
 */
package com.lanvarel.starrunner.sprites;

public class Direction {
	 int left;
	 int right;
	 int down;
	 int up;
	 int fall;
	
	static final public int NONE = 0;
	static final public int DOWN = 1;
	static final public int UP = 2;
	static final public int RIGHT = 3;
	static final public int LEFT = 4;
	static final public int FALL = 5;
	
	Direction() {
		setZero();
	}
	
	 void setZero() { left = right = down = up = fall = 0;}

	boolean testDirection(int dirPlayer) {
		return right > 0 && dirPlayer == RIGHT ||
				left > 0 && dirPlayer == LEFT ||
				up > 0 && dirPlayer == UP ||
				down > 0 && dirPlayer == DOWN;
	}
}
