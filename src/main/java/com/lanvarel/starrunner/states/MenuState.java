/*
 * Shows the start menu. The constructor sets the inherited camera to Platformer's size, builds two
 * image buttons on a scene2d Stage that receives all input, loads the background and starts the
 * start music. render draws the background through the shared SpriteBatch, then lets the stage
 * update and draw the buttons on top. startNewGame stops the music and replaces this state with a
 * TextAreaState for 0.
 */
package com.lanvarel.starrunner.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lanvarel.starrunner.Platformer;

public class MenuState extends State {
    private Texture m_background;
    private ImageButton m_startButton1;
    private ImageButton m_quitButton1;
    private Skin m_buttonSkin;
    private Stage m_stage;
    public void createMenuButtons() {
        m_buttonSkin = new Skin();
        // button textures
        m_buttonSkin.add("start_button", new Texture("menu/start1.png"));
        m_buttonSkin.add("quit_button", new Texture("menu/quit1.png"));
        m_buttonSkin.add("start_active_button", new Texture("menu/startactive1.png"));
        m_buttonSkin.add("quit_active_button", new Texture("menu/quitactive1.png"));
        // create buttons from the skin drawables
        m_startButton1 = new ImageButton(m_buttonSkin.getDrawable("start_button"),m_buttonSkin.getDrawable("start_active_button"));
        m_quitButton1 = new ImageButton(m_buttonSkin.getDrawable("quit_button"),m_buttonSkin.getDrawable("quit_active_button"));
        // getWidth returns an int, so the division truncates before scaling: a width of 800 gives
        // 8 * 40 = 320 by 80 for start and 280 by 80 for quit.
        m_startButton1.setSize(Gdx.graphics.getWidth() / 100 * 40, Gdx.graphics.getWidth() / 100 * 10);
        m_quitButton1.setSize(Gdx.graphics.getWidth() / 100 * 35, Gdx.graphics.getWidth() / 100 * 10);
        m_startButton1.setPosition((Gdx.graphics.getWidth() /2)- m_startButton1.getWidth()/2,Gdx.graphics.getHeight()/2);
        System.out.println(m_startButton1.getWidth());
        // Uses the start button's width and height, so both buttons share a left edge; at 800 by
        // 600, start sits at (240, 300) and quit at (240, 180).
        m_quitButton1.setPosition((Gdx.graphics.getWidth() / 2) - m_startButton1.getWidth()/2, (Gdx.graphics.getHeight() / 2) - m_startButton1.getHeight() * 1.5f);
        // Index 0 for start, 1 for quit.
        m_startButton1.addListener(new clickMenu(this, 0));
        m_quitButton1.addListener(new clickMenu(this, 1));
        m_stage = new Stage();
        m_stage.addActor(m_startButton1);
        m_stage.addActor(m_quitButton1);
        // route input to the menu stage
        Gdx.input.setInputProcessor(m_stage);
    }

    public void startNewGame(){
        gsm.getSoundManager().stopStartMusic();
        gsm.set(new TextAreaState(gsm,0));
    }

    public MenuState(GameStateManager gsm) {
        super(gsm);
        camera.setToOrtho(false, Platformer.WIDTH, Platformer.HEIGHT);
        createMenuButtons();
        m_background = new Texture("menu.png");
        gsm.getSoundManager().playStartMusic();
    }

    @Override
    protected void handleInput() {
    }

    @Override
    public void update(float dt) {

        handleInput();
    }

    @Override
    public void render(SpriteBatch sb) {

        sb.setProjectionMatrix(camera.combined); // sb -- spritebatchs  camera.combined -- get matrix
        sb.begin();

        // Centres the image on x = 400 in camera space; a 600-wide image starts at x = 100.
        sb.draw(m_background, 400 - m_background
                .getWidth() / 2, 0);
        sb.end();
        // The stage is drawn after sb.end() because it uses its own batch and screen-sized
        // viewport, which is also why button sizes come from Gdx.graphics.
        m_stage.act(Gdx.graphics.getDeltaTime());
        m_stage.draw();
    }

    @Override
    public void dispose() {
        m_background.dispose();
        // The skin disposes the four button textures and the stage its batch.
        m_buttonSkin.dispose();
        m_stage.dispose();

    }
}
