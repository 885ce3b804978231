/*
 * Tracks one dug cell, holding its status, a millisecond timestamp and a 32-pixel sprite whose
 * texture region is chosen by status and frame. PitManager's thread advances the timestamp and
 * sets the status, while the game thread calls update to advance frames. setStatus resets
 * currentFrame so each stage's animation starts at its first region. The BURY animation's last
 * step raises the remove flag that the manager polls, and most accessors lock the pit because both
 * threads use it.
 */
package com.lanvarel.starrunner.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Pit {

    public static final int NONE = 0;
    public static final int DIG = 1;
    public static final int PIT = 2;
    public static final int BURY = 3;

    int m_x;
    int m_y;
    int m_status; // 0 - none 1 - DIG 2 - PIT 3 - BURY
    int m_timeStamp; // ms

    public float currentFrame;

    private boolean m_FlagRemove = false;
    synchronized public boolean getFlagRemove(){
        return m_FlagRemove;
    }

    private Sprite m_sprite;

    public Pit(int x, int y, Texture image){
        m_x = x;
        m_y = y;
        m_status = NONE;
        m_timeStamp = 0;
        currentFrame = 0;
        m_sprite = new Sprite(image,  x, y, 32, 32);
        m_sprite.setSize(32, 32);
        // Cell coordinates become pixels at 32 per cell, so cell (3, 5) is drawn at (96, 160).
        m_sprite.setPosition(x * 32, y * 32);
        m_sprite.setRegion(135, 447, 32, 32);
    }

    synchronized public void setPosition() {
        m_sprite.setPosition(m_x * 32, m_y * 32);
    }

    public int getX(){
        return m_x;
    }

    public int getY(){
        return m_y;
    }

    synchronized public int getTimeStamp(){
        return m_timeStamp;
    }

    synchronized public void addTimeStamp(int timeStamp){
        this.m_timeStamp += timeStamp;
    }

    synchronized public void setTimeStamp(int timeStamp){
        this.m_timeStamp = timeStamp;
    }

    synchronized public void setStatus(int status) {
        this.m_status = status;
        currentFrame = 0;
    }

    synchronized public Sprite getSprite(){
        return this.m_sprite;
    }

    synchronized public void update(float dt){
        // Frames advance at 30 per second of dt, so at dt = 1/60 each call adds 0.5 and the region
        // changes at 4, 7 and 9 after 8, 14 and 18 calls.
        currentFrame += 30 * dt;

        if(DIG == m_status){
            if(currentFrame < 4){
                m_sprite.setRegion(168, 447, 32, 32);
            } else if(currentFrame < 7){
                m_sprite.setRegion(201, 447, 32, 32);
            } else if(currentFrame < 9){
                m_sprite.setRegion(234, 447, 32, 32);
            } else{
                m_sprite.setRegion(301, 447, 32, 32);
            }
        } else if(BURY == m_status){
            if (currentFrame < 4) {
                m_sprite.setRegion(234, 447, 32, 32);
            } else if (currentFrame < 7) {
                m_sprite.setRegion(201, 447, 32, 32);
            } else if (currentFrame < 9) {
                m_sprite.setRegion(135, 447, 32, 32);
            } else {
                m_sprite.setRegion(32, 447, 32, 32);
                // Set once the reversed sequence reaches frame 9, about 0.3 s of update time after
                // BURY, and PitManager then removes the pit.
                m_FlagRemove = true;
            }
        } else if(PIT == m_status) {
            m_sprite.setRegion(301, 447, 32, 32);
        }
    }

    synchronized public int getStatus(){
        return this.m_status;
    }

    public void dispose(){

    }
}
