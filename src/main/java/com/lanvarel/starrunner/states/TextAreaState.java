/*
 * Shows a centred title between screens: "Stage N" for a level index, or "Game Over" for -1, while
 * the new-level clip plays. Once that clip has stopped, a touch or a held SPACE opens that level
 * as a PlayState, or the menu for -1.
 */
package com.lanvarel.starrunner.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lanvarel.starrunner.Platformer;

public class TextAreaState extends State {

    private BitmapFont m_font;

    public void create() {

    }

    private int m_levelNumber;
    private float m_dateTime;

    public TextAreaState(GameStateManager gsm, int levelNumber) {
        super(gsm);
        // The screen before this one may have left its buttons taking touches; here only
        // handleInput acts.
        Gdx.input.setInputProcessor(null);
        gsm.setAdvertisingFlag(true);
        m_levelNumber = levelNumber;
        camera.setToOrtho(false, Platformer.WIDTH, Platformer.HEIGHT);
        m_font = new BitmapFont();
        m_font.setColor(Color.GREEN);
        m_font.getData().setScale(1.2f);

        gsm.getSoundManager().stopStartMusic();
        gsm.getSoundManager().playNewLevelMusic();



    }


    @Override
    protected void handleInput() {
        if (!gsm.getSoundManager().newLevelMusicIsPlaying())
            if (Gdx.input.justTouched() || Gdx.input.isKeyPressed(Input.Keys.SPACE)) {
                if (m_levelNumber != -1)

                    gsm.set(new PlayState(gsm, m_levelNumber, false));
                else
                    gsm.set(new MenuState(gsm));

            }
    }

    @Override
    public void update(float dt) {
        handleInput();
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(camera.combined);
        sb.begin();
        String text;
        // Level index 0 shows as "Stage 1", and 7 as "Stage 8".
        if (m_levelNumber != -1)
            text = "Stage " + (m_levelNumber + 1);
        else text = "Game Over";
        // The measured width centres the text on the camera: x = camera x minus half the text
        // width.
        GlyphLayout glyphLayout = new GlyphLayout();
        glyphLayout.setText(m_font, text);
        float fontWidth = glyphLayout.width;
        m_font.draw(sb, text, camera.position.x - fontWidth / 2, camera.position.y);
        sb.end();
    }

    @Override
    public void dispose() {
        m_font.dispose();
    }
}
