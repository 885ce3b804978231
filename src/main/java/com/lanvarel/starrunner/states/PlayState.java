/*
 * Runs one playable level, or the walk shown between levels, depending on the betweenLevel flag.
 * The constructor loads the tile map from LevelMap and cuts tile sprites from one sheet. For a
 * playable level it also creates the pit manager, an enemy manager with two enemies, and touch
 * controls with two dig buttons. Each frame, update reads keyboard and touch input, advances the
 * player, enemies and pits, moves the camera and checks for a catch; render then draws tiles,
 * pits, player, enemies and the touch controls. The state ends by handing a TextAreaState to the
 * GameStateManager.
 */
package com.lanvarel.starrunner.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lanvarel.starrunner.Platformer;
import com.lanvarel.starrunner.sprites.EnemyManager;
import com.lanvarel.starrunner.sprites.PitManager;
import com.lanvarel.starrunner.sprites.Player;

public class PlayState extends State {

    /**
     * Rows and columns of the tile map. The constructor replaces these defaults with the map's row
     * count and the first row's length, and render reads that many characters from every row.
     */
    private int m_H = 16, m_W = 50;
    private LevelMap m_levelMap;
    private Texture m_pitTexture, m_mapTexture, m_goldTexture;
    private Sprite goldSprite, brickSprite2, brickSprite, stairsSprite, ironSprite, poleSprite, halfBrickSprite;
    private Sprite brickSprite3;
    boolean cPress;
    ShapeRenderer shapeRenderer;
    TextureRegion m_region;
    Vector2 m_MapSize;
    float m_currentFrame;
    private Player player;
    /**
     * True for the screen between levels. In that case no pit manager, enemy manager, touchpad or
     * stage is created, so those fields stay null and every use of them is guarded by this flag.
     */
    boolean m_betweenLevel;
    PitManager pitManagerThread;
    private EnemyManager m_enemyManager;

    private Skin m_touchpadSkin;
    private Drawable m_touchBackground;
    private Drawable m_touchKnob;
    private Touchpad touchpad;
    private Touchpad.TouchpadStyle m_touchpadStyle;
    private ImageButton buttonA, buttonB;
    private Stage m_stage;
    /**
     * Set once the player is caught, either through enemyManager.moveRoute in update or through
     * gameOver. From then on handleInput does nothing, and update only waits for player.gameOver()
     * before restarting the level.
     */
    private boolean m_gotchaFlag;
    Texture m_texture;

    /**
     * Builds the on-screen controls from the screen width using integer division. At 1280 px wide,
     * width / 100 = 12, so each button is 96 px square; A sits at x 1280 - 384 = 896 and B at 1280
     * - 192 = 1088, both 40 px up. The touchpad is 192 px square at (144, 60) with a 10 px dead
     * zone. The stage becomes the input processor so the buttons and knob get touches, while
     * keyboard polling in handleInput keeps working.
     */
    public void createJoystick() {
        Texture touchBackgroundTexture = new Texture("touchBackground.png");
        Texture touchKnobTexture = new Texture("touchKnob.png");
        Texture button1Texture = new Texture("button1.png");
        Texture button2Texture = new Texture("button2.png");
        m_touchpadSkin = new Skin();

        m_touchpadSkin.add("touchBackground", touchBackgroundTexture);
        m_touchpadSkin.add("button1", button1Texture);

        m_touchpadSkin.add("button2", button2Texture);
        buttonA = new ImageButton(m_touchpadSkin.getDrawable("button1"), m_touchpadSkin.getDrawable("button2"));
        buttonB = new ImageButton(m_touchpadSkin.getDrawable("button1"), m_touchpadSkin.getDrawable("button2"));
        buttonA.setSize(Gdx.graphics.getWidth() / 100 * 8, Gdx.graphics.getWidth() / 100 * 8);
        buttonB.setSize(Gdx.graphics.getWidth() / 100 * 8, Gdx.graphics.getWidth() / 100 * 8);
        buttonA.setPosition(Gdx.graphics.getWidth() - Gdx.graphics.getWidth() / 100 * 8 * 4, 40);
        buttonB.setPosition(Gdx.graphics.getWidth() - Gdx.graphics.getWidth() / 100 * 8 * 2, 40);
        buttonA.addListener(new clickJoyListener(this, 0));
        buttonB.addListener(new clickJoyListener(this, 1));
        m_touchpadSkin.add("touchKnob", touchKnobTexture);
        m_touchpadStyle = new Touchpad.TouchpadStyle();
        m_touchBackground = m_touchpadSkin.getDrawable("touchBackground");
        m_touchKnob = m_touchpadSkin.getDrawable("touchKnob");
        m_touchpadStyle.background = m_touchBackground;
        m_touchpadStyle.knob = m_touchKnob;
        touchpad = new Touchpad(10, m_touchpadStyle);
        touchpad.setBounds(Gdx.graphics.getWidth() / 100 * 12, Gdx.graphics.getWidth() / 100 * 5,
                Gdx.graphics.getWidth() / 100 * 16, Gdx.graphics.getWidth() / 100 * 16);

        // Create a Stage and add TouchPad

        m_stage = new Stage();
        m_stage.addActor(touchpad);
        m_stage.addActor(buttonA);
        m_stage.addActor(buttonB);
        Gdx.input.setInputProcessor(m_stage);
    }

    private Pixmap m_mapPix;

    /**
     * True when the enemy manager's four-argument finedEnemie, called with true, returns an index
     * other than -1.
     */
    public boolean finedEnemy(int x, int y, int id) {
        return -1 != m_enemyManager.finedEnemie(x, y, id, true);
    }

    /**
     * The opposite sense to finedEnemy: true only when finedEnemie returns -1 for this cell and
     * id.
     */
    public boolean finedPitEnemy(int x, int y, int id) {
        return m_enemyManager.finedEnemie(x, y, id) == -1;
    }

    /**
     * Same test as the overload above, without an id.
     */
    public boolean finedPitEnemy(int x, int y) {
        return m_enemyManager.finedEnemie(x, y) == -1;
    }

    /**
     * Order matters: the LevelMap is built before m_H and m_W are read from it, and the Player
     * exists before the EnemyManager that receives it. Only a playable level gets the pit manager,
     * two enemies and the joystick. pitManagerThread is linked to the enemy manager after both
     * enemies are added.
     */
    public PlayState(GameStateManager gsm, int levelNumber, boolean betweenLevel) {
        super(gsm);
        m_soundManager = gsm.getSoundManager();

        if (betweenLevel) m_soundManager.playBetweenMusic();
        else m_soundManager.playMainMusic();
        m_gotchaFlag = false;

        m_betweenLevel = betweenLevel;
        m_levelMap = new LevelMap(levelNumber, gsm, betweenLevel);
        // An empty tile map array would throw at index 0 on the next line.
        m_H = m_levelMap.getTileMap().length;
        m_W = m_levelMap.getTileMap()[0].length();


        // Three separate textures of one sheet: pits get m_pitTexture, gold uses m_goldTexture,
        // and the other tiles use m_mapTexture.
        m_pitTexture = new Texture("imag3.png");
        m_mapTexture = new Texture("imag3.png");
        m_goldTexture = new Texture("imag3.png");
        goldSprite = new Sprite(m_goldTexture);
        brickSprite2 = new Sprite(m_mapTexture);
        brickSprite = new Sprite(m_mapTexture);
        stairsSprite = new Sprite(m_mapTexture);
        ironSprite = new Sprite(m_mapTexture);
        poleSprite = new Sprite(m_mapTexture);
        halfBrickSprite = new Sprite(m_mapTexture);
        // Every tile cell is 32 square, so the stairs sprite (25 wide) and the half brick (30
        // wide) are narrower than their cell.
        ironSprite.setSize(32, 32);
        brickSprite.setSize(32, 32);
        brickSprite2.setSize(32, 32);
        stairsSprite.setSize(25, 32);
        halfBrickSprite.setSize(30, 32);
        poleSprite.setSize(32, 32);
        goldSprite.setSize(32, 32);
        shapeRenderer = new ShapeRenderer();
        m_region = new TextureRegion();
        m_MapSize = new Vector2(32, 32);
        m_mapPix = new Pixmap((int) m_MapSize.x, (int) m_MapSize.y, Pixmap.Format.RGBA8888);
        m_currentFrame = 0;
        // A y-up camera sized to Platformer.WIDTH by HEIGHT, so tile row 0 is drawn at the bottom.
        camera.setToOrtho(false, Platformer.WIDTH, Platformer.HEIGHT);

        m_texture = new Texture("test.png");

        // setRegion takes pixel x, y, width and height inside the sheet; brick and half brick
        // share one source region.
        brickSprite.setRegion(31, 415, 32, 32);
        brickSprite2.setRegion(32, 447, 32, 32);
        goldSprite.setRegion(65, 446, 32, 32);
        halfBrickSprite.setRegion(31, 415, 32, 32);
        ironSprite.setRegion(0, 447, 32, 32);
        stairsSprite.setRegion(68, 383, 25, 32);
        poleSprite.setRegion(192, 321, 32, 32);
        // The player and the enemies draw from test.png, not from the tile sheet.
        player = new Player(m_texture, this);
        player.setMapBorders();

        if (!betweenLevel) {
            pitManagerThread = new PitManager(m_pitTexture);
            pitManagerThread.setPlayState(this);
            m_enemyManager = new EnemyManager(m_texture, player, this);
            m_enemyManager.addEnemie();
            m_enemyManager.addEnemie();
            pitManagerThread.setEnemyManagerObj(m_enemyManager);
            createJoystick();
        }
    }

    public LevelMap getLevelMap() {
        return m_levelMap;
    }

    public Player getPlayer() {
        return player;
    }

    public SoundManager getSoundManager() {
        return m_soundManager;
    }

    /**
     * Adds a pit only when the player's dig succeeds, at the cell returned by getLastPit. It is
     * reached from the Z key and button A, which both act only in a playable level, where
     * pitManagerThread exists.
     */
    public void digPlayerLeft() {
        if (player.digLeft())
            pitManagerThread.AddPit((int) player.getLastPit().x, (int) player.getLastPit().y);
    }

    /**
     * Mirror of digPlayerLeft, reached from the X key and button B.
     */
    public void digPlayerRight() {
        if (player.digRight())
            pitManagerThread.AddPit((int) player.getLastPit().x, (int) player.getLastPit().y);
    }

    @Override
    protected void handleInput() {
        if (!m_gotchaFlag) {
            if (m_betweenLevel) {
                // Between levels, a held SPACE or a fresh touch advances only after the player has
                // reached its mark and the between-level music has ended. When
                // getLevelMap().isOver() is true the Game Over screen (-1) follows; otherwise the
                // title screen for the current level index follows.
                if (Gdx.input.isKeyPressed(Input.Keys.SPACE) || Gdx.input.justTouched()) {
                    if (m_betweenLevel) {

                        if (player.getMarkFlagArrive()) {
                            {
                                if (!m_soundManager.betweenMusicIsPlaying()) {
                                    System.out.println("space");
                                    if (getLevelMap().isOver())
                                        gsm.set(new TextAreaState(gsm, -1));
                                    else
                                        gsm.set(new TextAreaState(gsm, getLevelMap().getLevel()));
                                }
                            }
                        }
                    }
                }
            } else {
                // Knob percents run from -1 to 1 on each axis, and the larger magnitude picks the
                // move. So x 0.8, y -0.3 walks right, and x 0.2, y 0.9 jumps. Equal magnitudes,
                // including an x and y that cancel to a zero sum, move nothing.
                if ((touchpad.getKnobPercentY() + touchpad.getKnobPercentX()) != 0) {
                    if (Math.abs(touchpad.getKnobPercentY()) < Math.abs(touchpad.getKnobPercentX())) {
                        if (touchpad.getKnobPercentX() > 0) {
                            player.right();

                        } else
                        if (touchpad.getKnobPercentX() < 0) {
                            player.left();

                        }
                    } else if (Math.abs(touchpad.getKnobPercentY()) > Math.abs(touchpad.getKnobPercentX())) {
                        if (touchpad.getKnobPercentY() > 0) {
                            player.Jump();

                        } else if (touchpad.getKnobPercentY() < 0)
                            player.down();
                    }
                }

                // Keys are polled as held, so each frame a key stays down repeats the move, on top
                // of any touchpad move made above in the same frame.
                if (Gdx.input.isKeyPressed(Input.Keys.LEFT))
                    player.left();
                if (Gdx.input.isKeyPressed(Input.Keys.RIGHT))
                    player.right();
                // A new press leaves the level at once for the screen of level index 7, shown as
                // "Stage 8"; a press that started the level does not count.
                if (Gdx.input.isKeyJustPressed(Input.Keys.SPACE))
                    gsm.set(new TextAreaState(gsm, 7));
                if (Gdx.input.isKeyPressed(Input.Keys.UP))
                    player.Jump();

                // Z and X are polled while held, so dig is called every frame the key is down;
                // whether a new pit results depends on player.digLeft and player.digRight.
                if (Gdx.input.isKeyPressed(Input.Keys.Z))
                    digPlayerLeft();
                if (Gdx.input.isKeyPressed(Input.Keys.X))
                    digPlayerRight();
                if (Gdx.input.isKeyPressed(Input.Keys.D)) {
                }
                if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
                    player.down();
                    cPress = false;
                }
                if (Gdx.input.isKeyPressed(Input.Keys.C))
                    if (!cPress) {
                        cPress = true;
                    }

            }
        }
    }


    @Override
    public void update(float dt) {
        // Input comes first, then the player, enemies and pits, then the camera, and the catch
        // check last, so the camera and the check both see this frame's positions.
        handleInput();
        player.update(dt);
        if (!m_betweenLevel) {
            m_enemyManager.update(dt);
            pitManagerThread.update(dt);
        } else {
            // Between levels, each frame stops the movement and pit tracks; allSoundStop leaves
            // the between-level music playing.
            m_soundManager.allSoundStop();
        }
        cameraupdate();
        if (!m_betweenLevel) {
        }
        if (!m_betweenLevel) {
            if (!m_gotchaFlag) {
                // A true result from moveRoute marks a catch and sends the player to dead once.
                // Later frames only poll gameOver() and then restart the same level index through
                // its title screen.
                m_gotchaFlag = m_enemyManager.moveRoute();
                if (m_gotchaFlag)
                    player.dead();
            } else if (player.gameOver())
                gsm.set(new TextAreaState(gsm, getLevelMap().getLevel()));

        } else {
            // Between levels the player follows its own route: a new one is calculated whenever
            // the current one is empty, and moveRoute is called every frame.
            if (player.getRoute().size() == 0) player.calcRoute();
            player.moveRoute();
        }
    }

    /**
     * The camera follows x only while the player's x is strictly between 200 and 1078, so near
     * either edge it stays where it was last set; y always tracks the player plus 50.
     */
    public void cameraupdate() {
        if (player.rect.getX() > 200 && player.rect.getX() < 1078)
            camera.position.x = player.rect.getX();
        camera.position.y = player.rect.getY() + 50;

        camera.update();
    }

    /**
     * status is not read. Any call kills the player and sets the catch flag, with the same effect
     * as a catch found in update.
     */
    public void gameOver(boolean status) {
        player.dead();
        m_gotchaFlag = true;

    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);
        sb.begin();
        // Each map character is drawn at column * 32, row * 32, so a 'B' at row 2, column 5 lands
        // at (160, 64). 'K', space and any other character draw nothing.
        for (int i = 0; i < m_H; i++) {
            for (int j = 0; j < m_W; j++) {
                if (m_levelMap.getTileMap()[i].charAt(j) == 'B') {
                    brickSprite2.setPosition(j * 32, i * 32);
                    brickSprite2.draw(sb);
                } else if (m_levelMap.getTileMap()[i].charAt(j) == 'S') {
                    ironSprite.setPosition(j * 32, i * 32);
                    ironSprite.draw(sb);
                } else if (m_levelMap.getTileMap()[i].charAt(j) == 'L' || m_levelMap.getTileMap()[i].charAt(j) == 'X') {
                    // The 25-wide ladder sprite is shifted 4 to the right so it sits near the
                    // middle of its 32-wide cell.
                    stairsSprite.setPosition(j * 32 + 4, i * 32);
                    stairsSprite.draw(sb);
                } else if (m_levelMap.getTileMap()[i].charAt(j) == 'K') {

                } else if (m_levelMap.getTileMap()[i].charAt(j) == '0') {
                    goldSprite.setPosition(j * 32, i * 32);
                    goldSprite.draw(sb);
                } else if (m_levelMap.getTileMap()[i].charAt(j) == 'P') {
                    poleSprite.setPosition(j * 32, i * 32);
                    poleSprite.draw(sb);
                } else if (m_levelMap.getTileMap()[i].charAt(j) == 'V') {
                    // A 'V' followed by a 'B' is shifted 2 to the right, so the 30-wide half brick
                    // ends at j * 32 + 32, flush against that brick.
                    if (m_levelMap.getTileMap()[i].charAt(j + 1) == 'B') {
                        halfBrickSprite.setPosition(j * 32 + 2, i * 32);
                    } else {
                        halfBrickSprite.setPosition(j * 32, i * 32);
                    }
                    halfBrickSprite.draw(sb);

                } else if (m_levelMap.getTileMap()[i].charAt(j) == ' ') {
                }
            }

        }

        // Pits are drawn over the tiles, then the player, then the enemies on top.
        if (!m_betweenLevel) {
            pitManagerThread.draw(sb);
        }
        player.getSprite().draw(sb);
        if (!m_betweenLevel) {
            m_enemyManager.draw(sb);
        }
        sb.end();
        // The stage uses its own batch, so it is drawn after sb.end() and over everything else;
        // act takes the graphics frame delta rather than update's dt.
        if (!m_betweenLevel) {
            m_stage.act(Gdx.graphics.getDeltaTime());
            m_stage.draw();
        }
    }


    @Override
    public void dispose() {
        // Textures and the Pixmap created in this state are freed directly.
        m_texture.dispose();
        m_mapTexture.dispose();
        m_pitTexture.dispose();
        m_goldTexture.dispose();
        shapeRenderer.dispose();
        m_mapPix.dispose();
        if (!m_betweenLevel) {
            // The skin disposes the joystick's textures and the stage its batch.
            m_touchpadSkin.dispose();
            m_stage.dispose();
            pitManagerThread.interrupt();
            m_enemyManager.interrupt();
        }
    }

}
