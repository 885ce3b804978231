/*
 * Tests the stage screen and the between-levels play screen, each of which ignores touches until
 * its music ends. It checks SPACE on a level, where a new press jumps to the stage 8 screen. It
 * also follows the path after the last map to the m_levelNumber -1 screen and back to the menu.
 */
package com.lanvarel.starrunner.states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.lanvarel.starrunner.Game;
import com.lanvarel.starrunner.sprites.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StageScreenTest {

    @Test
    public void stageScreenStartsLevelByTouchOnlyAfterJingle() throws Exception {
        Game game = new Game();
        game.openStageOne();
        TextAreaState stage = (TextAreaState) game.screen();
        assertTrue(game.sound().newLevelMusicIsPlaying());

        // Where the menu's Start button was: during the jingle nothing happens.
        game.tap(Game.START_X, Game.START_Y);
        // The same screen object stays on top and the jingle keeps playing.
        assertSame(stage, game.screen());
        assertTrue(game.sound().newLevelMusicIsPlaying());

        assertTrue(game.until(() -> !game.sound().newLevelMusicIsPlaying(), 2));
        game.tap(Game.START_X, Game.START_Y);
        assertEquals(0, game.play().getLevelMap().getLevel());
    }

    @Test
    public void spaceStartsLevelAndOnlyNewPressSkipsToStageEight() throws Exception {
        Game game = new Game();
        game.openStageOne();
        game.until(() -> !game.sound().newLevelMusicIsPlaying(), 2);

        // Six held frames start level 0. Three more frames without a new press keep the same level
        // on top.
        game.press(KeyEvent.KEYCODE_SPACE, 6);
        PlayState level = game.play();
        game.frames(3);
        assertSame(level, game.screen());
        assertEquals(0, level.getLevelMap().getLevel());

        // A new press on the level opens the stage screen with m_levelNumber 7.
        game.press(KeyEvent.KEYCODE_SPACE, 6);
        assertEquals(7, Game.field(game.screen(), "m_levelNumber"));
        // The level left behind is disposed with what it holds.
        assertTrue(((Pixmap) Game.field(level, "m_mapPix")).isDisposed());
    }

    /** The level's exit as LevelMap takes it, then the screen between levels; after the last map, Game Over. */
    @Test
    public void betweenLevelsWalkToMarkThenNextStageAndAfterLastMapGameOver() throws Exception {
        Game game = new Game();
        PlayState level = game.startLevel();
        Game.removeEnemies(level);
        // Passing y 448 (row 14) to the exit check ends level 0 and opens level 1 between levels.
        level.getLevelMap().equalNextLevelPosition(14 * 32);
        walkToMarkAndTap(game, 1);
        assertEquals(1, Game.field(game.screen(), "m_levelNumber"));

        game.until(() -> !game.sound().newLevelMusicIsPlaying(), 2);
        game.tap(Game.START_X, Game.START_Y);
        LevelMap lastMap = game.play().getLevelMap();
        // Set to level 8, its exit leads to level 9 between levels, then to stage number -1.
        lastMap.setLevel(8);
        lastMap.equalNextLevelPosition(14 * 32);
        walkToMarkAndTap(game, 9);
        assertEquals(-1, Game.field(game.screen(), "m_levelNumber"));

        game.until(() -> !game.sound().newLevelMusicIsPlaying(), 2);
        // That screen's tap opens the menu, and its start music plays again.
        game.tap(Game.START_X, Game.START_Y);
        assertTrue(game.screen() instanceof MenuState);
        assertTrue(((Music) Game.field(game.sound(), "m_musicStart")).isPlaying());
    }

    /**
     * Checks the between screen's level and taps too early. It then waits up to 10 s for the
     * player to reach the mark and taps once the between music has ended.
     */
    private static void walkToMarkAndTap(Game game, int level) throws InterruptedException {
        PlayState between = game.play();
        assertTrue(between.m_betweenLevel);
        assertEquals(level, between.getLevelMap().getLevel());
        Player player = between.getPlayer();
        // Before he arrives, and while the music plays, a touch does nothing.
        game.tap(Game.START_X, Game.START_Y);
        assertSame(between, game.screen());

        assertTrue(game.until(player::getMarkFlagArrive, 10));
        Vector2 mark = between.getLevelMap().finedBetweenLevelMark();
        // The mark is a cell, so his rect must overlap its 32-px square.
        assertTrue(player.rect.overlaps(new Rectangle(mark.x * 32, mark.y * 32, 32, 32)));
        game.until(() -> !game.sound().betweenMusicIsPlaying(), 2);
        game.tap(Game.START_X, Game.START_Y);
    }
}
