/*
 * Builds LevelMap objects directly, with no game running, and checks the gold target, the
 * stairway, the exit row and where the maps end.
 */
package com.lanvarel.starrunner.states;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** LevelMap's rules that need no running game (map 1: 'H' at column 14 of row 13, 'T' in row 15). */
public class LevelMapTest {

    @Test
    public void goldTargetIsStickyAndNeverReachedBetweenLevels() {
        LevelMap map = new LevelMap(1, null, false);
        // Map 1 needs 5 gold: 4 is not enough and 5 is. Once reached, even 0 answers true, and
        // with the third argument true, 5 is not enough.
        assertFalse(map.equalGold(4));
        assertTrue(map.equalGold(5));
        assertTrue(map.equalGold(0));
        assertFalse(new LevelMap(1, null, true).equalGold(5));
    }

    @Test
    public void stairwayIsBuiltOnceAfterGoldFromHUpToTheTopRow() {
        LevelMap map = new LevelMap(1, null, false);
        // Before the gold target is met the call changes nothing.
        map.drawStairway();
        assertTrue(map.cellMapEquals(14, 13, 'H'));

        // Meeting the target lets the stairway be built in column 14: 'B' in row 12, 'L' in rows
        // 13 and 14, 'X' in rows 15 and 16, and row 17 left blank.
        map.equalGold(5);
        map.drawStairway();
        assertTrue(map.cellMapEquals(14, 12, 'B'));
        assertTrue(map.cellMapEquals(14, 13, 'L'));
        assertTrue(map.cellMapEquals(14, 14, 'L'));
        assertTrue(map.cellMapEquals(14, 15, 'X'));
        assertTrue(map.cellMapEquals(14, 16, 'X'));
        assertTrue(map.cellMapEquals(14, 17, ' '));

        // A later call does not build again, so the blanked cell stays blank.
        map.setCellMap(14, 13, ' ');
        map.drawStairway();
        assertTrue(map.cellMapEquals(14, 13, ' '));
    }

    @Test
    public void levelEndsOnlyFromRowFourteenAndGameIsOverAfterLastMap() {
        LevelMap map = new LevelMap(0, null, false);
        // y 447, one pixel under row 14, does not end level 0.
        assertFalse(map.equalNextLevelPosition(14 * 32 - 1));
        assertEquals(0, map.getLevel());

        // With the third argument true, 8 is not over and 9 is. Levels 8 and 20 load the same
        // tiles.
        assertFalse(new LevelMap(8, null, true).isOver());
        assertTrue(new LevelMap(9, null, true).isOver());
        assertArrayEquals(new LevelMap(8, null, false).getTileMap(), new LevelMap(20, null, false).getTileMap());
    }
}
