package com.lanvarel.starrunner.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.lanvarel.starrunner.states.PlayState;
import com.lanvarel.starrunner.states.SoundManager;

import java.util.Vector;

// основной класс для персонажа
public class Player {
	// текущая скорость по горизонтали / вертикали
	public double dx, dy;
	// шаг перемещения по горизонтали / вертикали
	protected int m_dx, m_dy;
	// спрайт, который будет отрисован на экране
	public Sprite sprite;

	// кнопки управления и их спрайты
	protected Rectangle upButton, downButton, leftButton, rightButton;
	protected Sprite upButtonSprite, downButtonSprite, leftButtonSprite, rightButtonSprite;

	// текущий номер фрейма на анимации
	public float currentFrame;
	/**
	 * Hitbox in pixels, 31x31 so it fits inside one 32-pixel tile. Dividing a coordinate by 32
	 * gives the tile column or row, and rows grow upward, so row y+1 lies above row y.
	 */
	public Rectangle rect;
	// границы карты (размеры массива тайлов)
	protected int borderH, borderW;

	// находится ли на лестнице
	protected boolean onStairs;
	// находится ли на шесте
	protected boolean onPole;

	// находится ли на нижней границе экрана / земле
	public boolean onGround;
	///
	/// ---- работа с маршрутом
	///
	protected Vector<Vector<Vector2>> route;
	/**
	 * Default step of 80 pixels per second, used for both walking (m_dx) and climbing (m_dy).
	 */
	protected final int DEFAULT_DXDY = 80;
	/**
	 * Each inner vector is one candidate path of tile points. moveRoute only ever follows the
	 * first one.
	 */
	public synchronized Vector<Vector<Vector2>> getRoute() {
		return route;
	}

	/**
	 * Empties each path before dropping it from the container.
	 */
	public void clearRoute() {
		for (int i = 0; i < getRoute().size(); i++) {
			getRoute().get(i).clear();
		}
		getRoute().clear();
	}

	/**
	 * Searches from the tile under the player's centre, then compares neighbouring paths and drops
	 * the longer one. On a tie the earlier path is dropped.
	 */
	public synchronized void calcRoute() {
		calcRoute((int) (rect.x + rect.height / 2) / 32,
				(int) (rect.y + rect.height / 2) / 32, null);
		/*
		 * оставляем только самый короткий из найденных маршрутов
		 */
		for (int i = 0; i < getRoute().size() - 1; i++) {
			if (getRoute().get(i).size() < getRoute().get(i + 1).size()) {
				getRoute().get(i + 1).clear();
				getRoute().remove(i + 1);
				i--;
			} else {
				getRoute().get(i).clear();
				getRoute().remove(i);
				i--;
			}
		}
	}

	// строем вектор направлений до цели
	public synchronized void calcRoute(int startX, int startY,
			Vector<Vector2> listParam) {

		// A fresh copy, so a branch can extend or clear its own path without touching the one it
		// forked from.
		Vector<Vector2> list = new Vector<Vector2>();
		if (listParam != null) {
			list.addAll(0, listParam); // копируем уже пройденную часть пути
		}
		// Registered before searching, so a dead end can find this path and remove it from route.
		getRoute().add(list); // вставляем в главный список поиска путей -
		// контейнер путей

		int _x = startX, _y = startY;

		Direction npr = new Direction();

		Vector2 pointPlayerPosition = new Vector2(_x, _y);

		// The start cell goes after the copied prefix, so a branch continues from the cell its
		// parent forked into.
		list.add(new Vector2(pointPlayerPosition.x, pointPlayerPosition.y));

		int currentDir = Direction.NONE;
		// Resetting the follower's direction lets moveRoute trim already passed points first.
		m_currentDirrection = Direction.NONE;
		while (true) {
			// The walk stops once it leaves the map at the top or the right.
			if (_y >= m_playState.getLevelMap().getTileMap().length)
				break;
			if (_x >= m_playState.getLevelMap().getTileMap()[0].length())
				break;
			boolean finedMark = false;
			npr.setZero();
			int direction = 0;

			/*
			 * блок 1 проверки направлений
			 */
			// проверяем вверх - []
			if (m_playState.getLevelMap().getTileMap()[_y + 1].charAt(_x) == 'L'
					|| (((m_playState.getLevelMap().getTileMap()[_y]
							.charAt(_x) == 'L')
							&& ((m_playState.getLevelMap().getTileMap()[_y + 1]
									.charAt(_x) != 'B') && (m_playState
									.getLevelMap().getTileMap()[_y + 1]
									.charAt(_x) != 'S'))))) {
				// Up is open when the cell above is a ladder, or when the current cell is a ladder
				// and the cell above is not B or S.
				direction++;
				npr.up = 1;
			}
			// проверяем влево - <
			if (((m_playState.getLevelMap().getTileMap()[_y]
					.charAt(_x - 1) != 'S')
					&& (m_playState.getLevelMap().getTileMap()[_y].charAt(_x - 1) != 'B')
					&& (m_playState.getLevelMap().getTileMap()[_y].charAt(_x - 1) != 'Z')
					&& (m_playState.getLevelMap().getTileMap()[_y].charAt(_x - 1) != 'K')
					&& (m_playState.getLevelMap().getTileMap()[_y - 1]
							.charAt(_x - 1) != ' ') && (m_playState
					.getLevelMap().getTileMap()[_y - 1].charAt(_x - 1) != 'P'))
					|| m_playState.getLevelMap().getTileMap()[_y].charAt(_x - 1) == 'P') {
				// Left is open when the cell to the left is not S, B, Z or K and the cell under it
				// is neither ' ' nor 'P', so there is footing. It is also open when the cell to
				// the left is a pole.
				direction++;
				npr.left = 1;
			}
			/*
			 * проверка на тупиковость. если нет направлений - тупик, выходим!
			 */
			if (direction > 0) {
				Vector2 newPointPlayerPosition = new Vector2();
				newPointPlayerPosition.set(pointPlayerPosition);
				Vector2 tmpPoint = new Vector2();
				// A negative mark means the map has none. The loop then stops without removing
				// this path, so the path stays in route.
				Vector2 markPoint = m_playState.getLevelMap()
						.finedBetweenLevelMark();
				// метки на карте нет - искать нечего
				if (markPoint.x < 0 && markPoint.y < 0) {
					npr.setZero();
					break;
				}

				// Reaching the mark ends the walk with direction 0, and finedMark keeps the path
				// from being deleted below.
				if (newPointPlayerPosition.x == (int) markPoint.x
						&& newPointPlayerPosition.y == (int) markPoint.y) {
					finedMark = true;
					direction = 0;
					npr.setZero();
				}

				/*
				 * блок 2 выбора нового напраления
				 */
				// сбрасываем текущее направление, если по нему идти нельзя
				if ((currentDir != Direction.NONE)
						&& !npr.testDirection(currentDir)) {
					// Direction codes are shared with moveRoute.
					// A blocked current direction is dropped so the next open one becomes the main
					// line.
					currentDir = Direction.NONE;
				}

				// идем влево
				if (npr.left == 1) {
					tmpPoint.x = _x - 1;
					tmpPoint.y = _y;
					// Vector2 equality compares coordinates, so a cell already on this path is
					// never entered again. This is what stops the walk from looping.
					if (list.indexOf(tmpPoint) == -1) {
						// If a different direction is already set and more than one option
						// remains, this move is explored as a recursive fork and the walk keeps
						// its current line.
						if ((currentDir != Direction.LEFT)
								&& (currentDir != Direction.NONE)
								&& (direction != 1)) {
							--direction;
							calcRoute((int) tmpPoint.x, (int) tmpPoint.y, list);
						} else {
							newPointPlayerPosition.set(tmpPoint);
							pointPlayerPosition.set(newPointPlayerPosition);
							currentDir = Direction.LEFT;
						}
					} else {
						--direction;
					}
				}
				// идем вверх
				if (npr.up == 1) {
					tmpPoint.x = _x;
					tmpPoint.y = _y + 1;
					if (list.indexOf(tmpPoint) == -1) {
						// Example: at a fresh start with both left and up open, left becomes the
						// main line (currentDir LEFT) and up is forked with direction dropping to 1.
						if ((currentDir != Direction.UP)
								&& (currentDir != Direction.NONE)
								&& (direction != 1)) {
							--direction;
							calcRoute((int) tmpPoint.x, (int) tmpPoint.y, list);
						} else {
							newPointPlayerPosition.set(tmpPoint);
							pointPlayerPosition.set(newPointPlayerPosition);
							currentDir = Direction.UP;
						}
					} else {
						--direction;
					}
				}

				// Only a surviving move advances the walk. If every option was forked or already
				// visited, direction reaches 0 and the path ends as a dead end.
				if (direction > 0) {
					list.add(newPointPlayerPosition);
					_x = (int) newPointPlayerPosition.x;
					_y = (int) newPointPlayerPosition.y;
				}
			}
			/*
			 * тупик: если метку не нашли, удаляем этот маршрут
			 */
			if (direction == 0) {
				if (!finedMark) {
					// A branch that ends without the mark is removed and emptied. Branches that
					// reached it stay for calcRoute() to compare.
					getRoute().remove(list);
					list.clear();
				}
				break;
			}
		}
	}

	protected int m_currentDirrection;
	protected boolean m_deadStatus = false;

	/**
	 * The death ticker grows by 5 per second, so this becomes true about 2 s after death, once the
	 * death music has finished.
	 */
	public boolean gameOver() {
		boolean result = false;
		if (m_deadStatus && (m_tickerStatusFrame >= 10) && !m_soundManager.deadMusicPlaying()) {
			result = true;
		}
		return result;
	}

	public synchronized void moveRoute() {

		boolean flagSwitch = false;

		// убираем из маршрута уже пройденные точки
		if ((getRoute().size() > 0) && (getRoute().get(0) != null)
				&& (getRoute().get(0).size() > 0)) {

			// Trimming runs only before a direction is chosen. The first point is dropped when the
			// player already spans both it and the next point on the same row or column.
			if (m_currentDirrection == Direction.NONE) {
				// движение по х
				if (((getRoute().get(0).get(0).x > (int) rect.x / 32))
						&& ((getRoute().get(0).get(0).y == (int) rect.y / 32))
						&& (getRoute().get(0).size() > 1)
						&& (getRoute().get(0).get(1).x < (int) (rect.x + rect.width) / 32)
						&& (getRoute().get(0).get(1).y == (int) rect.y / 32)) {
					getRoute().get(0).remove(0);
				}
				// движение против х
				if (((getRoute().get(0).get(0).x < (int) (rect.x + rect.width) / 32))
						&& ((getRoute().get(0).get(0).y == (int) rect.y / 32))
						&& (getRoute().get(0).size() > 1)
						&& (getRoute().get(0).get(1).x > (int) rect.x / 32)
						&& (getRoute().get(0).get(1).y == (int) rect.y / 32)) {
					getRoute().get(0).remove(0);
				}
				// движение в вверх
				if (((getRoute().get(0).get(0).y > (int) rect.y / 32))
						&& ((getRoute().get(0).get(0).x == (int) rect.x / 32))
						&& (getRoute().get(0).size() > 1)
						&& (getRoute().get(0).get(1).y < (int) (rect.y + rect.height) / 32)) {
					getRoute().get(0).remove(0);
				}

				// движение в вниз
				if (((getRoute().get(0).get(0).y < (int) (rect.y + rect.height) / 32))
						&& ((getRoute().get(0).get(0).x == (int) rect.x / 32))
						&& (getRoute().get(0).size() > 1)
						&& (getRoute().get(0).get(1).y > (int) rect.y / 32)) {
					getRoute().get(0).remove(0);
				}
			}
			// One axis is picked per call. Each move refuses the exact opposite of the last one
			// (right after LEFT, left after RIGHT, up after DOWN, down after UP), so the player
			// cannot flip back and forth.
			if (getRoute().get(0).size() > 0) {
				// блок движения по оси x
				if (((getRoute().get(0).get(0).x > (int) rect.x / 32))
						&& ((getRoute().get(0).get(0).y == (int) rect.y / 32))
						&& (m_currentDirrection != Direction.LEFT)) {
					right();
					flagSwitch = true;
					m_currentDirrection = Direction.RIGHT;
				} else {
					// блок движения по оси -x
					if (((getRoute().get(0).get(0).x < (int) (rect.x + rect.width) / 32))
							&& ((getRoute().get(0).get(0).y == (int) rect.y / 32))
							&& (flagSwitch == false)
							&& (m_currentDirrection != Direction.RIGHT)) {
						left();
						flagSwitch = true;
						m_currentDirrection = Direction.LEFT;
					} else {
						if (((getRoute().get(0).get(0).y > (int) rect.y / 32))
								&& (flagSwitch == false)
								&& (m_currentDirrection != Direction.DOWN)) {
							// Upward route steps reuse Jump(), which climbs only on a ladder cell
							// or while trapped.
							Jump();
							flagSwitch = true;
							m_currentDirrection = Direction.UP;
						} else {
							// блок движения по оси -y
							if (((getRoute().get(0).get(0).y < (int) (rect.y + rect.height) / 32))
									&& (flagSwitch == false)
									&& (m_currentDirrection != Direction.UP)) {
								down();
								flagSwitch = true;
								m_currentDirrection = Direction.DOWN;
							}
						}
					}
				}
				// When no move applies, the first point counts as reached and is dropped.
				if (flagSwitch == false) {
					getRoute().get(0).remove(0);
				}
			}
		}
	}

	public boolean getMarkFlagArrive() {
		return m_markFlagArrive;
	}

	// конструктор класса Player
	public Player(Texture image, PlayState playState) {

		m_soundManager = playState.getSoundManager();
		setDx(DEFAULT_DXDY); // базовое значение сдвига по горизонтали
		setDy(DEFAULT_DXDY); // базовое значение сдвига по вертикали
		m_playState = playState;

		m_markFlagArrive = false;
		m_currentGoldCount = 0;
		// Cap on rings picked up; CollisionX stops collecting once it is reached.
		m_maxGoldCount = 999;
		m_flagTrap = false;
		lastPit = new Vector2();

		// Starts facing right, which selects the right-facing idle frames.
		m_currentDir = Direction.RIGHT;
		onStairs = false;
		onPole = false;

		// вырезаем область для первого фрейма для анимации
		sprite = new Sprite(image, 32, 0, 31, 31);
		// Same 31x31 size as the hitbox, so the sprite sits exactly on rect.
		sprite.setSize(31, 31);

		route = new Vector<Vector<Vector2>>();

		rect = new Rectangle();
		rect.set(m_playState.getLevelMap().getStartPositionPlayer().x,
				m_playState.getLevelMap().getStartPositionPlayer().y, 31, 31);

		// присваиваем базовые значения всем переменным
		dy = dx = 0;
		currentFrame = 0;
		m_tickerStatusFrame = 0;
	}
	// задает шаг по горизонтали
	public void setDx(int dx) {
		m_dx = dx;
	}
	// задает шаг по вертикали
	public void setDy(int dy) {
		m_dy = dy;
	}

	public void dead() {
		// Only the first call changes state; later calls do nothing. The ticker starts the death
		// frames from the first.
		if (!m_deadStatus) {
			m_deadStatus = true;
			m_tickerStatusFrame = 0;
		}
	}

	/**
	 * Resolves horizontal overlaps and refreshes the stairs, pole, mark and ring state for every
	 * tile the hitbox covers. Example: width 31 at x = 40 covers columns 1 and 2 (40/32 = 1, 71/32
	 * = 2.2).
	 */
	protected void CollisionX(int h, int w) {
		// While trapped, any stairs flag is kept, so gravity in update() stays off.
		if (!m_flagTrap)
			onStairs = false; // если не в ловушке, признак лестницы сбрасываем
		onPole = false;
		// проходим по тайлам, которые перекрывает игрок
		for (int i = (int) rect.y / 32; i < (rect.y + rect.height) / 32; i++)
			for (int j = (int) (rect.x / 32); j < (rect.x + rect.width) / 32; j++) {
				if(m_playState.getLevelMap().getBetweenLevel()){
					Vector2 markVec = m_playState.getLevelMap().finedBetweenLevelMark();
					if((i==markVec.y)&&(j==markVec.x))
					{
						m_markFlagArrive = true;
					}
				}
				// The death check uses the tile under the hitbox centre. Ending up inside a B or S
				// cell kills the player.
				int yB = (int) ((rect.y + rect.height / 2) / 32);
				int xB = (int) ((rect.x + rect.width / 2) / 32);
				if ((m_playState.getLevelMap().getTileMap()[yB].charAt(xB) == 'B')
					|| (m_playState.getLevelMap().getTileMap()[yB].charAt(xB) == 'S')) {
					dead();
					System.out.println("VNUTRI!!!!!!!!!!");
				}
				// Reads row i-1, so the hitbox must be above row 0. Standing on top of a K or L
				// tile, with the feet within 1.5 px of the row boundary, counts as being on stairs
				// and switches gravity off.
				if (m_playState.getLevelMap().getTileMap()[i - 1].charAt(j) == 'K') {
					float rzn = rect.y-i*32f;
					if(rzn<1.5)
					{	
						onStairs = true; // стоим как на лестнице
					}
				}
				if (m_playState.getLevelMap().getTileMap()[i - 1].charAt(j) == 'L') {
					float rzn = rect.y-i*32f;
					if(rzn<1.5)
					{	
						onStairs = true; // стоим на верху лестницы
					}
				}
				if (i < borderH){
					if ((m_playState.getLevelMap().getTileMap()[i].charAt(j) == 'L')
							){
						onStairs = true; // находимся на лестнице
					}
				}
				// The pole holds only while the feet are within 4 px of the bottom of the pole
				// row.
				if ((m_playState.getLevelMap().getTileMap()[i].charAt(j)) == 'P'){
					float rzn = rect.y-i*32f;
					if(Math.abs(rzn)<4)
					{
						onPole = true;
					}
				}
				
				// B, S and V push the player back along the way it moved. Moving right puts the
				// right edge on the tile's left edge; moving left puts the left edge on the tile's
				// right edge. With dx 0 nothing is pushed.
				if ((m_playState.getLevelMap().getTileMap()[i].charAt(j) == 'B')
						|| (m_playState.getLevelMap().getTileMap()[i].charAt(j) == 'S')) {
					if (dx > 0) {
						rect.x = (j * 32 - rect.width);
					}
					if (dx < 0) {
						rect.x = (j * 32 + 32);
					}
				} else {
					// через блок 'V' пройти тоже нельзя
					if ((m_playState.getLevelMap().getTileMap()[i].charAt(j) == 'V')) {
						if (dx > 0) {
							rect.x = (j * 32 - rect.width);
						}
						if (dx < 0) {
							rect.x = (j * 32 + 32);
						}
					}
				}
				// Java strings are immutable, so the row is rebuilt with the cell blanked. This
				// also stops the same ring from being picked up twice.
				if ((m_playState.getLevelMap().getTileMap()[i].charAt(j) == '0')
						&& (m_currentGoldCount < m_maxGoldCount)) {
					// проигрываем звук подбора кольца
					 m_soundManager.playGoldRing();
					++m_currentGoldCount;
					char c[] = m_playState.getLevelMap().getTileMap()[i].toCharArray();
					c[j] = ' ';
					m_playState.getLevelMap().getTileMap()[i] = new String(c);
				}
			}
	}
	// коллизия по оси y с твердыми блоками
	protected void CollisionY(int h, int w) {
		// Falling into a block lands the player on its top and sets onGround. Rising into a block
		// stops the player under it. dy is zeroed either way.
		for (int i = (int) (rect.y / 32); i < (rect.y + rect.height) / 32; i++)
			for (int j = (int) (rect.x / 32); j < (rect.x + rect.width) / 32; j++) {
				if ((m_playState.getLevelMap().getTileMap()[i].charAt(j) == 'B')
						|| (m_playState.getLevelMap().getTileMap()[i].charAt(j) == 'S')) {
					if (dy < 0) {
						rect.y = (i * 32 + 32);
						dy = 0;
						onGround = true;
					}
					if (dy > 0) {
						rect.y = (i * 32 - rect.height);
						dy = 0;
					}
				} else {
					// через блок 'V' пройти тоже нельзя
					if ((m_playState.getLevelMap().getTileMap()[i].charAt(j)) == 'V') {
						if (dy < 0) {
							rect.y = (i * 32 + 32);
							dy = 0;
							onGround = true;
						}
						if (dy > 0) {
							rect.y = (i * 32 - rect.height);
							dy = 0;
						}
					}
				}
			}
	}

	// счетчик для анимации ожидания и смерти
	private float m_tickerStatusFrame;

	private boolean m_digLeft;
	private boolean m_digRight;

	private SoundManager m_soundManager;

	protected boolean m_flagTrap;

	private Vector2 lastPit;
	
	private int m_currentDir;
	protected PlayState m_playState;

	protected boolean m_markFlagArrive;
	protected int m_currentGoldCount;
	protected int m_maxGoldCount;

	public void update(float dt) {

		float ground = 0;

		if (m_playState.getLevelMap().equalGold(m_currentGoldCount)) {
			if (!m_playState.getLevelMap().getBetweenLevel()) {
				m_soundManager.playWinMusic();
				if (!m_soundManager.winMusicIsPlaying()) {
					m_soundManager.playMainMusic();
				}
			}
			m_playState.getLevelMap().drawStairway();
			m_playState.getLevelMap().equalNextLevelPosition((int) rect.getY());
		}

		// There is no movement while digging. X is moved and resolved before Y, so each axis is
		// pushed out on its own.
		if (!m_digLeft && !m_digRight) {
			rect.x += dx * dt; // смещение по х... (с учетом шага)
			CollisionX(borderH, borderW);
			// Falls at 150 px/s whenever nothing holds the player up.
			if (!onGround && !onStairs && !onPole)
				dy = -150.0; // мы в воздухе ... падаем
			rect.y += dy * dt;
			// Cleared before CollisionY, so only a landing in this frame sets it again.
			onGround = false;
			CollisionY(borderH, borderW);
			// y = 0 acts as a floor.
			if (rect.y < ground) {
				rect.y = ground;
				dy = 0;
				onGround = true;
			}
		}

		// скорость анимации (фреймов в секунду)
		currentFrame += 7 * dt;

		if (!m_deadStatus) {
			// While alive the ticker runs at 2 per second for the idle swap; once dead it runs at
			// 5 per second for the death frames.
			m_tickerStatusFrame += 2 * dt;
		} else {
			m_tickerStatusFrame += 5 * dt;
		}
		if (!m_deadStatus) {
			// ======== спрайт на лестнице (подъем)
			if (((dy > 0) && !m_digLeft && !m_digRight)) {
				m_soundManager.playLesMusic();
				m_tickerStatusFrame = 0;
				// Walk, climb and fall cycles use 4 frames of 32 px, and subtracting 4 keeps the
				// index in range. Example: 4.3 becomes 0.3, giving frame x = 0.
				if (currentFrame > 4)
					currentFrame -= 4;
				// Sheet rows: y 0 holds walking and falling, y 32 climbing, pole and arrival, y 64
				// idle, digging and death.
				sprite.setRegion((int) currentFrame * 32, 32, 32, 32);
			} else if ((dy < 0) && onStairs && !m_digLeft && !m_digRight) { // спуск
																			// по лестнице
				m_soundManager.playLesMusic();
				m_tickerStatusFrame = 0;
				if (currentFrame > 4)
					currentFrame -= 4;
				sprite.setRegion((int) currentFrame * 32, 32, 32, 32);
			} else if ((dy < 0) && !m_digLeft && !m_digRight) { // находимся в
																// свобоном
																// падении
				m_soundManager.playFallMusic();
				m_tickerStatusFrame = 0;
				if (currentFrame > 4)
					currentFrame -= 4;
				sprite.setRegion((int) currentFrame * 32 + 128, 0, 32, 32);
			} else if (onPole && !m_digLeft && !m_digRight) { // а теперь ползаем
																// по шесту
				m_tickerStatusFrame = 0;
				if (currentFrame > 4)
					currentFrame -= 4;
				if (dx == 0) {
					m_soundManager.stopPoleMusic();
				}
				if (dx > 0) {
					m_soundManager.playPoleMusic();
					// A negative width mirrors the frame, so one strip serves both directions.
					sprite.setRegion(
							(int) currentFrame * 32 + 128 + 32,
							32, -32, 32);
					m_currentDir = Direction.RIGHT;
				}
				if (dx < 0) {
					m_soundManager.playPoleMusic();
					sprite.setRegion(
							(int) currentFrame * 32 + 128,
							32, 32, 32);
					m_currentDir = Direction.LEFT;
				}
			} else if ((!m_digLeft && !m_digRight) || (dx != 0)) {
				m_soundManager.stopFallMusic();
				if (currentFrame > 4)
					currentFrame -= 4;
				// The idle ticker wraps every 10 units, which is 5 s at 2 per second. The first
				// half shows one frame, the second half the other.
				if (m_tickerStatusFrame > 10)
					m_tickerStatusFrame -= 10;
				if (dx > 0) { // идем вправо
					sprite.setRegion((int) currentFrame * 32 + 32, 0, -32, 32);
					m_currentDir = Direction.RIGHT;
					m_tickerStatusFrame = 0;
					m_soundManager.stepMusicOn();
				}
				if (dx < 0) { // идем влево
					m_soundManager.stepMusicOn();
					sprite.setRegion((int) currentFrame * 32, 0, 32, 32);
					m_currentDir = Direction.LEFT;
					m_tickerStatusFrame = 0;
				}
				if ((dx == 0) && onStairs) { // стоим на лестнице
					m_soundManager.stopFallMusic();
					m_soundManager.stopLesMusic();
					m_soundManager.stopStepMusic();
					m_soundManager.stopPoleMusic();
				}
				if ((dx == 0) && !onStairs) { // стоим на земле
					m_soundManager.stopFallMusic();
					m_soundManager.stopLesMusic();
					m_soundManager.stopStepMusic();
					m_soundManager.stopPoleMusic();
					if (!m_markFlagArrive) {
						if (m_currentDir == Direction.RIGHT) {
							// первая половина цикла счетчика - один спрайт
							// ожидания, вторая - другой
							if (m_tickerStatusFrame < 5f) {
								sprite.setRegion(96, 64, -32, 32);
							} else {
								sprite.setRegion(128, 64, -32, 32);
							}
						}
						if (m_currentDir == Direction.LEFT) {
							if (m_tickerStatusFrame < 5f) {
								sprite.setRegion(64, 64, 32, 32);
							} else {
								sprite.setRegion(96, 64, 32, 32);
							}
						}
					} else {
						// Once the level mark is reached, the arrival strip at x 256 plays instead
						// of the idle frames.
						sprite.setRegion((int) currentFrame * 32 + 256, 32,
								32, 32);
						m_tickerStatusFrame = 0;
					}
				}
			} else { // копаем вправо влево
				if (m_digLeft) {
					m_soundManager.stopLesMusic();
					m_soundManager.stopStepMusic();
					m_soundManager.stopFallMusic();
					m_soundManager.stopPoleMusic();
					// The left dig lasts 8 frames, about 1.1 s at 7 frames per second, and
					// clearing the flag then lets walking resume.
					if (currentFrame > 8) {
						currentFrame -= 8;
						m_digLeft = false;
					}

					if (currentFrame < 4) {
						sprite.setRegion(0, 64, 32, 32);
					} else {
						sprite.setRegion(32, 64, 32, 32);
					}
				} else {
					if (m_digRight) {
						m_soundManager.stopLesMusic();
						m_soundManager.stopStepMusic();
						m_soundManager.stopFallMusic();
						m_soundManager.stopPoleMusic();
						if (currentFrame > 8) {
							currentFrame -= 8;
							m_digRight = false;
						}

						// The right dig ends once past frame 4, after about 0.6 s.
						if (currentFrame > 4) {
							m_digRight = false; // копание вправо завершаем раньше
										}

						if (currentFrame < 4) {
							sprite.setRegion(32, 64, -32, 32);
						} else {
							sprite.setRegion(64, 64, -32, 32);
						}
					}
				}
			}
		} else {
			m_soundManager.stopLesMusic();
			m_soundManager.stopStepMusic();
			m_soundManager.stopFallMusic();
			m_soundManager.stopPoleMusic();
			// Death frames sit at x = 64 + 32*int(ticker). They stop advancing at ticker 10, which
			// gameOver() also waits for.
			if (m_tickerStatusFrame < 10) {
				m_soundManager.playDeadMusic();
				sprite.setRegion((int) m_tickerStatusFrame * 32 + 64, 64, 32,
						32);
			}
		}
		// смещаем спрайт с учетом координат (происходит "смещение" с учетом шага)
		sprite.setPosition(rect.x, rect.y);
		// обнуляем переменную направлений, а то как поехали вправо так и не остановимся :)
		dx = 0;
		// dx is zeroed every frame, so right() or left() must be called each frame to keep
		// walking. On stairs or a pole dy is zeroed too, so climbing needs Jump() or down() every
		// frame.
		if (onStairs || onPole)
			dy = 0; // на лестнице или шесте не падаем
	}
	
	public Sprite getSprite(){
		return sprite;
	}
	
	public Vector2 getLastPit() {
		return lastPit;
	}

	public boolean digLeft() {
		boolean result = false;
		// Reset first, so a failed dig leaves no stale pit position in getLastPit().
		lastPit.set(0, 0);

		// The target cell is one row below and one column left of the centre column. It must be B,
		// and the cell beside the player must not be a ladder. rect.height serves as the width
		// here, since the hitbox is square.
		if ((((m_playState.getLevelMap().getTileMap()[(int) (rect.y / 32 - 1)])
				.charAt((int) ((rect.x + rect.height / 2) / 32 - 1)) == 'B'))
				&& (((m_playState.getLevelMap().getTileMap()[(int) (rect.y / 32)])
						.charAt((int) ((rect.x + rect.height / 2) / 32 - 1)) != 'L')
						)) {
			result = true;
			m_digLeft = result;
			lastPit.set((int) ((rect.x + rect.height / 2) / 32 - 1),
					(int) (rect.y / 32 - 1));
			// проигрываем звук копания
			m_soundManager.playPit();
			
		}

		return result;
	}

	public boolean digRight() {
		boolean result = false;
		lastPit.set(0, 0);

		if ((((m_playState.getLevelMap().getTileMap()[(int) (rect.y / 32 - 1)])
				.charAt((int) ((rect.x + rect.height / 2) / 32 + 1)) == 'B'))
				&& (((m_playState.getLevelMap().getTileMap()[(int) (rect.y / 32)])
						.charAt((int) ((rect.x + rect.height / 2) / 32 + 1)) != 'L')
						 )) {
			result = true;
			m_digRight = result;
			lastPit.set((int) ((rect.x + rect.height / 2) / 32 + 1),
					(int) (rect.y / 32 - 1));
			// проигрываем звук копания
			m_soundManager.playPit();
		}
		return result;
	}

	public void right() {
		boolean fallFlag = false; // признак выравнивания над ямой с врагом
		// если не копаем, то можем идти вправо и влево
		if (!m_digLeft && !m_digRight) {
			// A B tile beside the feet or head makes AlignmentY snap y to a row before stepping.
			if (((m_playState.getLevelMap().getTileMap()[(int) rect.y / 32]
					.charAt((int) (rect.x / 32) + 1) == 'B'))
					|| ((m_playState.getLevelMap().getTileMap()[(int) (rect.y + rect.height) / 32]
							.charAt((int) (rect.x / 32) + 1) == 'B'))) {
				AlignmentY((int) (rect.y / 32));
			}
			// проверяем яму под игроком
			if ((m_playState.getLevelMap().getTileMap()[(int) (rect.y - 1) / 32]
					.charAt((int) (rect.x + rect.width / 2) / 32) == 'Z')
					&& !m_flagTrap) {
				if (m_playState.finedPitEnemy(
						(int) (rect.x + rect.width / 2) / 32,
						(int) (rect.y - 1) / 32)) {
					fallFlag = Alignment((int) (rect.x + rect.width / 2) / 32);
					dx = 0;
				} else {
					dy = 0;
					AlignmentY((int) (rect.y / 32));
				}
			}
			if (fallFlag == false) {
				dx += m_dx;
			}
		}
	}

	public void left() {
		boolean fallFlag = false; // признак выравнивания над ямой с врагом
		// двигаемся влево, если не копаем
		if (!m_digLeft && !m_digRight) {
			if (((m_playState.getLevelMap().getTileMap()[(int) rect.y / 32]
					.charAt((int) (rect.x / 32) - 1) == 'B'))
					|| ((m_playState.getLevelMap().getTileMap()[(int) (rect.y + rect.height) / 32]
							.charAt((int) (rect.x / 32) - 1) == 'B'))) {
				AlignmentY((int) (rect.y / 32));
			}
			// проверяем яму под игроком
			if ((m_playState.getLevelMap().getTileMap()[(int) (rect.y - 1) / 32]
					.charAt((int) (rect.x + rect.width / 2) / 32) == 'Z')
					&& !m_flagTrap) {
				if (m_playState.finedPitEnemy(
						(int) (rect.x + rect.width / 2) / 32, (int) (rect.y - 1)/32)) {
					fallFlag = Alignment((int) (rect.x + rect.width / 2) / 32);
					dx = 0;
				} else {
					dy = 0;
					AlignmentY((int) (rect.y / 32));
				}
			}
			if (fallFlag == false) {
				dx -= m_dx;
			}
		}
	}

	private boolean Alignment(int j) {
		return Alignment(j, false);
	}

	private boolean Alignment(int j, boolean xFlag) {
		boolean result = true;
		// Snaps only within 0.4 tile (12.8 px) of column j. Example: x = 70 against j = 2 is 0.19
		// tile off and snaps to 64.
		if (Math.abs(rect.x / 32 - j) > 0.4) {
			result = false;
		} else {
			if (xFlag) {
				rect.x = (j * 32 + 1);
			} else {
				rect.x = (j * 32);
			}
		}
		return result;
	}

	private boolean AlignmentY(int i) {
		boolean result = true;
		// Within 0.4 of row i, y snaps down to it; more than 0.75 away, it snaps up to row i+1; in
		// between, y is left alone and false is returned. Example with i = 1: y 44 becomes 32, y
		// 57 becomes 64, y 50 is unchanged.
		if (Math.abs(rect.y / 32 - i) > 0.4) {
			if (Math.abs(rect.y / 32 - i) > 0.75) {
				rect.y = ((i + 1) * 32);
			}
			result = false;
		} else {
			rect.y = (i * 32);
		}
		return result;
	}

	public void down() {
		// A ladder below is entered only while the feet are less than 10 px into the row (e.g. y
		// 66 in row 2) and x aligns. On a ladder cell the player climbs down; on a pole it lets
		// go. dy becomes -m_dy.
		for (int i = (int) rect.y / 32; i < (rect.y + rect.height) / 32; i++)
			for (int j = (int) (rect.x / 32); j < (rect.x + rect.width) / 32; j++) {
				// setMapBorders() must have run first, or every cell beyond row 0 or column 0 is
				// skipped.
				if ((i > borderH) || (j > borderW)) {
					continue;
				} else {
					if ((m_playState.getLevelMap().getTileMap()[i - 1]
							.charAt(j) == 'L')){
						if ((i - 1 == (int) ((rect.y - 10) / 32))
								&& Alignment(j)) {
							onStairs = true; // спускаемся по лестнице
							dy = -m_dy;
						}
					} else {
						if ((m_playState.getLevelMap().getTileMap()[i]
								.charAt(j) == 'L')) {
							if (Alignment(j)) {
								onStairs = true; // на спрайте как на лестнице
								dy = -m_dy;
							}
						} else {
							if (onPole){
								dy = -m_dy;
								onPole = false;
							}
						}
					}
				}
			}
	}
	/**
	 * Map size in tiles. Call after the level map is loaded and before down() or Jump().
	 */
	public void setMapBorders() {
		borderH = m_playState.getLevelMap().getTileMap().length;
		borderW = m_playState.getLevelMap().getTileMap()[0].length();
	}
	public void Jump() {
		for (int i = (int) rect.y / 32; i < (rect.y + rect.height) / 32; i++)
			for (int j = (int) (rect.x / 32); j < (rect.x + rect.width) / 32; j++) {
				if ((i > borderH) || (j > borderW)) {
					continue;
				} else {
					// A trapped player may climb from any cell, which is how a pit is left.
					if ((m_playState.getLevelMap().getTileMap()[i].charAt(j) == 'L') // спрашиваем
																		// можно
																		// ли
																		// идти
																		// нанверх
																		// ..
							|| m_flagTrap // или игрок в ловушке
				) {
						if (Alignment(j)) {
							onStairs = true; // поднимаемся по лестнице
							dy = m_dy;
						}
					}
				}
			}
	}
}
