/*
 * Runs the app once as a user would and prints what is on screen at each step: launch, a tap on
 * Start, the stage screen's number, a tap once its jingle ends, then three seconds of play. It
 * prints the player's and both enemies' rectangles each second. Nothing is asserted, so the
 * printed lines are its only result.
 */
package com.lanvarel.starrunner;

import com.badlogic.gdx.Gdx;
import com.lanvarel.starrunner.sprites.EnemyManager;
import com.lanvarel.starrunner.states.PlayState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: AndroidLauncher under Robolectric, frames through the GPU stand-in, a user's taps. */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {

    /**
     * Gives the top screen's class with libGDX's frame counter and the size that onSurfaceChanged
     * was given.
     */
    private static void show(Game game, String what) {
        System.out.println(what + ": " + game.screen().getClass().getSimpleName() + " on screen, frame "
                + Gdx.graphics.getFrameId() + " of " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight());
    }

    @Test
    public void run() throws Exception {
        Game game = new Game();
        game.seconds(1);
        show(game, "AndroidLauncher started");
        game.tap(Game.START_X, Game.START_Y);
        show(game, "Start tapped");
        // m_levelNumber counts from 0, so level 0 prints as "Stage 1".
        System.out.println("  shows \"Stage " + ((int) Game.field(game.screen(), "m_levelNumber") + 1) + "\"");
        // Waits at most 3 s for the jingle to end, because a tap during it leaves the stage screen
        // on top.
        game.until(() -> !game.sound().newLevelMusicIsPlaying(), 3);
        game.tap(Game.START_X, Game.START_Y);
        PlayState level = game.play();
        show(game, "touched after the jingle");
        for (int second = 1; second <= 3; second++) {
            game.seconds(1);
            // getEnemie(0) and getEnemie(1) rely on both of the level's enemies still being there,
            // since Game.removeEnemies is not called here.
            EnemyManager enemies = (EnemyManager) Game.field(level, "m_enemyManager");
            System.out.println("  level " + level.getLevelMap().getLevel() + " after " + second + " s: player at "
                    + level.getPlayer().rect + ", enemies at " + enemies.getEnemie(0).rect + " " + enemies.getEnemie(1).rect);
        }
        show(game, "ran");
    }
}
