/*
 * Runs the libGDX game loop for an 800x480 game. create() builds the sprite batch, the sound
 * manager and the state manager, then opens the menu state. Each render() clears the screen, then
 * updates and draws the states with the frame's delta time. The advertising flag is passed through
 * to the state manager so the Android launcher can poll it.
 */
package com.lanvarel.starrunner;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lanvarel.starrunner.states.GameStateManager;
import com.lanvarel.starrunner.states.MenuState;
import com.lanvarel.starrunner.states.SoundManager;

public class Platformer extends ApplicationAdapter {
	
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	public static final String TITLE = "Lode Runer";
	private GameStateManager gsm;
	private SpriteBatch batch;
	private SoundManager m_soundManager;
	
	public void setAdvertisingFlag(boolean flag){ gsm.setAdvertisingFlag(flag); };
	/**
	 * Returns false until create() has set gsm, because the launcher's thread may poll first.
	 */
	synchronized public boolean getAdvertisingFlag() { return gsm==null ? false:gsm.getAdvertisingFlag() ; } ;

	@Override
	public void create() {
		batch = new SpriteBatch();
		m_soundManager = new SoundManager();
		gsm = new GameStateManager(m_soundManager,false);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		gsm.push(new MenuState(gsm));
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gsm.update(Gdx.graphics.getDeltaTime());
		gsm.render(batch);
	}
	@Override
	public void dispose() {
		batch.dispose();
		m_soundManager.dispose();
	}

}
