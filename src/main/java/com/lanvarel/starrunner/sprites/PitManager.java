/*
 * Runs a background thread that ages each pit on a 100 ms tick and moves it through dig, open and
 * bury stages, writing its map cell, killing an enemy in it and ending the game if the player
 * stands there. The game thread adds pits with AddPit and calls update and draw. The thread starts
 * in the constructor, but it reaches the enemy manager and play state only while the list holds a
 * pit, so setEnemyManagerObj and setPlayState must be called before the first AddPit.
 */
package com.lanvarel.starrunner.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lanvarel.starrunner.states.PlayState;

import java.util.Vector;

public class PitManager extends Thread {

    private EnemyManager m_enemyManager;
    private PlayState m_playState;

    private Vector<Pit> pits = new Vector<>();

    private Texture m_mapTexture;

    public PitManager(Texture mapTexture){

        super("Второй поток");
        m_mapTexture = mapTexture;

        start();
    }

    public void setEnemyManagerObj(EnemyManager enemyManager){
        m_enemyManager = enemyManager;
    }

    public void setPlayState(PlayState playState){
        m_playState = playState;
    }

    private synchronized void setCellMap(Pit tmpPit, char lvlCh){

        this.m_playState.getLevelMap().setCellMap(tmpPit.m_x, tmpPit.m_y, lvlCh);

    }

    public boolean testDiePlayer(int x, int y){
        boolean die = false;
        // Pixels become a cell by dividing by 32 and truncating, so x = 100 gives cell 3.
        int playerX = (int)(m_playState.getPlayer().rect.x / 32);
        int playerY = (int)(m_playState.getPlayer().rect.y / 32);

        if((playerX == x) && (playerY == y)){
            die = true;
        }
        return die;
    }

    @Override
    synchronized public void run() {

        int tmpSleepTime = 100;

        while(true) {
            try {

                Thread.sleep(tmpSleepTime);

                    for (int i = 0; i < pits.size(); i++) {
                        Pit tmpPit = pits.get(i);
                        int tmpTimeStamp = pits.get(i).getTimeStamp();

                        // Each stage test also requires a different current status, so each
                        // transition and its side effects fire once: a new pit at timestamp 0 is
                        // dug on the first tick, opens at 1000 ms and buries at 7000 ms.
                        if((tmpTimeStamp < 1000) && (tmpPit.getStatus() != Pit.DIG)){ // time 0 sec

                            setCellMap(tmpPit,'Z');

                            pits.get(i).setStatus(Pit.DIG);

                        } else if((tmpTimeStamp >= 1000) && (tmpTimeStamp < 7000) && (tmpPit.getStatus() != Pit.PIT)){ // time 1 sec

                            pits.get(i).setStatus(Pit.PIT);

                        } else if((tmpTimeStamp >= 7000) && (tmpTimeStamp <= 9000) && (tmpPit.getStatus() != Pit.BURY)){ // time 7 sec

                            pits.get(i).setStatus(Pit.BURY);

                            // Only the first enemy found in the cell dies.
                            m_enemyManager.dieFinedEnemy(tmpPit.getX(), tmpPit.getY());

                            if(testDiePlayer(tmpPit.getX(), tmpPit.getY())){
                                m_playState.gameOver(true);
                            }
                        }

                        // The remove flag usually ends the pit soon after burying starts; the 9000
                        // ms bound removes it even if update is not called.
                        if((tmpTimeStamp > 9000) || (pits.get(i).getFlagRemove())){ // time 9 sec

                            setCellMap(tmpPit,'B');
                            pits.remove(i);
                            // Steps back so the pit shifted into slot i is not skipped.
                            i--;

                        } else {
                            pits.get(i).addTimeStamp(tmpSleepTime);
                        }

                    }


            } catch (InterruptedException e) {
                // PlayState.dispose interrupts the thread to stop it.
                return;
            }
        }
    }

    // Both hold the list, so the tick can't remove a pit between the size check and the get.
    public void draw(SpriteBatch sb){
        synchronized (pits) {
            for (int i = 0; i < pits.size(); i++) {
                pits.get(i).getSprite().draw(sb);
            }
        }
    }

    public void update(float dt){
        synchronized (pits) {
            for (int i = 0; i < pits.size(); i++) {
                pits.get(i).update(dt);
            }
        }
    }
    public void AddPit(int x, int y){
        Pit tmpPit = new Pit(x, y, m_mapTexture);
        pits.add(tmpPit);

    }

    public Pit GetPitIdx(int idx){
        return pits.get(idx);
    }

    public void RemoveIdx( int idx){
        pits.remove(idx);
    }

    public void dispose(){
        pits.clear();
    }

}
