/*
 * Loads every game sound at construction and switches between them as the states ask. The four
 * movement tracks (step, les, fall, pole) exclude one another: starting one stops the other three,
 * and allSoundStop stops all four plus the pit track. Stage tracks (main, between, new level, win,
 * dead, start) follow state changes. Two flags allow win and dead music only one play each until
 * playNewLevelMusic resets them. dispose releases each Sound and Music.
 */
package com.lanvarel.starrunner.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {


    private Sound m_goldRing;
    private Music m_stepMusic;
    private Sound m_rightStepSound;
    private Music m_lesMusic;
    private Music m_fallMusic;
    private Music m_poleMusic;
    private Music m_musicStart;

    private Music m_betweenLevelMusic;
    private Music m_deadMusic;
    private Music m_newLevelMusic;
    private Music m_winMusic;
    private Music m_mainMusic;
    private Sound m_pit;
    private Music m_pitMusic;

    /**
     * Latch: once set, playDeadMusic will not start the dead track again; only playNewLevelMusic
     * clears it.
     */
    private boolean m_deadMusicPlay = false;
    /**
     * Set by playWinMusic and playBetweenMusic. While it is true, playWinMusic does nothing, until
     * playNewLevelMusic clears it.
     */
    private boolean m_playingWinMusic = false;

    public SoundManager() {
        m_goldRing = Gdx.audio.newSound(Gdx.files.internal("sound/goldRing1.mp3"));

        m_stepMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/stepMusic8.mp3"));


        m_lesMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/lesMusic.mp3"));
        m_fallMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/fallMusic.mp3"));
        m_poleMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/poleMusic2.mp3"));


        m_pit = Gdx.audio.newSound(Gdx.files.internal("sound/pit.mp3"));
        // playPit plays this Music copy of the pit file, which allSoundStop can stop.
        m_pitMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/pit.mp3"));
        m_betweenLevelMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/music/betweenLevelMusic1.mp3"));
        m_deadMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/music/deadMusic1.mp3"));
        m_newLevelMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/music/newLevelMusic1.mp3"));
        m_winMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/music/winmusic1.mp3"));
        m_mainMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/music/mainMusic.mp3"));
        m_musicStart = Gdx.audio.newMusic(Gdx.files.internal("sound/music/startMusic2.mp3"));


    }


    /**
     * Starts the step loop only if it is not already playing, so calling this every frame keeps
     * one continuous loop instead of restarting it.
     */
    public void stepMusicOn() {
        stopLesMusic();
        stopFallMusic();
        stopPoleMusic();
        if (!m_stepMusic.isPlaying()) {
            m_stepMusic.play();
            m_stepMusic.setLooping(true);
        }

    }

    /**
     * Looping is turned off before stopping; the second stop runs only if the track still reports
     * playing.
     */
    public void stopStepMusic() {
        m_stepMusic.setLooping(false);
        m_stepMusic.stop();
        if (m_stepMusic.isPlaying()) {
            m_stepMusic.stop();
        }

    }

    /**
     * Fall music is not set to loop, so each start plays it once.
     */
    public void playFallMusic() {
        stopStepMusic();
        stopLesMusic();
        stopPoleMusic();
        if (!m_fallMusic.isPlaying()) {
            m_fallMusic.play();

        }
    }

    public void stopFallMusic() {
        m_fallMusic.setLooping(false);
        m_fallMusic.stop();
        if (m_fallMusic.isPlaying()) {
            m_fallMusic.stop();
        }

    }

    public void playLesMusic() {
        stopStepMusic();
        stopFallMusic();
        stopPoleMusic();
        if (!m_lesMusic.isPlaying()) {
            m_lesMusic.play();
            m_lesMusic.setLooping(true);
        }

    }

    public void stopLesMusic() {
        m_lesMusic.setLooping(false);
        m_lesMusic.stop();
        if (m_lesMusic.isPlaying()) {
            m_lesMusic.stop();
        }

    }

    public void playPoleMusic() {
        stopStepMusic();
        stopFallMusic();
        stopLesMusic();
        if (!m_poleMusic.isPlaying()) {
            m_poleMusic.play();
            m_poleMusic.setLooping(true);
        }

    }

    public void stopPoleMusic() {
        m_poleMusic.setLooping(false);
        m_poleMusic.stop();
        if (m_poleMusic.isPlaying()) {
            m_poleMusic.stop();
        }
    }

    public void playStartMusic() {
        stopMainMusic();
        if (m_musicStart != null)
            m_musicStart.play();
    }

    /**
     * Also stops win music. TextAreaState calls this on every construction, and the menu plays the
     * start clip again after Game Over, so dispose() releases it.
     */
    public void stopStartMusic() {
        stopWinMusic();
        m_musicStart.stop();
        if (m_musicStart.isPlaying()) {
            m_musicStart.stop();
        }
    }


    public boolean betweenMusicIsPlaying() {
        return m_betweenLevelMusic.isPlaying();
    }

    /**
     * Sets m_playingWinMusic so win music cannot start over the between-level track before the
     * next playNewLevelMusic. The between track is not looped, and PlayState waits for it to end
     * before leaving.
     */
    public void playBetweenMusic()
    {
        allSoundStop();
        stopWinMusic();
        stopDeadMusic();
        stopMainMusic();
        m_playingWinMusic = true;
        m_betweenLevelMusic.play();
        stopDeadMusic();
    }

    public void stopWinMusic() {
        if (m_winMusic.isPlaying()) {
            m_winMusic.stop();
        }

    }

    public boolean winMusicIsPlaying() {
        return m_winMusic.isPlaying();
    }

    public void playWinMusic() {
        // Plays at most once per level: it is blocked while already playing and while
        // m_playingWinMusic is set.
        if (!(m_winMusic.isPlaying())&&(!m_playingWinMusic)) {
            stopMainMusic();
            allSoundStop();
            m_playingWinMusic = true;
            m_winMusic.play();

        }

    }

    public boolean newLevelMusicIsPlaying() {
        return m_newLevelMusic.isPlaying();
    }

    public void stopMainMusic() {
        if (m_mainMusic.isPlaying()) {
            m_mainMusic.stop();
        }
    }

    int m_countPlayStartMusic = 0;

    /**
     * Starts only when not already playing, so repeated calls keep the loop going without
     * restarting it.
     */
    public void playMainMusic() {
        m_countPlayStartMusic = 0;

        if (!m_mainMusic.isPlaying()) {
            m_mainMusic.play();
            m_mainMusic.setLooping(true);
        }
    }

    /**
     * Resets both latches so the next level can play win and dead music again. TextAreaState waits
     * for this clip to end before it takes input.
     */
    public void playNewLevelMusic() {
        m_deadMusicPlay = false;
        m_playingWinMusic = false;
        allSoundStop();
        stopMainMusic();
        m_newLevelMusic.play();
    }

    public void stopDeadMusic() {
        m_deadMusic.stop();
        if (m_deadMusic.isPlaying()) {
            m_deadMusic.stop();
        }
    }

    public boolean deadMusicPlaying() {
        return m_deadMusic.isPlaying();
    }

    /**
     * While the between-level music plays, this only stops the dead track. Otherwise the dead
     * track plays once, until playNewLevelMusic clears m_deadMusicPlay.
     */
    public void playDeadMusic() {
        allSoundStop();
        stopMainMusic();
        if (m_betweenLevelMusic.isPlaying()) stopDeadMusic();
        else {
            if ((!m_deadMusic.isPlaying()) & (!m_deadMusicPlay)) {
                m_deadMusicPlay = true;
                m_deadMusic.play();
            }
        }
    }


    public void playGoldRing() {
        m_goldRing.play();

    }

    public void startGameMusic() {

    }

    public void stopStartGameMusic() {

    }


    /**
     * Stops only the movement tracks and the pit track; main, between, win, dead, new-level and
     * start music keep playing, so callers stop those separately.
     */
    public void allSoundStop() {
        m_stepMusic.setLooping(false);
        m_stepMusic.stop();
        m_lesMusic.setLooping(false);
        m_lesMusic.stop();
        m_fallMusic.setLooping(false);
        m_fallMusic.stop();
        m_poleMusic.setLooping(false);
        m_poleMusic.stop();
        m_pitMusic.setLooping(false);
        m_pitMusic.stop();
    }

    public void playPit() {
        allSoundStop();
        m_pitMusic.play();
    }

    public void playStepSound() {
    }


    /**
     * Releases every Sound and Music loaded in the constructor.
     */
    public void dispose() {
        m_goldRing.dispose();
        m_stepMusic.dispose();
        m_lesMusic.dispose();
        m_fallMusic.dispose();
        m_poleMusic.dispose();
        m_pit.dispose();
        m_pitMusic.dispose();
        m_betweenLevelMusic.dispose();
        m_deadMusic.dispose();
        m_newLevelMusic.dispose();
        m_winMusic.dispose();
        m_mainMusic.dispose();
        m_musicStart.dispose();
    }
}
