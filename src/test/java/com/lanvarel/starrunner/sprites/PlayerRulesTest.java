/*
 * Tests player rules on level 0 with both enemies removed before each test. It covers the ladder's
 * window, catching a pole while falling, height snapping beside a brick, digging after idling, and
 * refused digs. Some tests call Player's methods directly, outside any frame.
 */
package com.lanvarel.starrunner.sprites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.lanvarel.starrunner.Game;

import org.junit.Before;
import org.junit.Test;

/** The player's rules on level 0, without enemies. */
public class PlayerRulesTest extends LevelTest {
    @Before
    public void removeEnemies() {
        Game.removeEnemies(level);
    }

    @Test
    public void ladderTakesPlayerOnlyWithinFourTenthsOfItsColumn() throws Exception {
        // Four tenths of 32 is 12.8 px. An offset of 14 px is outside it, so UP leaves y
        // unchanged.
        player.rect.setPosition(6 * 32 + 14, 4 * 32);
        game.press(KeyEvent.KEYCODE_DPAD_UP, 10);
        assertEquals(4 * 32, player.rect.y, 0);

        // An offset of 12 px is inside, so x snaps to the ladder column and he climbs.
        player.rect.setPosition(6 * 32 + 12, 4 * 32);
        game.press(KeyEvent.KEYCODE_DPAD_UP, 10);
        assertEquals(6 * 32, player.rect.x, 0);
        assertTrue(player.rect.y > 4 * 32);
    }

    @Test
    public void fallingPlayerCatchesPoleHePasses() throws Exception {
        // Dropped 20 px above row 4 in column 9, he must end on the pole within 4 px of 128.
        player.rect.setPosition(9 * 32, 4 * 32 + 20);
        game.frames(40);
        assertTrue(player.onPole);
        assertTrue(player.rect.y >= 4 * 32 && player.rect.y < 4 * 32 + 4);
    }

    /** Walking toward a brick beside him snaps his height to a row, unless he is half-way between two. */
    @Test
    public void walkingBesideBrickSnapsHeightToNearRow() throws Exception {
        // Start y and expected y: 8 px over row 9 snaps to 288, 26 px snaps to 320, and 16 px
        // (half-way) stays at 304.
        float[][] heights = {{9 * 32 + 8, 9 * 32}, {9 * 32 + 26, 10 * 32}, {9 * 32 + 16, 9 * 32 + 16}};
        for (float[] height : heights) {
            player.rect.setPosition(10 * 32 + 5, height[0]);
            // Called directly, one move with no frame run.
            player.left();
            assertEquals(height[1], player.rect.y, 0);
        }
    }

    /** Digging stops the idle ticker's wrap at 10; the living player is still not game over. */
    @Test
    public void livingPlayerDiggingAfterIdlingIsNotGameOver() throws Exception {
        // Waits up to 6 s for the idle ticker to pass 9, just before the wrap.
        assertTrue(game.until(() -> (float) Game.field(player, "m_tickerStatusFrame") > 9, 6));
        game.press(KeyEvent.KEYCODE_Z, 2);
        // For 1.5 s of frames gameOver must stay false.
        assertFalse(game.until(player::gameOver, 1.5));
    }

    @Test
    public void digNeedsBrickBelowAndNoLadderBeside() throws Exception {
        player.rect.setPosition(13 * 32, 4 * 32);
        // Refused at (13, 4) although (12, 3) reads 'B'; a last pit length of 0 shows that no pit
        // was recorded.
        assertFalse(player.digLeft());
        assertTrue(map.cellMapEquals(12, 3, 'B'));
        assertEquals(0, player.getLastPit().len(), 0);

        player.rect.setPosition(1 * 32, 2 * 32);
        // Also refused: digging left from (1, 2) and right from (17, 4).
        assertFalse(player.digLeft());
        player.rect.setPosition(17 * 32, 4 * 32);
        assertFalse(player.digRight());
        assertEquals(0, player.getLastPit().len(), 0);
    }
}
