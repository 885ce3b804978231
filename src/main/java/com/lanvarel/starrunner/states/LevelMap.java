/*
 * Holds the tile grids for a run of levels and for the stage between levels, as arrays of strings
 * read and edited one character per cell. It also holds per-level start points for the player and
 * three enemies, respawn points and gold targets. The constructor fills those per-level tables
 * only for a normal level. With the between-level flag set, getTileMap, getMaxGoldOnLevel and
 * getStartPositionPlayer answer from betweenLevelMap instead. equalGold sets a sticky flag that
 * drawStairway needs before it rewrites cells of the current map, and equalNextLevelPosition
 * compares a pixel y against a row threshold and hands control to a new PlayState for the next
 * level.
 */
package com.lanvarel.starrunner.states;

import com.badlogic.gdx.math.Vector2;

public class LevelMap {
    /**
     * Used only to switch to the next state in equalNextLevelPosition.
     */
    private GameStateManager m_gsm;
    /**
     * Chooses betweenLevelMap over tileMap in getTileMap, and makes the constructor skip the
     * per-level tables.
     */
    private boolean m_betweenLevel;
    private boolean m_booleanNextLevel;
    /**
     * Set by equalGold once the gold target is reached and never cleared here; drawStairway does
     * nothing until it is true.
     */
    private boolean m_lastStairwayFlag;
    /**
     * Set once drawStairway has found an 'H' and rewritten its column, so later calls leave the
     * map alone.
     */
    private boolean m_StairwayBuld;
    /**
     * Three enemies; the constructor uses it to size startAreaEnemies, so it must be assigned
     * before that array is made.
     */
    private int maxEnemies;
    /**
     * Index into tileMap and every per-level table; isOver reports when it has passed the last
     * map.
     */
    private int m_level;
    /**
     * One respawn point per level, defaulting to (13, 13); null on a between-level map.
     */
    private Vector2[] m_respawnArea;
    /**
     * Indexed [enemy][level]; null on a between-level map.
     */
    private Vector2[][] startAreaEnemies;
    private Vector2[] startAreaPlayer;
    private int[] m_maxGoldLevel;
    /**
     * Size of every per-level table, larger than the nine grids in tileMap, so levels 9 and up
     * have table entries although isOver already reports them as past the end.
     */
    private final static int maxLevel = 41;
    /**
     * Gold target copied into every level's slot; no level overrides it.
     */
    private final int m_maxGold = 5;
    /**
     * Row thresholds in 32-pixel rows for equalNextLevelPosition, indexed by the current level;
     * its twelve entries cover levels 0 to 11.
     */
    private int[] m_NextLevelPositions = {14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14};


    /**
     * Used for every between-level stage: column 28 holds 'L' in rows 0 to 6, and the single 'U'
     * sits at column 26 of row 7, where finedBetweenLevelMark finds it.
     */
    private String[] betweenLevelMap = {
            "                            L                     ",
            "                            L                     ",
            "                            L                     ",
            "                            L                     ",
            "                            L                     ",
            "                            L                     ",
            "                 BBBBBBBBBBBL                     ",
            "                          U                       ",
            "                                                  ",
            "                                                  ",
            "                                                  ",
            "                                                  ",
            "                                                  ",
            "                                                  " };

    /**
     * Nine level grids, one per level index, each row a string indexed by column. Each grid holds
     * exactly one 'H' and one 'T' for drawStairway. The arrays are created per instance, so
     * setCellMap edits reach only this object's copy.
     */
    private String[][] tileMap = {
            { "SSSSSSSSSSSSSSSSSSSS                             S",
              "SBBBBBBBBBBBBBBBBBBS                             S",
              "S L   0        0   S                             S",
              "S LBBBB     BBBBBB S                             S",
              "S    0LPPPPPL      S                             S",
              "S     L     L      S                             S",
              "SBBBBBLBBBBBL      S                             S",
              "S L    0    L      S                             S",
              "S L      BBBLBBBBBBS                             S",
              "SBLBBBB  BL   0  L S                             S",
              "S     L  BL     BLBS                             S",
              "S     L         H  S                             S",
              "SBBBBBLBBBBBB      S                             S",
              "S                  S                             S",
              "SSSSSSSSSSSSSSSSSSSS                              ",
              "SSSSSSSSSSSSSSSSSSSS                              ",
              "                T                                 ",
              "                                                  ",
              "                                                  ",
              "                                                  ",
              "                                                  " },
            { "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSSSSSSSSSSS",
              "S      L  0      S                               S",
              "S      L         S                               S",
              "SBBBBBBLBBBBBBBBBS                               S",
              "S L0   L         S                               S",
              "S L    L         S                               S",
              "S LBBBBBBLBBB  BBS                               S",
              "S    L   0  PPPPLS                               S",
              "S    L          LS                               S",
              "S BBBLBBBBBBBBBBLS                               S",
              "S       L  0     S                               S",
              "SBBBBBBBLBBBBBBBBS                               S",
              "S 0           H  S                               S",
              "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSSSSSSSSSSSSSTSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "                                                  ",
              "                                                  " },
            { "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBS",
              "SL                 L  S                          S",
              "SL                 L  S                          S",
              "SLSBSBL    BBBBBBBLBBBS                          S",
              "SL 0  LPPPP L     LBBBS                          S",
              "SL    L     L       0LS                          S",
              "SLSBSSL    BLBBBBBBBBLS                          S",
              "S L0            0  L  S                          S",
              "S L                L  S                          S",
              "S LBBBBBBBBBLBBBBBBL  S                          S",
              "S       0   L      H  S                          S",
              "S           LB        S                          S",
              "S                     S                          S",
              "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSSSSSSSSSSSSSSSSSSTSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "                                                  ",
              "                                                  " },
            { "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBS",
              "S   L       0     L     S                        S",
              "S   L             L     S                        S",
              "SLBSLSBB    BBBBBBLBB BBS                        S",
              "SL  L   PPPP     0 PPPP0S                        S",
              "SL  L                   S                        S",
              "SLSSLSSLB   BBBBBBBBBBBLS                        S",
              "S   L   PPPPP   0       S                        S",
              "S   L                   S                        S",
              "SBBBLB                BBS                        S",
              "S0   PPPPPPPPPPPPPPPPPPHS                        S",
              "S                       S                        S",
              "S                       S                        S",
              "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSSSSSSSSSSSSSSSSSSSSSSTSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "                                                  ",
              "                                                  " },
            { "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBS",
              "SBBBBBBBBBBBL   L      L  0 S                    S",
              "SBBBBBBBBBBL    L      L    S                    S",
              "SBBBBBBBBL0     LBB    L    S                    S",
              "SBBBBBBBL         L    L    S                    S",
              "SBBBBBBL       BBBL    LBBBBS                    S",
              "SBBBBBL         0 PPPPPP  L S                    S",
              "SBBBBL                  LBL S                    S",
              "SBBBL                   L   S                    S",
              "SBBLPPPPPPPPPPPPPPPPPPPPLBB S                    S",
              "SHL                      0  S                    S",
              "S0                          S                    S",
              "S                           S                    S",
              "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "STSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "                                                  ",
              "                                                  " },
            { "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBS",
              "S 0L    L   BBBB   L     L  S                    S",
              "S  L    L BB 0  BB L     L  S                    S",
              "S  L    LBBB    BBBL     L  S                    S",
              "S  L    LBB      BBL     L  S                    S",
              "S  L    LLBB    BBLL     L  S                    S",
              "S  L      LBBBBBBLL      L  S                    S",
              "SBBL             L       LBBS                    S",
              "SH0              L         0S                    S",
              "S  SBSBSBSBSBSBSBLSBSBSBSBSBS                    S",
              "S    0                      S                    S",
              "S                           S                    S",
              "S                           S                    S",
              "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "STSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "                                                  ",
              "                                                  " },
            { "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBS",
              "S 0  L                  L   S                    S",
              "S    L                  L   S                    S",
              "S    LBBBB   BBBBB      LBBBS                    S",
              "SBBB     PPPPP   L         0S                    S",
              "S 0BBBB          L          S                    S",
              "SBBBBBB   BBBBBBBL     BBBBBS                    S",
              "S     PPPPP  H0 PPPPPPPP  0 S                    S",
              "S                           S                    S",
              "S                           S                    S",
              "S                           S                    S",
              "S                           S                    S",
              "S                           S                    S",
              "SSSSSSSSSSSSSTSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "                                                  ",
              "                                                  " },
            { "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBS",
              "S 0L    LBBBBBBBBBBL     L  S                    S",
              "S  L    LB   0    BL     L  S                    S",
              "S  L    LB        BL     L  S                    S",
              "S  L    LBB      BBL     L  S                    S",
              "S  L    LLBB    BBLL     L  S                    S",
              "S  L      LBB  BBLL      L  S                    S",
              "SBBLL       B  B L       LBBS                    S",
              "S 0 L        BB  LBBBBB   H0S                    S",
              "S   L            L    0     S                    S",
              "S   LPPPPPPPPPPPPLPPPP      S                    S",
              "S                           S                    S",
              "S                           S                    S",
              "SSSSSSSSSSSSSSSSSSSSSSSSSSTSSSSSSSSSSSSSSSSSSSSSSS",
              "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "                                                  ",
              "                                                  " },
            { "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "SSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBSBS",
              "S    L                      S                    S",
              "SBBBBLBBBB    BBBBBBL       S                    S",
              "S  L    PPPPPPP  0  L       S                    S",
              "SBSLSBBBB     BBBBBBL       S                    S",
              "S      PPPPPPPPP 0  L       S                    S",
              "S                   L       S                    S",
              "SBBLBBBB   BLBB     LBBBBBBBS                    S",
              "S  0   PPPPP 0PPPPPPP   0 H S                    S",
              "S                           S                    S",
              "S                           S                    S",
              "S                           S                    S",
              "S                           S                    S",
              "SSSSSSSSSSSSSSSSSSSSSSSSSSTSSSSSSSSSSSSSSSSSSSSSSS",
              "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
              "                                                  ",
              "                                                  " }
    };

    /**
     * Between-level instances leave the per-level tables null, so getStartPositionEnemy and
     * getRespawnArea must only be called on a normal level map.
     */
    LevelMap(int level, GameStateManager gsm, boolean betweenLevel) {
        m_gsm = gsm;
        m_betweenLevel = betweenLevel;
        m_booleanNextLevel = false;
        m_lastStairwayFlag = false;
        m_StairwayBuld = false;
        maxEnemies = 3;
        m_level = level;
        if (!betweenLevel) {
            m_respawnArea = new Vector2[maxLevel];
            m_maxGoldLevel = new int[maxLevel];
            // Sized 3 by 41: one column per level for each enemy.
            startAreaEnemies = new Vector2[maxEnemies][
                    maxLevel];
            // One slot more than the level count; the extra slot at index maxLevel holds the
            // between-level start.
            startAreaPlayer = new Vector2[maxLevel + 1];
            // x is the 'L' ladder column in row 1 times 32 pixels per tile. For example, column 28
            // gives x = 896.
            startAreaPlayer[maxLevel] = new Vector2(
                                              (betweenLevelMap[1].indexOf('L')) * 32,
                                              32.0f);
            // The loop runs 0..maxLevel-1, so it leaves slot maxLevel alone. It must run before the
            // per-level overrides below, because it creates the vectors they change.
            for (int i = 0; i < maxLevel; ++i) {
                // Defaults for every level: enemies at (32, 129), (32, 320) and (320, 320), player
                // at (120, 129), gold target 5.
                startAreaEnemies[0][i] = new Vector2();
                startAreaEnemies[0][i].x = 32.0f;
                startAreaEnemies[0][i].y = 129.0f;
                startAreaEnemies[1][i] = new Vector2();
                startAreaEnemies[1][i].x = 32.0f;
                startAreaEnemies[1][i].y = 320.0f;
                startAreaEnemies[2][i] = new Vector2();
                startAreaEnemies[2][i].x = 320.0f;
                startAreaEnemies[2][i].y = 320.0f;
                startAreaPlayer[i] = new Vector2();
                startAreaPlayer[i].x = 120.0f;
                startAreaPlayer[i].y = 129.0f;
                m_maxGoldLevel[i] = m_maxGold;
            }
            // Player overrides: levels 1 and 2 start at y = 150, level 3 at (160, 160), level 4 at
            // (350, 129) and level 5 at (150, 150).
            startAreaPlayer[1].y = 150.0f;
            startAreaPlayer[2].y = 150.0f;

            startAreaPlayer[3].y = 160.0f;
            startAreaPlayer[3].x = 160.0f;

            startAreaPlayer[4].x = 350.0f;
            startAreaPlayer[5].x = 150.0f;
            startAreaPlayer[5].y = 150.0f;

            // Levels 3 and 4 move enemy 0 to (64, 360) and enemy 1 to (576, 64); enemy 2 keeps
            // (320, 320).
            startAreaEnemies[0][3].x = 64.0f;
            startAreaEnemies[0][3].y = 360.0f;

            startAreaEnemies[1][3].x = 576.0f;
            startAreaEnemies[1][3].y = 64.0f;

            startAreaEnemies[0][4].y = 360.0f;
            startAreaEnemies[0][4].x = 64.0f;

            startAreaEnemies[1][4].y = 64.0f;
            startAreaEnemies[1][4].x = 576.0f;

            // A separate vector per slot, because the overrides below mutate single levels with
            // set and a shared vector would change them all.
            for (int i = 0; i < m_respawnArea.length; i++) {
                m_respawnArea[i] = new Vector2();
                m_respawnArea[i].set(13.0f, 13.0f);
            }

            // Overrides for levels 3, 4 and 7; level 5 is set to the same (13, 13) as the default,
            // so it does not change.
            m_respawnArea[3].set(13.0f, 2.0f);
            m_respawnArea[4].set(11.0f, 3.0f);
            m_respawnArea[5].set(13.0f, 13.0f);
            m_respawnArea[7].set(2.0f, 13.0f);
        }
    }

    /**
     * True once m_level reaches the number of grids, for example level 9 with nine grids.
     */
    public boolean isOver() {

        boolean result = false;
        if (tileMap.length <= m_level) {
            result = true;
        }
        return result;
    }

    public boolean getBetweenLevel() {
        return m_betweenLevel;
    }


    /**
     * Between levels, the start is computed fresh from the ladder column of betweenLevelMap, the
     * same as slot maxLevel.
     */
    public Vector2 getStartPositionPlayer() {
        if (!m_betweenLevel) {
            // Level 3 yields (160, 160). The stored vector itself is returned, so changing it
            // changes this level's start for later calls.
            return startAreaPlayer[getLevel()];
        }
        else {
            return new Vector2(
                               (betweenLevelMap[1].indexOf('L')) * 32,
                               32.0f);
        }

    }

    /**
     * Integer division turns the pixel y into a row: y = 448 gives 448 / 32 = 14, which meets the
     * threshold of 14, while 447 gives 13 and does nothing. On a match m_level is raised first,
     * and the new value, with true, goes to a new PlayState that replaces the current state. The
     * result is false in every case, so callers see the switch only through the state change.
     */
    public synchronized boolean equalNextLevelPosition(int yPosition) {

        if (yPosition / 32 >=
                m_NextLevelPositions[m_level]) {
            System.out.println("next level position");
            m_gsm.set(new PlayState(m_gsm, ++m_level, true));
        }
        return false;
    }

    /**
     * Returns true once the player has collected enough gold for the stairway to appear.
     */
    public synchronized boolean equalGold(int currentGold) {
        // The flag only ever turns on, so a later smaller count still returns true. Between levels
        // the target is 999.
        if (currentGold >= getMaxGoldOnLevel()) {
            m_lastStairwayFlag = true;
        }
        return m_lastStairwayFlag;
    }

    public synchronized boolean cellMapEquals(int x, int y, char cellChar) {
        // x is the column and y the row; an out-of-range y or x throws from the array index or
        // String.charAt rather than returning false.
        return getTileMap()[y].charAt(x) == cellChar;
    }

    public synchronized void setCellMap(int x, int y, char cellChar) {
        // Strings cannot be changed, so the row is copied to chars, edited and stored back into
        // the array getTileMap returns, which is this object's own grid. The edit therefore
        // persists for later getTileMap and cellMapEquals calls.
        char[] c = getTileMap()[y].toCharArray();
        c[x] = cellChar;
        getTileMap()[y] = new String(c);

    }

    public Vector2 getStartPositionEnemy(int i) {
        // i picks the enemy, 0 to 2 as set by maxEnemies, and m_level the column.
        return startAreaEnemies[i][m_level];
    }

    public int getMaxGoldOnLevel() {
        // 999 between levels; otherwise 5, the value every level's slot holds.
        return (m_betweenLevel) ? 999 : m_maxGoldLevel[m_level];
    }

    public int getMaxEnemies() {
        return maxEnemies;
    }

    public int getLevel() {
        return m_level;
    }

    public void setLevel(int level) {
        // Only moves the index; the start, respawn and gold tables are already built for every
        // level.
        m_level = level;
    }

    public synchronized String[] getTileMap() {
        // Falls back to the last grid, level 8, once m_level is past the end, so this never
        // indexes beyond tileMap.
        return (m_betweenLevel) ? betweenLevelMap :
                (tileMap.length <= m_level) ? tileMap[tileMap.length - 1] :
                        tileMap[m_level];
    }

    public Vector2 getRespawnArea() {
        // Returns the stored vector for the current level, so changes to it persist.
        return m_respawnArea[m_level];
    }

    // Builds a ladder down the column of the 'H' mark; from the row of the 'T' mark on, cells become 'X'.
    public void drawStairway() {
        // Traced on level 0: rows 0 to 10 hold neither mark, so nothing changes. Row 11 finds 'H'
        // at column 16 and, with no 'T' yet, gets 'L' there in place of the 'H'. Rows 12 to 15 get
        // 'L' in column 16. Row 16 finds 'T', so it and rows 17 to 19 get 'X'. The loop stops
        // before the last row, so row 20 keeps its cell.
        if (m_lastStairwayFlag && !m_StairwayBuld) {
            // Both start at -1, the indexOf value for not found; lastStairwayYStart holds the
            // column of 'T' and serves only as a found flag.
            int lastStairwayXStart = -1;
            int lastStairwayYStart = -1;
            for (int i = 0; i < getTileMap().length - 1; i++) {
                if (lastStairwayXStart == -1) {
                    // Once 'H' is found, its column is kept for all later rows.
                    lastStairwayXStart = getTileMap()[i].indexOf('H');
                }
                if (lastStairwayYStart == -1) {
                    // 'T' is searched in every row until found, and the row where it is found
                    // already gets 'X'.
                    lastStairwayYStart = getTileMap()[i].indexOf('T');
                }

                // 'X' takes precedence, so the 'H' column gets 'L' only from the 'H' row down to
                // the row above 'T'.
                if (lastStairwayYStart > -1) {


                    setCellMap(lastStairwayXStart, i, 'X');
                }
                else if (lastStairwayXStart > -1) {
                    setCellMap(lastStairwayXStart, i, 'L');
                }
            }
            // With no 'H' found the built flag stays false, so a later call scans again.
            if (lastStairwayXStart > -1) {
                m_StairwayBuld = true;
            }

        }
    }

    /**
     * Finds the 'U' mark. It returns (-1, -1) when none is found. A mark in column 0 is ignored because of
     * x > 0, and if several rows hold one, the lowest row wins.
     */
    public synchronized Vector2 finedBetweenLevelMark() {
        // For the shown betweenLevelMap this returns (26, 7): column in x, row in y.
        Vector2 result = new Vector2(-1, -1);
        for (int i = 0; i < betweenLevelMap.length; i++) {
            int x = betweenLevelMap[i].indexOf('U');
            if (x > 0) {
                result.y = i;
                result.x = x;
            }
        }
        return result;
    }
}
