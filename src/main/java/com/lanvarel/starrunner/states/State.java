/*
 * Base for the screens run by GameStateManager. Each screen gets an OrthographicCamera, a Vector3,
 * the manager and the manager's SoundManager, and implements update, render, handleInput and
 * dispose.
 */
package com.lanvarel.starrunner.states;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public  abstract  class State {
	
		protected OrthographicCamera camera;
		protected Vector3 mouse;
		protected GameStateManager gsm;
	protected SoundManager m_soundManager;
		public State(GameStateManager gsm) {
			this.gsm = gsm;
			camera = new OrthographicCamera();
			mouse = new Vector3();
			m_soundManager = gsm.getSoundManager();
		}
		
		
		public abstract void dispose();
		public abstract void render(SpriteBatch sb);
		public abstract void update(float dt);
		protected abstract void handleInput();
}
