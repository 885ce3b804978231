package com.lanvarel.starrunner.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

/**
 * Holds the screens; the one on top is updated and drawn. The advertising flag is read and cleared
 * by AndroidLauncher's thread, so it is volatile.
 */
public class GameStateManager {

    private Stack<State> m_states = new Stack<>();
    private SoundManager m_soundManager;
    private volatile boolean m_advertisingFlag;

    public GameStateManager(SoundManager soundManager, boolean advertisingFlag) {
        m_soundManager = soundManager;
        m_advertisingFlag = advertisingFlag;
    }

    public SoundManager getSoundManager() {
        return m_soundManager;
    }

    public void push(State state) {
        m_states.push(state);
    }

    /**
     * The replaced screen is disposed; a caller inside its update finishes that update on it.
     */
    public void set(State state) {
        m_states.pop().dispose();
        m_states.push(state);
    }

    public void update(float dt) {
        m_states.peek().update(dt);
    }

    public void render(SpriteBatch sb) {
        m_states.peek().render(sb);
    }

    public void setAdvertisingFlag(boolean flag) {
        m_advertisingFlag = flag;
    }

    public boolean getAdvertisingFlag() {
        return m_advertisingFlag;
    }
}
