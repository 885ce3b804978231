package com.lanvarel.starrunner.sprites;

import com.lanvarel.starrunner.Game;
import com.lanvarel.starrunner.states.LevelMap;
import com.lanvarel.starrunner.states.PlayState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 0 started from the menu as a user starts it; rows count up from the bottom of the map. */
@RunWith(RobolectricTestRunner.class)
public abstract class LevelTest {
    protected Game game;
    protected PlayState level;
    protected Player player;
    protected LevelMap map;

    @Before
    public void startLevel() throws Exception {
        game = new Game();
        level = game.startLevel();
        player = level.getPlayer();
        map = level.getLevelMap();
    }
}
