/*
 * Checks the launch and the first screen changes: the menu with its music and the ad thread, Start
 * to the stage 1 screen, and Quit finishing the activity. It also follows the interstitial, which
 * is loaded on the stage screen and shown when the next stage screen comes. Each test builds a new
 * Game, which launches the activity and runs frames by hand.
 */
package com.lanvarel.starrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.ads.InterstitialAd;
import com.lanvarel.starrunner.states.MenuState;
import com.lanvarel.starrunner.states.PlayState;
import com.lanvarel.starrunner.states.TextAreaState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchOpensMenuWithStartMusicAndStartsAdThread() throws Exception {
        Game game = new Game();
        // Three frames let the menu render before its fields are read.
        game.frames(3);

        assertTrue(game.screen() instanceof MenuState);
        assertEquals(Platformer.WIDTH, ((Texture) Game.field(game.screen(), "m_background")).getWidth());
        assertTrue(((Music) Game.field(game.sound(), "m_musicStart")).isPlaying());
        // The thread is read through reflection from the launcher's private m_thread field.
        Thread adThread = (Thread) Game.field(game.gl.launcher, "m_thread");
        assertTrue(adThread.isAlive());

        // Destroyed, the activity ends the thread that holds it.
        game.gl.controller.destroy();
        // join is bounded at 2 s, so a thread that does not end fails the next assertion instead
        // of hanging the test.
        adThread.join(2000);
        assertFalse(adThread.isAlive());
    }

    @Test
    public void menuStartOpensStageOne() throws Exception {
        Game game = new Game();
        game.openStageOne();

        assertTrue(game.screen() instanceof TextAreaState);
        assertEquals(0, Game.field(game.screen(), "m_levelNumber"));
    }

    @Test
    public void menuQuitEndsApp() throws Exception {
        Game game = new Game();
        game.frames(2);
        // (380, 320) is 120 px below Start; the activity finishes while the menu stays on top.
        game.tap(380, 320);

        assertTrue(game.screen() instanceof MenuState);
        assertTrue(game.gl.launcher.isFinishing());
    }

    @Test
    public void stageScreensLoadThenShowInterstitial() throws Exception {
        Game game = new Game();
        // Fetched before startLevel, so the same ad object is watched across both stage screens.
        InterstitialAd ad = (InterstitialAd) Game.field(game.gl.launcher, "m_InterstitialAd");
        game.startLevel();
        // "Stage 1" raised the flag: the first request loads an ad, nothing is shown yet.
        assertTrue(game.until(ad::isLoaded, 2));
        assertFalse((boolean) Game.field(game.gl.launcher, "flag_ad_closed"));

        // SPACE on the level opens a new stage screen, which shows the loaded ad.
        // InterstitialAd.show clears the loaded state before closing, so isLoaded being true again
        // means a new load followed the close.
        game.press(KeyEvent.KEYCODE_SPACE, 2);
        assertTrue(game.screen() instanceof TextAreaState);
        assertTrue(game.until(() -> (boolean) Game.field(game.gl.launcher, "flag_ad_closed"), 2));
        assertTrue(ad.isLoaded());
    }
}
