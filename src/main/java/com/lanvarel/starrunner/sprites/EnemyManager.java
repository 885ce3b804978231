package com.lanvarel.starrunner.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.lanvarel.starrunner.states.PlayState;

import java.util.Vector;

/**
 * Background thread that recalculates every enemy's route. The constructor starts it, so route
 * recalculation begins as soon as the manager exists.
 */
public class EnemyManager extends Thread {

    private Vector<Enemy> enemies = new Vector<>();
    private Texture m_texture;
    private Player m_player;
    private PlayState m_playState;
    private int m_nextId = 0;

    public EnemyManager(Texture texture, Player player, PlayState playState){
        super("enemy manager thread");

        m_texture = texture;
        m_player = player;
        m_playState = playState;

        start();
    }

    public void removeEnemie(int id){
        enemies.remove(id);
    }

    public void addEnemie(){

        // The list size before the add is the start-position slot, so with two enemies present the
        // new one gets slot 2. Ids are never reused, so a removal leaves every other id unchanged.
        Vector2  startPosition = m_playState.getLevelMap().getStartPositionEnemy(enemies.size());
        Enemy newEnemie = new Enemy(m_texture, (int)startPosition.x, (int)startPosition.y, m_nextId++, m_playState);

        newEnemie.setMapBorders();
        newEnemie.setTarget(m_player.rect);

        enemies.add(newEnemie);
    }

    public void dieEnemie(int id){
        enemies.get(id).dead();
    }

    public Enemy getEnemie(int id){
        return enemies.get(id);
    }

    public void dieFinedEnemy(int x, int y){

        // PitManager's thread calls this; holding the list keeps an enemy removed meanwhile on the
        // game thread from shifting it.
        synchronized (enemies) {
            int id = finedEnemie(x, y);
            if(id != -1) {
                enemies.get(id).dead();
            }
        }
    }

    public int finedEnemie(int x, int y, int besidesId, boolean flag){
        for(int i = 0; i < this.enemies.size(); i++){
            if(besidesId != this.enemies.get(i).getID()){
                // Pixel position divided by 32 and truncated gives the grid cell, so x = 70 is
                // cell 2.
                int xEnemie = (int)(this.enemies.get(i).rect.x / 32);
                int yEnemie = (int)(this.enemies.get(i).rect.y / 32);

                if((xEnemie == x) && (yEnemie == y)){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first enemy, other than the one with id besidesId, standing in cell
     * (x, y), or -1 if there is none. It locks this manager, the same monitor run() holds.
     */
    synchronized public int finedEnemie(int x, int y, int besidesId){

        for(int i = 0; i < this.enemies.size(); i++){
            if(besidesId != this.enemies.get(i).getID()){
                int xEnemie = (int)(this.enemies.get(i).rect.x / 32);
                int yEnemie = (int)(this.enemies.get(i).rect.y / 32);

                if((xEnemie == x) && (yEnemie == y)){
                    return i;
                }
            }
        }
        return -1;
    }

    public int finedEnemie(int x, int y){

        for(int i = 0; i < this.enemies.size(); i++){
            int xEnemie = (int)(this.enemies.get(i).rect.x / 32);
            int yEnemie = (int)(this.enemies.get(i).rect.y / 32);

            if((xEnemie == x) && (yEnemie == y)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Stops at the first enemy whose gotcha() is true and returns true. Enemies after it are not
     * moved on this call. An empty list returns false.
     */
    public boolean moveRoute() {

        boolean find = false;

        for (int i = 0; i < enemies.size(); i++) {
            find = enemies.get(i).gotcha();
            if(find) {
                break;
            } else {
                moveRoute(i);
            }
        }
        return find;
    }

    public void moveRoute(int id){

        enemies.get(id).moveRoute();

    }

    @Override
    synchronized public void run() {

        int timeSleep = 1200;

        while(true) {
            try {
                // A copy, so an enemy removed meanwhile on the game thread can't shift the list.
                Vector<Enemy> tmpEnemies = new Vector<>(enemies);
                for (int i = 0; i < tmpEnemies.size(); i++) {
                    tmpEnemies.get(i).clearRoute();
                    tmpEnemies.get(i).calcRoute();
                }

                Thread.sleep(timeSleep);

            } catch (InterruptedException e) {
                // PlayState.dispose interrupts the thread to stop it.
                return;
            }
        }
    }

    public void update(float dt){
        for (int i = 0; i < enemies.size(); i++) {
            enemies.get(i).update(dt);
        }
    }

    public void draw(SpriteBatch sb){
        for (int i = 0; i < enemies.size(); i++) {
            enemies.get(i).getSprite().draw(sb);

        }
    }
}
