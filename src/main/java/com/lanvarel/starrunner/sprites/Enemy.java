/*
 * Enemy steers through the level's tile map towards the player's rectangle, handles falling into
 * trap cells, and animates and respawns the sprite. The no-argument calcRoute starts a recursive
 * walk from the enemy's tile; each call builds one candidate path in getRoute() and branches at
 * forks. After the search, the shortest surviving path is moved to index 0. Each frame, update
 * applies movement and gravity, calls CollisionX to detect the player and trap cells, and picks
 * the animation frame. left, right, down and Jump set the step size from finedEnemy checks before
 * delegating to Player.
 */
package com.lanvarel.starrunner.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.lanvarel.starrunner.states.PlayState;

import java.util.Vector;

// класс Эномди - враг
public class Enemy extends Player {

    // последнее направление движения
    private int m_dirLast;
    
    /**
     * Player rectangle from setTarget; calcRoute and CollisionX read it, so setTarget must be
     * called before either runs.
     */
    private Rectangle m_playerRect; 
    
	/**
	 * Count of route branches that reached the player's tile during the current search; once it
	 * exceeds 100, every remaining branch stops extending, and the caller's loop stops too because
	 * the field is shared across recursion.
	 */
	int m_countFinedPlayerRoute = 0;
	/**
	 * Length of the first path that reached the player; later branches stop once their list grows
	 * longer than this, and 0 means no path has been found yet.
	 */
	int m_maxCurrentRoute = 0; 
    
    /**
     * Default step size written to m_dx or m_dy by the movement methods; random steps are drawn
     * from 0 to 55 of it.
     */
    private int m_Default_DXDY = 56;
    
    // обнаружение игрока
    public  boolean m_gotchaFlag = false;
    
    // время нахождения на ловушке
    float  m_trapTime; 
    
    // координаты ловушки
    private Vector2 m_trapPosition;
    
    // номер врага
    private int m_id;

    public int getID() {
    	return m_id;
    }
    
    private void setTrapPosition(int _x, int _y){
    	m_trapPosition.set(_x, _y);
    }
    /**
     * (0,0) is the reset value clearTrap leaves behind when no trap is held.
     */
    private void clearTrapPosition(){
    	m_trapPosition.set(0,0);
    }

    /**
     * Tile rows are indexed by y and columns by x, and a trap counts as active while its cell
     * holds either 'Z' or the 'K' marker written when the enemy dropped in.
     */
    private boolean onTrap(){
    	return ((m_playState.getLevelMap().getTileMap()[(int) m_trapPosition.y].charAt((int)m_trapPosition.x) == 'Z')||
    			(m_playState.getLevelMap().getTileMap()[(int) m_trapPosition.y].charAt((int)m_trapPosition.x) == 'K'));
     }
    /**
     * Restores the 'K' marker back to 'Z' so the cell can trap again, then resets position, timer
     * and flag; the null check lets the constructor call this before a play state exists.
     */
    private void clearTrap(){
    	if (m_playState != null) {
			if (m_playState.getLevelMap().cellMapEquals((int) m_trapPosition.x, (int) m_trapPosition.y, 'K')){
				m_playState.getLevelMap().setCellMap((int) m_trapPosition.x, (int) m_trapPosition.y, 'Z');
			}
		}
    	clearTrapPosition();
    	m_trapTime = 0;
    	m_flagTrap = false;
    }
    /**
     * Установить координаты игрока
     * @param playerRect
     */
    public void setTarget(Rectangle playerRect){
    	// Only the reference is stored, so later moves of the same Rectangle are seen without
    	// calling this again.
    	m_playerRect = playerRect;
    }
    
    /**
     * Игровой процесс
     * @param playState
     */
    public void SetPlayState(PlayState playState) {
		m_playState = playState;
	}

    /**
     * Runs only on the first call; releasing the trap here puts the 'K' cell back to 'Z' before
     * update moves the enemy to the respawn area.
     */
    public void dead() {
    	if (!m_deadStatus){
    		m_deadStatus = true;
    		clearTrap();
    	}
    }
    
    /**
     * Конструктор
     * @param image - текстура врага
     * @param startPositionX - стартовая позиция по х
     * @param startPositionY - стартовая позиция по у
     * @param id - номер врага
     */
    public Enemy(Texture image, int startPositionX, int startPositionY, int id, PlayState playState) {
        super(image, playState);     
        m_maxGoldCount = 1;
        // Must exist before clearTrap, which writes into it.
        m_trapPosition = new Vector2(); 
        clearTrap();

        m_id = id;
        m_deadStatus = false;
        m_currentDirrection = Direction.NONE;
        onStairs = false;
        onPole = false;
        // The initial frame is the 32x32 region one tile to the right of the texture's origin;
        // update replaces it each frame.
        sprite = new Sprite(image, 32, 0, 32, 32);
        sprite.setSize(32, 32);
        rect = new Rectangle();
        // The 31-pixel size keeps the box just inside one 32-pixel tile, so the tile divisions
        // used elsewhere do not spill into a neighbouring cell.
        rect.set(startPositionX, startPositionY, 31, 31);
        dy = 0; 
        dx = 0; 
        currentFrame = 0;
        
        
    }
    
    /**
     * The route search and its reset counters are shared fields, so this method is synchronized
     * along with the recursive overload.
     */
    public synchronized void calcRoute(){
    	m_countFinedPlayerRoute = 0;
    	m_maxCurrentRoute = 0;
    	
    	// Start tile comes from the box centre: with rect.x = 100 and height 31, (int)115.5 / 32 =
    	// 3.
    	calcRoute((int) (rect.x + (rect.height  / 2)) / 32, (int) (rect.y + (rect.height  / 2)) / 32, null);
    	
    	int minsize = 0;
    	int minsizeid = -1;
    	
    	System.out.println("getRoute().size() = " + getRoute().size());
    	for (int i = 0; i < getRoute().size(); i++) {
			if (i == 0) {
				minsizeid = i;
				minsize =  getRoute().get(i).size();
			}else {
				if (minsize > getRoute().get(i).size()){
					minsizeid = i;
					minsize = getRoute().get(i).size();
				}
			}
		}
    	// Index 0 is overwritten with the shortest list, so callers reading the first route get
    	// that path; nothing changes when no routes exist.
    	if ( minsizeid > -1){
    		getRoute().set(0, getRoute().get(minsizeid));
    	}
    }

    
    /**
     * Перейти в произвольную точку
     * @param startX
     * @param startY
     */
    public synchronized void calcRoute(int startX, int startY, Vector<Vector2> listParam){
    	// Each call owns a fresh list, seeded with the caller's path so a branch remembers how it
    	// got to its fork.
    	Vector<Vector2> list = new Vector<Vector2>();        
        
    	if (listParam != null){
    		list.addAll(0, listParam);            
    	}
    	
    	// The list is registered before walking and removed later only if it ends without reaching
    	// the player.
    	getRoute().add(list);
    	
    	int _x = startX; 
    	int _y = startY; 
    	
    	Direction npr =  new Direction();
    	
		Vector2 pointEnemyPosition = new Vector2( _x,  _y); 
		list.add(new Vector2(pointEnemyPosition.x, pointEnemyPosition.y));
      	    
		int currentDir = Direction.NONE; 
		
		m_currentDirrection = currentDir;
		
		// Walks one tile per iteration, continuing in the current direction and spawning recursive
		// branches at forks, until a stop condition breaks out.
		while (true){
    		// A trapped enemy plans nothing until it has spent 1.8 seconds in the trap.
    		if (m_flagTrap ){
    			if ( m_trapTime < 1.8){
    				break;
    			}
    		}
    	
    		if (_y  >= m_playState.getLevelMap().getTileMap().length)
    			break;

    		if (_x  >= m_playState.getLevelMap().getTileMap()[0].length())
    			break;
    		
    		boolean finedPlayerHere = false;
    		
    		npr.setZero();
    		int direction = 0;
    		
    		// Falling to row y-1 is tested first and excludes every other option; it requires the
    		// lower cell to be none of S, B, Z, K or L and the current cell to be none of P, Z or
    		// K.
    		if ((_y -1 > 0)  
        			&& (m_playState.getLevelMap().getTileMap()[_y - 1].charAt(_x) != 'S') 
        			&& (m_playState.getLevelMap().getTileMap()[_y - 1].charAt(_x) != 'B') 
        			&& ((m_playState.getLevelMap().getTileMap()[_y - 1].charAt(_x) != 'Z'))
        			&& ((m_playState.getLevelMap().getTileMap()[_y - 1].charAt(_x) != 'K'))
        			&& (m_playState.getLevelMap().getTileMap()[_y - 1].charAt(_x) != 'L') 
        			&& (!(m_playState.getLevelMap().getTileMap()[_y].charAt(_x) == 'P') )
        			 && (!(m_playState.getLevelMap().getTileMap()[_y].charAt(_x) == 'Z')) 
                     && (!(m_playState.getLevelMap().getTileMap()[_y].charAt(_x) == 'K')) 
        			)
        	{
        		direction++;
        		npr.fall =  1;
        	  }else{
        		 // While trapped in a Z or K cell, the only option is up, provided the cell above
        		 // is not B or S.
        		 if (m_flagTrap && ((m_playState.getLevelMap().getTileMap()[_y + 1].charAt(_x) != 'B') && (m_playState.getLevelMap().getTileMap()[_y + 1].charAt(_x) != 'S'))
        				 && ((m_playState.getLevelMap().getTileMap()[_y].charAt(_x) == 'Z') || (m_playState.getLevelMap().getTileMap()[_y].charAt(_x) == 'K')))  {
             			direction++;        		
             			npr.up =  1;
        		 }else{
	        		if ((_y -1 > 0)  
	        				&& (m_playState.getLevelMap().getTileMap()[_y - 1].charAt(_x) == 'L') )
	        		  {
	        			direction++;
	        			npr.down =  1;	        			
	        		}
	        		
	        		 // Right is allowed when the side cell is not S, Z, K or B and the cell below
	        		 // it is neither a space nor P, or when the side cell itself is P.
	        		 if ( ( _y - 1 > 0 &&
	        				 ((m_playState.getLevelMap().getTileMap()[_y].charAt(_x + 1)!= 'S') && 
	        						 (m_playState.getLevelMap().getTileMap()[_y].charAt(_x + 1) != 'Z') &&
	        						 (m_playState.getLevelMap().getTileMap()[_y].charAt(_x + 1) != 'K') &&
	        						 (m_playState.getLevelMap().getTileMap()[_y].charAt(_x + 1) != 'B') &&
	    							 (m_playState.getLevelMap().getTileMap()[_y - 1].charAt(_x + 1) != ' ') &&
	    							 (m_playState.getLevelMap().getTileMap()[_y - 1].charAt(_x + 1) != 'P')
	    							 ) ) || ( ( m_playState.getLevelMap().getTileMap()[_y].charAt(_x + 1) == 'P'))
	        						 )
	        			{
	        				direction++;	        			
		        			npr.right =  1;
	        			}
	  
	        		// Up is allowed when the cell above is L, or when the current cell is L and
	        		// the cell above is not B or S.
	        		if( (m_playState.getLevelMap().getTileMap()[_y + 1].charAt(_x) == 'L') 
	        				|| (( m_playState.getLevelMap().getTileMap()[_y].charAt(_x) == 'L')  
	        						&& ( (m_playState.getLevelMap().getTileMap()[_y + 1].charAt(_x) != 'B') 
	        								&& (m_playState.getLevelMap().getTileMap()[_y + 1].charAt(_x) != 'S')
	        								))) {
	    				direction++;
	        			npr.up = 1;
	        			}
	        	 
	        		if ((_y - 1 > 0 && _x - 1 > 0 && 
	    					 ((m_playState.getLevelMap().getTileMap()[_y].charAt(_x - 1) != 'S') 
	    							 && (m_playState.getLevelMap().getTileMap()[_y].charAt(_x - 1) != 'B') 
	    							 && ((m_playState.getLevelMap().getTileMap()[_y].charAt(_x - 1) != 'Z'))
	    							 && ((m_playState.getLevelMap().getTileMap()[_y].charAt(_x - 1) != 'K'))
	    							 && (m_playState.getLevelMap().getTileMap()[_y - 1].charAt(_x - 1) != ' ')
	    							 && (m_playState.getLevelMap().getTileMap()[_y - 1].charAt(_x - 1) != 'P')
	    							 )) || ( ( m_playState.getLevelMap().getTileMap()[_y].charAt(_x - 1) == 'P'))
	    					 ){
	    						 direction++;
	    						 npr.left = 1;
	    					 }        		
	        	}
        	}
    		
    		// With no options, the walk ends at once and the list stays in getRoute().
    		if (!(direction > 0)){
    			break;    			
    		}else{
    		
    			Vector2 newPointEnemyPosition = new Vector2(); 
    			newPointEnemyPosition.set(pointEnemyPosition);
    			Vector2 tmpPoint = new Vector2();  
    			
				// A branch already longer than the first successful path gets its options cleared,
				// so it is discarded below.
				if (m_maxCurrentRoute != 0) 
					if (list.size() > m_maxCurrentRoute){
						direction = 0;
						finedPlayerHere = false;
						npr.setZero();
	    			}
				
				// Player tile uses the rectangle position plus 16, about its centre.
				if (( newPointEnemyPosition.x == (int) (m_playerRect.getX() + 16) / 32) &&
	    				( newPointEnemyPosition.y == (int) ((m_playerRect.getY() + 16) / 32))){ 	
	    			
	    	    	m_countFinedPlayerRoute++;
	    	    	System.out.println("m_countFinedPlayerRoute = " + m_countFinedPlayerRoute);
	    			finedPlayerHere = true;
	    			
	    			if (m_maxCurrentRoute == 0) {
	    				m_maxCurrentRoute = list.size();
	    	    	}
	    	    	
	    	    	// A path shorter than 15 tiles sets the counter to 200, past the 100 cap, so
	    	    	// all other branches stop extending.
	    	    	if (list.size() < 15){    	    		
	        			System.out.println("size <<<<<<<<<<<<<<<<<< 15");
	    				m_countFinedPlayerRoute = 200;
					}
	    	    	
	    			direction = 0;
					npr.setZero();
	    		}    		   	 	
   
				
	    		if (m_countFinedPlayerRoute > 100){
    				npr.setZero();
    				direction = 0;
	    		}  	    		
    		
	    		// Если уже идёт в определённом направлении
	    		if (currentDir != Direction.NONE){    			
	    			// If the current direction is no longer among the options, the walk loses its
	    			// preference and the first available option takes over.
	    			if(!npr.testDirection(currentDir))
	    			{
	    				currentDir = Direction.NONE; 
	    			}
    			}	    	
	    		
    		// Options are tried in the order fall, down, left, right, up; a target already in the
    		// list is skipped to prevent loops.
    		if (npr.fall == 1){  		
    			tmpPoint.x = _x; 
    			tmpPoint.y = _y - 1;     			
    			if (list.indexOf(tmpPoint) == -1){    					    				
    				// The step continues this path if it matches the current direction, there is
    				// none yet, or it is the last option left; otherwise it becomes a recursive
    				// branch. Example: left and right open with no direction, so left continues,
    				// then right has count 2, drops to 1 and branches.
    				if ((currentDir == Direction.FALL) || (currentDir == Direction.NONE ) || (direction == 1)){
    					newPointEnemyPosition.set(tmpPoint);
    					pointEnemyPosition.set(newPointEnemyPosition);    					    					
    					currentDir = Direction.FALL;    					
    				}else{   					
    					direction--;    					
    					calcRoute((int)tmpPoint.x, (int)tmpPoint.y, list);
    				}
    			}else{   				
   					direction--;
    			}	    		
    		  }
    		if (npr.down == 1){    			
    			tmpPoint.x = _x; 
    			tmpPoint.y = _y - 1;    	
    			if (list.indexOf(tmpPoint ) == -1 ){				
    				if ((currentDir == Direction.DOWN) ||(currentDir == Direction.NONE ) || (direction == 1)){
    					newPointEnemyPosition.set(tmpPoint);
    					pointEnemyPosition.set(newPointEnemyPosition);
    					currentDir = Direction.DOWN;
    				}else{    						
    					direction--;    					
    					calcRoute((int)tmpPoint.x, (int)tmpPoint.y, list);
    				}
    			}else{   				
   					direction--;
    			}
    	    }    
    		if (npr.left == 1){    			
    			tmpPoint.x = _x - 1; 
    			tmpPoint.y = _y;    
    			if (list.indexOf(tmpPoint)== -1) { 				
    				if ((currentDir == Direction.LEFT) ||(currentDir == Direction.NONE ) || (direction  == 1)){
    					newPointEnemyPosition.set(tmpPoint);
    					pointEnemyPosition.set(newPointEnemyPosition);
    					currentDir = Direction.LEFT;
    				}else{    					
    					direction--;    					
    					calcRoute((int)tmpPoint.x, (int)tmpPoint.y, list);
    				}
    			}else{    					
   					direction--;
    			}
    	    }    
    		if (npr.right == 1){  			
    			tmpPoint.x = _x + 1; 
    			tmpPoint.y = _y;      			   	
    			if (list.indexOf(tmpPoint) == -1)  {			
    				if ((currentDir == Direction.RIGHT) || (currentDir == Direction.NONE ) || (direction == 1)){
    					newPointEnemyPosition.set(tmpPoint);
    					pointEnemyPosition.set(newPointEnemyPosition);
    					currentDir = Direction.RIGHT;
    				}else{   					
    					direction--;    					
    					calcRoute((int)tmpPoint.x, (int)tmpPoint.y, list);
    				}
    			}else{    				
   					direction--;
    			}
    	    }    
    		if (npr.up == 1){     				
    			tmpPoint.x = _x; 
    			tmpPoint.y = _y + 1;    			
    			if (list.indexOf(tmpPoint )== -1) {				
    				if ((currentDir == Direction.UP ) ||(currentDir == Direction.NONE ) || (direction == 1)){
    					newPointEnemyPosition.set(tmpPoint);
    					pointEnemyPosition.set(newPointEnemyPosition);
    					currentDir = Direction.UP; 
    				}else{   					
    					direction--;
    					calcRoute((int)tmpPoint.x, (int)tmpPoint.y, list);
    				}
    			}else{   				
   					direction--;
    			}
    	    }
    		   		
    		// A positive count means some option was taken, so the chosen tile is appended and
    		// becomes the new position.
    		if (direction > 0) {
	    		list.add(newPointEnemyPosition);  
    			_x = (int)newPointEnemyPosition.x; 
		    	_y = (int) newPointEnemyPosition.y; 		    	
		    }
    		// Zero means every option branched, was visited or was cleared by a stop rule; the
    		// list survives only if the player was reached at this tile.
    		if (direction == 0)
    		{
    			if (!finedPlayerHere){
    				getRoute().remove(list);
    				list.clear();
    			}
    			
    			
    			break;
    		}
    		
	
    	}
    	}
    }
 
    public boolean gotcha(){
		return m_gotchaFlag;
    }

    /**
     * Snaps the box bottom to the given tile row; row 2 gives y = 64.
     */
    private void AlignmentY(int baseY){
		rect.y = baseY * 32;
	}
    
    
    /**
     * Столкновение с препятствиями, если оно есть
     * @param h - границы карты
     * @param w - границы карты
     */
    protected void CollisionX(int h, int w) {
    	super.CollisionX(h, w);
    	// Skips row 0 and column 0.
    	if ((int) (rect.y) / 32 > 0 ){
    		if (((int) (rect.x+ rect.width/2) / 32 > 0 )){
	    		// Touch test against the player: both offsets must be under half the box size,
	    		// 15.5 pixels. The flag is set only here and is never cleared in this class.
	    		if (!m_flagTrap && ((Math.abs(rect.getX() - m_playerRect.getX()) < (rect.width/2)) &&   (Math.abs(rect.getY() - m_playerRect.getY()) < (rect.height/2)))){	    		
		    		m_gotchaFlag = true;
		    		System.out.println("Math.abs(rect.getX() - m_playerRect.getX() = " + Math.abs(rect.getX() - m_playerRect.getX()));
		    		System.out.println("Math.abs(rect.getY() - m_playerRect.getY() = " + Math.abs(rect.getY() - m_playerRect.getY()));	    		
		    		System.out.println("rect.width = " + rect.width + " rect.height" + rect.height);
		    	}
	    		
	    		// The trap triggers only when both the bottom-edge row and the centre row hold 'Z'
	    		// in the centre column, so the enemy is mostly inside the cell.
	    		if (m_playState.getLevelMap().getTileMap()[(int) ((rect.y) / 32)].charAt((int) (rect.x + rect.width/2) / 32) == 'Z'){
	    			if (m_playState.getLevelMap().getTileMap()[(int) (rect.y + rect.height / 2) / 32].charAt((int) (rect.x + rect.width/2) / 32) == 'Z'){    				
		    			if (!m_flagTrap) {
		    				// Example: rect.y = 70 gives centre row (int)85.5 / 32 = 2, and
		    				// AlignmentY then sets y to 64.
		    				setTrapPosition((int) (rect.x + rect.width/2) / 32, (int) (rect.y + rect.height / 2) / 32);
		    				AlignmentY((int) (rect.y + rect.height / 2) / 32);
		    				m_flagTrap = true;
		    				m_trapTime = 0;
		    				onStairs = true;
		    				// onStairs stops gravity in update; clearing the route and both speeds
		    				// holds the enemy still.
		    				clearRoute();
       			    		dy = 0; 
       			    		dx= 0;
       			    		// Marking the cell 'K' keeps onTrap true and makes it block routing,
       			    		// until clearTrap writes 'Z' back.
       			    		m_playState.getLevelMap().setCellMap((int) ((rect.x + rect.width/2) / 32), (int) (rect.y + rect.height / 2) / 32, 'K');
		    			    		    			
       			    		// One carried gold is dropped into the cell above the trap as '0',
       			    		// unless that cell already holds '0'.
       			    		if ((m_currentGoldCount > 0) && 
	    			    			!m_playState.getLevelMap().cellMapEquals((int) ((rect.x + rect.width/2) / 32), (int) (rect.y + rect.height / 2) / 32 + 1, '0'))
	       			    	{
	    			    		m_playState.getLevelMap().setCellMap((int) ((rect.x + rect.width/2) / 32), (int) (rect.y + rect.height / 2) / 32 + 1, '0');
	       			    		m_currentGoldCount--;
	    			    	}
		    				
		    			}else {
		    				onStairs = true;
		    			}
		    		}
	    		}else{
	    			// Leaving the trap column releases the trap.
	    			if (m_flagTrap && (m_trapPosition.x != (int) (rect.x + rect.width/2) / 32)){
		    			clearTrap();
		    		}
		    	}
    		}
    	}
    }

    
    /**
     * Столкновение по Y, если оно есть
     */
    protected void CollisionY(int h, int w){
    	super.CollisionY(h, w);
    }
    
    
    
    /**
     * Обновления статуса врага, его положения на карте
     */
    public void update(float dt) {
    	
   	  // Trap time accumulates here and is the 1.8-second wait that calcRoute checks; the trap is
   	  // released if its cell no longer reads Z or K.
   	  if (m_flagTrap){
       	   m_trapTime += dt;
			if (!(onTrap())) {
				clearTrap();
			} else {
				if (m_trapTime > 1){
				}
			}
   	   }
  	  

    	// Horizontal motion and collision come first, then gravity of 500 pixels per second
    	// squared unless grounded, on stairs or on a pole. onGround is cleared before CollisionY
    	// so that call can set it again.
    	if (!m_deadStatus ){
	        float ground = 0;
	        rect.x += dx * dt;
	        CollisionX(borderH, borderW);
	        if (!((onGround) || (onStairs) || (onPole))){
	            dy -= 500 * dt;
	        }   
	        
	        rect.y += dy * dt;
	        onGround = false;	
	        CollisionY(borderH, borderW);
	        // y = 0 acts as a floor under the whole map.
	        if (rect.y < ground) {
	            rect.y = ground;
	            dy = 0;
	            onGround = true;
	        }	 
    	}

        // Frames advance at 7 per second and wrap by subtracting 4, so the column index stays
        // between 0 and 4.
        currentFrame += 7 * dt;
      
        if (!m_deadStatus){
			// Rising, or sinking while on stairs, uses row 4; falling uses row 3 from column 4; a
			// negative width mirrors the frame for rightward motion.
			if (dy > 0) {
	            if (currentFrame > 4) currentFrame -= 4;
	            sprite.setRegion((int) currentFrame * 32, 4 * 32, 32, 32);
	        } else if ((dy < 0) && (onStairs)) {
	            if (currentFrame > 4) currentFrame -= 4;
	            sprite.setRegion((int) currentFrame * 32, 4 * 32, 32, 32);
	        } else if (dy < 0) {
	            if (currentFrame > 4) currentFrame -= 4;
	            sprite.setRegion((int) currentFrame * 32 + 4 * 32, 3 * 32, 32, 32);
	        } else {
	            if (onPole) {
	                if (currentFrame > 4) currentFrame -= 4;
	                if (dx > 0) {
	                    sprite.setRegion((int) currentFrame * 32 + 5 * 32, 4 * 32, -32, 32);
	                }
	                if (dx < 0) {
	                    sprite.setRegion((int) currentFrame * 32 + 4 * 32, 4 * 32, 32, 32);
	                }
	            } else {
	
	                if (currentFrame > 4) currentFrame -= 4;
	                if (dx > 0) {
	                	sprite.setRegion((int) currentFrame * 32 + 1 * 32, 3 * 32, -32, 32);
	                }
	                else if (dx < 0) {
	                    sprite.setRegion((int) currentFrame * 32, 3 * 32, 32, 32);
	                }else{
	                	// When standing still, the last horizontal direction from left or right
	                	// picks which way the idle frame faces.
	                	if (m_dirLast == Direction.RIGHT){
	                		sprite.setRegion(4 * 32 , 3 * 32, -32,32);
	                	}else{
	                		sprite.setRegion(3 * 32 , 3 * 32, +32,32);
	                	}
	                }
	            }
	        }
        }

        // While dead, the enemy sits at the respawn tile and plays frames from column 8 of row 4;
        // it comes back to life when the frame counter next passes 4.
        if (m_deadStatus){
        	rect.x = m_playState.getLevelMap().getRespawnArea().x * 32.0f;
        	rect.y = m_playState.getLevelMap().getRespawnArea().y * 32.0f;
        	if (currentFrame > 4) {
        		currentFrame -= 4;
        		m_deadStatus = false;
        	}
            sprite.setRegion(((int) currentFrame * 32) + (8 * 32), 4 * 32, 32, 32);
        }
        sprite.setPosition(rect.x, rect.y);
        // dx is cleared every frame, so movement lasts only while left or right keep being called;
        // stairs and poles also cancel vertical speed.
        dx = 0;
        if ((onStairs) || (onPole))dy = 0;
    }
    
    /**
     * Вернуть спрайт
     */
    public Sprite getSprite() {
        return super.getSprite();
    }

    /**
     * Перемещение влево с поправкой
     */
    public void left() {
        // Step size depends on finedEnemy: true for the next tile gives 0, true for the current
        // tile or the tile one step away gives a random 0 to 55, otherwise the default 56. The
        // third check uses the previous m_dx.
        if(m_playState.finedEnemy((int) (rect.x / 32) - 1, (int) rect.y / 32, m_id)){
        	m_dx = 0;
        }else 
        	if (m_playState.finedEnemy((int) (rect.x / 32), (int) rect.y / 32, m_id)){
        		m_dx = (int)(Math.random() * m_Default_DXDY);
        	} else 
        		if (m_playState.finedEnemy((int)(rect.x - m_dx) / 32, (int) rect.y / 32, m_id)){
        			m_dx = (int)(Math.random() * m_Default_DXDY);
        		}else
        	   m_dx  = m_Default_DXDY;
        	
    	// super.left runs after m_dx is set, and m_dirLast is recorded for the idle frame in
    	// update.
    	super.left();
    	m_dirLast = Direction.LEFT;
    }
    
    /**
     * Перемещение вправо с поправкой
     */
    public void right() {
    	
    	    	
    	if(m_playState.finedEnemy((int) (rect.x / 32) + 1, (int) rect.y / 32, m_id)){
        	m_dx = 0;
        }else 
        	if (m_playState.finedEnemy((int) (rect.x / 32), (int) rect.y / 32, m_id)){
        		System.out.println("1");
        		m_dx = (int)(Math.random() * m_Default_DXDY);
        		System.out.println("m_dx = " + m_dx);
        	} else 
        		if (m_playState.finedEnemy((int)(rect.x + m_dx) / 32, (int) rect.y / 32, m_id)){
        			System.out.println("2");
        			System.out.println("m_dx = " + m_dx);
        			m_dx = (int)(Math.random() * m_Default_DXDY);        			
        		}else
        	   m_dx  = m_Default_DXDY;
    	
    	super.right();
    	m_dirLast = Direction.RIGHT;
    }
    
    /**
     * Перемещение вниз с поправкой
     */
    public void down() {
    	
    	// Same rule as left, applied vertically to m_dy with the row below and the current rect.y
    	// minus the previous m_dy.
    	if(m_playState.finedEnemy((int) rect.x / 32, (int) (rect.y / 32) - 1, m_id)){
        	m_dy = 0;
        }else 
        	if (m_playState.finedEnemy((int) rect.x / 32, (int) rect.y / 32, m_id)){
        		m_dy = (int)(Math.random() * m_Default_DXDY);        		
        	} else 
        		if (m_playState.finedEnemy((int) rect.x / 32, (int) (rect.y - m_dy) / 32, m_id)){
        			m_dy = (int)(Math.random() * m_Default_DXDY); 
        		}else
        	   m_dy  = m_Default_DXDY;
    	super.down();
    }

    /**
     * Установить границы карты
     */
    public void setMapBorders(){
    	super.setMapBorders();
    }
    /**
     * Перемещение вверх
     */
    public void Jump() {
    	// Same rule as down, checking the row above and rect.y plus the previous m_dy.
    	if(m_playState.finedEnemy((int) rect.x / 32, (int) (rect.y / 32) + 1, m_id)){
        	m_dy = 0;
        }else 
        	if (m_playState.finedEnemy((int) rect.x / 32, (int) rect.y / 32, m_id)){
        		m_dy = (int)(Math.random() * m_Default_DXDY);
        	} else 
        		if (m_playState.finedEnemy((int) rect.x / 32, (int) (rect.y + m_dy) / 32, m_id)){
        			m_dy = (int)(Math.random() * m_Default_DXDY);        			
        		}else
        	   m_dy  = m_Default_DXDY;
    	
    	super.Jump();    	
    }
    
    public void Move() {
    }

}
