/*
 * Tests enemy routing, EnemyManager's step and its cell lookup, trapping in a pit, and burial, all
 * on level 0 as LevelTest starts it. EnemyManager runs as a thread that moves enemies by itself,
 * so the route tests first wait until it sleeps. The pit tests place sprites by setting rect to
 * cell times 32, then run frames until a flag changes.
 */
package com.lanvarel.starrunner.sprites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.lanvarel.starrunner.Game;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** Enemies, EnemyManager and PitManager on level 0; the player starts in cell (4, 4). */
public class EnemyRulesTest extends LevelTest {
    private EnemyManager enemyManager;

    @Before
    public void findEnemyManager() {
        // JUnit runs LevelTest's @Before first, so level already holds the newly started level
        // here.
        enemyManager = (EnemyManager) Game.field(level, "m_enemyManager");
    }

    /** EnemyManager's thread routes every 1.2 s; the test acts while it sleeps. */
    private void whileManagerSleeps() throws InterruptedException {
        // Polls every 1 ms; TIMED_WAITING is taken as the sleep between routing passes, so routes
        // changed right after it are not moved by a pass meanwhile.
        while (enemyManager.getState() != Thread.State.TIMED_WAITING)
            Thread.sleep(1);
    }

    @Test
    public void routeLeadsCellByCellToPlayer() throws Exception {
        whileManagerSleeps();
        Enemy enemy = enemyManager.getEnemie(1);
        // Cleared and computed again, so the route starts from the enemy's cell now.
        enemy.clearRoute();
        enemy.calcRoute();

        // Steps are (column, row) cells. A distance of exactly 1 between neighbours rules out
        // diagonal steps (about 1.41) and jumps.
        Vector<Vector2> route = enemy.getRoute().get(0);
        assertEquals(new Vector2(1, 10), route.firstElement());
        assertEquals(new Vector2(4, 4), route.lastElement());
        for (int i = 1; i < route.size(); i++)
            assertEquals(1, route.get(i).dst(route.get(i - 1)), 0);
    }

    @Test
    public void managerFindsEnemiesByCellAndStopsMovingAtFirstCatch() throws Exception {
        whileManagerSleeps();
        Enemy first = enemyManager.getEnemie(0);
        Enemy second = enemyManager.getEnemie(1);
        second.clearRoute();
        second.calcRoute();
        // The length before any move, so each moveRoute call can be checked for zero or one step
        // taken.
        int steps = second.getRoute().get(0).size();
        first.m_gotchaFlag = true;
        // With one enemy's m_gotchaFlag set, moveRoute returns true and second's route keeps all
        // steps.
        assertTrue(enemyManager.moveRoute());
        assertEquals(steps, second.getRoute().get(0).size());
        first.m_gotchaFlag = false;
        // Cleared, it returns false and second's route loses one step: steps - 1.
        assertFalse(enemyManager.moveRoute());
        assertEquals(steps - 1, second.getRoute().get(0).size());

        // Both x, y fall in cell (5, 2): first at 163, 64 and second at 180, 74.
        first.rect.setPosition(5 * 32 + 3, 2 * 32);
        second.rect.setPosition(5 * 32 + 20, 2 * 32 + 10);
        // Without an exclusion the lookup returns index 0. Excluding 0 gives 1 and excluding 1
        // gives 0, while (6, 2) gives -1 even though second is only 12 px left of it.
        assertEquals(0, enemyManager.finedEnemie(5, 2));
        assertEquals(1, enemyManager.finedEnemie(5, 2, 0, true));
        assertEquals(0, enemyManager.finedEnemie(5, 2, 1, true));
        assertEquals(-1, enemyManager.finedEnemie(6, 2));

        // With the first taken out, the second doesn't find itself, and a new enemy gets an id of its own.
        enemyManager.removeEnemie(0);
        // Skipping second's own id, no enemy is found in (5, 2).
        assertFalse(level.finedEnemy(5, 2, second.getID()));
        enemyManager.addEnemie();
        // The added enemy sits at index 1 and must not reuse second's id.
        assertNotEquals(second.getID(), enemyManager.getEnemie(1).getID());
    }

    @Test
    public void trappedEnemyDropsGoldAndClimbsOutLeavingPit() throws Exception {
        enemyManager.removeEnemie(1);
        Enemy enemy = enemyManager.getEnemie(0);
        // He carries one gold piece, so dropping it can be checked.
        enemy.m_currentGoldCount = 1;
        // The pit is dug left of the start cell (4, 4) at (3, 3). The player is then moved far
        // off, and the enemy is placed above the pit.
        level.digPlayerLeft();
        player.rect.setPosition(15 * 32, 2 * 32);
        enemy.rect.setPosition(3 * 32, 4 * 32);

        // Once trapped, (3, 3) reads 'K', the cell above it reads '0' and his gold count is 0.
        assertTrue(game.until(() -> enemy.m_flagTrap, 2));
        assertTrue(map.cellMapEquals(3, 3, 'K'));
        assertTrue(map.cellMapEquals(3, 4, '0'));
        assertEquals(0, enemy.m_currentGoldCount);

        // He climbs out within 5 s, and (3, 3) reads 'Z' again.
        assertTrue(game.until(() -> !enemy.m_flagTrap, 5));
        assertTrue(map.cellMapEquals(3, 3, 'Z'));
    }

    @Test
    public void buryingKillsEnemyInPitWhoComesBackAtRespawnAndPlayerInPit() throws Exception {
        Game.removeEnemies(level);
        // First pit at (3, 3). From (4, 2) a second pit is dug at (3, 1), and then the player is
        // put into it.
        level.digPlayerLeft();
        player.rect.setPosition(4 * 32, 2 * 32);
        level.digPlayerLeft();
        player.rect.setPosition(3 * 32, 1 * 32);
        PitManager pits = (PitManager) Game.field(level, "pitManagerThread");
        // Waits up to 8 s for pit 0's time stamp to reach 6000; the player is still alive then.
        assertTrue(game.until(() -> pits.GetPitIdx(0).getTimeStamp() >= 6000, 8));
        assertFalse(player.m_deadStatus);

        enemyManager.addEnemie();
        Enemy enemy = enemyManager.getEnemie(0);
        // Placed in pit (3, 3), the new enemy dies as it closes and within 1 s returns at the
        // respawn cell times 32.
        enemy.rect.setPosition(3 * 32, 3 * 32);
        assertTrue(game.until(() -> enemy.m_deadStatus, 2));
        assertTrue(game.until(() -> !enemy.m_deadStatus, 1));
        assertEquals(map.getRespawnArea().x * 32, enemy.rect.x, 0);
        assertEquals(map.getRespawnArea().y * 32, enemy.rect.y, 0);

        // The player, in the pit at (3, 1), dies too, and the level's m_gotchaFlag is set.
        assertTrue(game.until(() -> player.m_deadStatus, 1));
        assertTrue((boolean) Game.field(level, "m_gotchaFlag"));
    }
}
