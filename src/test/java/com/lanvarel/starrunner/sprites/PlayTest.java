/*
 * Plays level 0 through a user's inputs: keys sent to libGDX's view, touches for swipes and
 * on-screen buttons, with frames run in between. After each step it checks the player's rect, the
 * map's cells, which music plays and the screen on top. Sprites are moved by setting rect to cell
 * times 32 to skip the walk between places, with rows counted up from the bottom.
 */
package com.lanvarel.starrunner.sprites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.audio.Music;
import com.lanvarel.starrunner.Game;
import com.lanvarel.starrunner.states.SoundManager;
import com.lanvarel.starrunner.states.TextAreaState;

import org.junit.Test;

/** The jobs of a level: walking, gold and exit, digging, enemies. */
public class PlayTest extends LevelTest {

    /**
     * Reads a private Music field of SoundManager by name; true while that clip plays.
     */
    static boolean playing(SoundManager sound, String music) {
        return ((Music) Game.field(sound, music)).isPlaying();
    }

    @Test
    public void playerWalksClimbsHangsAndFallsWithSounds() throws Exception {
        Game.removeEnemies(level);
        SoundManager sound = level.getSoundManager();

        float x = player.rect.x;
        // 20 held frames must move him over 20 px, with the step clip playing.
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 20);
        assertTrue(player.rect.x > x + 20);
        assertTrue(playing(sound, "m_stepMusic"));
        game.release(KeyEvent.KEYCODE_DPAD_RIGHT);

        x = player.rect.x;
        // A swipe in Android's coordinates, with y from the top: down at x 160, moved 60 px left,
        // then held 20 frames.
        game.touch(MotionEvent.ACTION_DOWN, 160, 376);
        game.frames(1);
        game.touch(MotionEvent.ACTION_MOVE, 100, 376);
        game.frames(20);
        game.touch(MotionEvent.ACTION_UP, 100, 376);
        assertTrue(player.rect.x < x - 20);

        // Up the ladder in column 6.
        player.rect.setPosition(6 * 32, 4 * 32);
        game.hold(KeyEvent.KEYCODE_DPAD_UP, 30);
        assertTrue(player.rect.y > 4 * 32 + 20);
        assertTrue(playing(sound, "m_lesMusic"));
        game.release(KeyEvent.KEYCODE_DPAD_UP);
        // Down it from its top.
        player.rect.setPosition(6 * 32, 7 * 32);
        // At the ladder's top, 3 frames must leave y at 7 * 32, so he does not fall.
        game.frames(3);
        assertEquals(7 * 32, player.rect.y, 0);
        game.hold(KeyEvent.KEYCODE_DPAD_DOWN, 30);
        assertTrue(player.rect.y < 7 * 32 - 20);
        game.release(KeyEvent.KEYCODE_DPAD_DOWN);

        // Hangs on the pole of row 4, moves along it, and DOWN lets go: he falls to the floor of row 2.
        player.rect.setPosition(8 * 32, 4 * 32);
        // On the pole of row 4, 10 frames leave y unchanged: he hangs.
        game.frames(10);
        assertEquals(4 * 32, player.rect.y, 0);
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 10);
        assertTrue(player.rect.x > 8 * 32);
        assertTrue(playing(sound, "m_poleMusic"));
        game.release(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.press(KeyEvent.KEYCODE_DPAD_DOWN, 10);
        assertTrue(playing(sound, "m_fallMusic"));
        // From the pole at y 128 he must land at y 64 within 2 s.
        assertTrue(game.until(() -> player.rect.y == 2 * 32, 2));

        // Iron at column 0 and a brick at column 9 of row 9 stop him.
        player.rect.setPosition(3 * 32, 2 * 32);
        // 80 frames of LEFT from column 3 stop him at x 32, one cell right of column 0.
        game.hold(KeyEvent.KEYCODE_DPAD_LEFT, 80);
        assertEquals(32, player.rect.x, 0);
        // LEFT stays held, so 40 frames from (11, 9) stop him at column 10.
        player.rect.setPosition(11 * 32, 9 * 32);
        game.frames(40);
        assertEquals(10 * 32, player.rect.x, 0);
        game.release(KeyEvent.KEYCODE_DPAD_LEFT);
    }

    @Test
    public void fiveGoldRaiseStairwayAndClimbingToRowFourteenEndsLevel() throws Exception {
        Game.removeEnemies(level);
        // Level 0's five gold cells as (column, row).
        int[][] gold = {{6, 2}, {15, 2}, {5, 4}, {7, 7}, {14, 9}};
        for (int[] cell : gold) {
            // Checked before each pickup, so 'H' is shown still there before the fifth piece.
            assertTrue(map.cellMapEquals(16, 11, 'H'));
            player.rect.setPosition(cell[0] * 32, cell[1] * 32);
            game.frames(2);
            // Two frames on the cell take the gold and blank the cell.
            assertTrue(map.cellMapEquals(cell[0], cell[1], ' '));
        }
        assertEquals(5, player.m_currentGoldCount);
        assertTrue(level.getSoundManager().winMusicIsPlaying());
        // After the fifth piece, column 16 from row 11 to 15 reads 'L'.
        for (int row = 11; row < 16; row++)
            assertTrue(map.cellMapEquals(16, row, 'L'));

        // UP stays held while waiting up to 5 s for the screen to change; the new screen is level
        // 1 between levels.
        player.rect.setPosition(16 * 32, 11 * 32);
        game.hold(KeyEvent.KEYCODE_DPAD_UP, 2);
        assertTrue(game.until(() -> game.screen() != level, 5));
        game.release(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, game.play().getLevelMap().getLevel());
        assertTrue(game.play().getLevelMap().getBetweenLevel());
    }

    @Test
    public void digsOpenPitsThatGiveBrickBackWithinNineSeconds() throws Exception {
        Game.removeEnemies(level);

        player.rect.setPosition(4 * 32, 4 * 32);
        game.frames(2);
        // Timed with the wall clock, since frames also sleep in real time.
        long dug = System.nanoTime();
        // Z and X dig left and right of (4, 4). At (15, 4) the two taps on the on-screen buttons
        // dig the same way, which makes the four pits checked below.
        game.press(KeyEvent.KEYCODE_Z, 2);
        game.press(KeyEvent.KEYCODE_X, 2);
        player.rect.setPosition(15 * 32, 4 * 32);
        game.frames(2);
        game.tap(576, 408);
        game.tap(704, 408);
        assertTrue(game.until(() -> map.cellMapEquals(3, 3, 'Z') && map.cellMapEquals(5, 3, 'Z')
                && map.cellMapEquals(14, 3, 'Z') && map.cellMapEquals(16, 3, 'Z'), 1));

        // (3, 3) must read 'B' again 6.5 to 9.5 s after the first dig; the pit at (16, 3), dug
        // later, follows within 2 s.
        assertTrue(game.until(() -> map.cellMapEquals(3, 3, 'B'), 10));
        double seconds = (System.nanoTime() - dug) / 1e9;
        assertTrue("brick back after " + seconds + " s", seconds > 6.5 && seconds < 9.5);
        assertTrue(game.until(() -> map.cellMapEquals(16, 3, 'B'), 2));
    }

    @Test
    public void enemiesCatchIdlePlayerAndStageComesBack() throws Exception {

        // With the enemies kept, the idle player is caught within 20 s while the level stays on
        // top. Within 5 more seconds the stage 1 screen (m_levelNumber 0) returns, with the death
        // music stopped.
        assertTrue(game.until(() -> player.m_deadStatus, 20));
        assertEquals(level, game.screen());
        assertTrue(game.until(() -> game.screen() instanceof TextAreaState, 5));
        assertFalse(level.getSoundManager().deadMusicPlaying());
        assertEquals(0, Game.field(game.screen(), "m_levelNumber"));
    }
}
