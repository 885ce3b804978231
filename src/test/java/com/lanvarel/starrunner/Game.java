package com.lanvarel.starrunner;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.lanvarel.starrunner.gpu.GlThread;
import com.lanvarel.starrunner.sprites.EnemyManager;
import com.lanvarel.starrunner.states.PlayState;
import com.lanvarel.starrunner.states.SoundManager;
import com.lanvarel.starrunner.states.State;

import java.lang.reflect.Field;
import java.util.Stack;
import java.util.function.BooleanSupplier;

/** The app started from AndroidLauncher, frames run, and a user's touches and keys through libGDX's view. */
public class Game {
    /** The menu's Start button, in the middle of the 800x480 screen. */
    public static final int START_X = 400, START_Y = 200;
    public final GlThread gl;

    public Game() throws ReflectiveOperationException {
        gl = new GlThread();
    }

    public void frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++)
            gl.frame();
    }

    public void seconds(double seconds) throws InterruptedException {
        frames((int) (seconds * 1000 / GlThread.FRAME_MS));
    }

    /** Runs frames until the condition holds, for at most the given seconds; tells whether it held. */
    public boolean until(BooleanSupplier condition, double seconds) throws InterruptedException {
        for (int i = 0; i * GlThread.FRAME_MS < seconds * 1000; i++) {
            if (condition.getAsBoolean())
                return true;
            gl.frame();
        }
        return condition.getAsBoolean();
    }

    private static Field declared(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // looked up in the superclass next
            }
        }
        throw new AssertionError("no field " + name);
    }

    public static Object field(Object owner, String name) {
        try {
            return declared(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen on top of the game's GameStateManager. */
    public State screen() {
        Object gsm = field(field(gl.launcher, "m_platformer"), "gsm");
        return ((Stack<State>) field(gsm, "m_states")).peek();
    }

    public PlayState play() {
        return (PlayState) screen();
    }

    public SoundManager sound() {
        return (SoundManager) field(field(gl.launcher, "m_platformer"), "m_soundManager");
    }

    /** Start tapped on the menu: the "Stage 1" screen. */
    public void openStageOne() throws InterruptedException {
        frames(2);
        tap(START_X, START_Y);
    }

    /** "Stage 1", then, once its jingle has ended, a tap: level 0 is played. */
    public PlayState startLevel() throws InterruptedException {
        openStageOne();
        until(() -> !sound().newLevelMusicIsPlaying(), 3);
        tap(START_X, START_Y);
        return play();
    }

    /** For jobs that are not about enemies: the level's two enemies are taken out. */
    public static void removeEnemies(PlayState playState) {
        EnemyManager enemyManager = (EnemyManager) field(playState, "m_enemyManager");
        enemyManager.removeEnemie(1);
        enemyManager.removeEnemie(0);
    }

    private View view() {
        return ((AndroidGraphics) Gdx.graphics).getView();
    }

    /** x, y in screen pixels from the top-left, as Android gives them. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    public void key(int action, int keyCode) {
        view().dispatchKeyEvent(new KeyEvent(action, keyCode));
    }

    public void hold(int keyCode, int frames) throws InterruptedException {
        key(KeyEvent.ACTION_DOWN, keyCode);
        frames(frames);
    }

    public void release(int keyCode) throws InterruptedException {
        key(KeyEvent.ACTION_UP, keyCode);
        frames(1);
    }

    /** Holds a key for the given frames, then lets it go. */
    public void press(int keyCode, int frames) throws InterruptedException {
        hold(keyCode, frames);
        release(keyCode);
    }
}
