package com.lanvarel.starrunner.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class clickMenu extends ClickListener
// Click Menu code //
{
	MenuState m_menuState;
	/**
	 * Chooses the click action: 0 starts a new game, 1 exits the app, and any other value makes
	 * clicks do nothing.
	 */
	int m_buttonId;
	
	clickMenu(MenuState ms,int buttonId)
    {
        super();
        m_buttonId = buttonId;
        m_menuState = ms;
    }
	
	/*
	if play button is clicked start New game
	if exit button is clicked exit*/
	
    @Override
    public void clicked(InputEvent event, float x, float y) 
    {
        // called after mouse button is let go in the Actor
    
        if(m_buttonId==0)
        {
        	m_menuState.gsm.getSoundManager().stopStartMusic();
			m_menuState.startNewGame();
        }
        else if(m_buttonId==1)
        {
        	Gdx.app.exit();
        }
    }
}
