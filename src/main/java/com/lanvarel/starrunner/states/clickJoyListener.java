/*
 * Routes taps on PlayState's two dig buttons: id 0 digs left, id 1 digs right, any other id does
 * nothing.
 */
package com.lanvarel.starrunner.states;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class clickJoyListener extends ClickListener {

        int m_buttonId;
        PlayState m_playState;

        clickJoyListener(PlayState playState, int buttonId) {
            m_buttonId = buttonId;
            m_playState = playState;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (m_buttonId == 0)
                m_playState.digPlayerLeft();
            else if (m_buttonId == 1) m_playState.digPlayerRight();
        }

    }
