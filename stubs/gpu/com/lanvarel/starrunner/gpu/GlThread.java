// Stand-in for the device's GPU and for GLSurfaceView's GL thread: under Robolectric, the Android
// host here, the GL thread never gets a surface. This starts AndroidLauncher as the host does and
// does the GL thread's part by hand: setupGL with a GL10 that answers only its version, then
// onSurfaceChanged (libGDX runs the game's create() and resize()), then one onDrawFrame a frame
// (libGDX hands on input and runs render()). MediaPlayer is told how long each clip lasts, and its end
// is CLIP_END below.
package com.lanvarel.starrunner.gpu;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.lanvarel.starrunner.AndroidLauncher;
import com.lanvarel.starrunner.Platformer;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaEvent;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

public class GlThread {
    static final String GL_VERSION = "OpenGL ES 2.0";
    /** A frame, in real time (the game's own threads run on it) and on the main looper's clock. */
    public static final long FRAME_MS = 16;
    /** Each sound file is a tone of about a second; MediaPlayer here is told so. */
    static final int SOUND_MS = 1000;
    /**
     * A clip's end. Robolectric's own end event starts a looping clip again, which schedules its next
     * end, and then schedules that end once more, so the messages on the main looper double with each
     * loop until the frames stall. This one stops the clip first, which clears the messages pending for
     * it; a looping clip then starts again from 0, and any other clip calls its completion listener.
     */
    static final MediaEvent CLIP_END = (player, shadow) -> {
        shadow.doStop();
        if (player.isLooping()) {
            shadow.setCurrentPosition(0);
            shadow.doStart();
        } else
            shadow.invokeCompletionListener();
    };

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    private final AndroidGraphics m_graphics;
    private final GL10 m_gl;
    private long m_lastFrame;

    public GlThread() throws ReflectiveOperationException {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            MediaInfo clip = new MediaInfo(SOUND_MS, 0);
            clip.events.clear();
            clip.scheduleEventAtOffset(SOUND_MS, CLIP_END);
            return clip;
        });
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        m_graphics = (AndroidGraphics) launcher.getGraphics();
        m_gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getReturnType() == String.class ? GL_VERSION : null);
        Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
        setupGL.setAccessible(true);
        setupGL.invoke(m_graphics, m_gl);
        m_graphics.onSurfaceChanged(m_gl, Platformer.WIDTH, Platformer.HEIGHT);
        m_lastFrame = System.nanoTime();
    }

    /** Waits out the rest of the frame's real time, runs the main looper's messages up to it, then draws. */
    public void frame() throws InterruptedException {
        long waitMs = FRAME_MS - (System.nanoTime() - m_lastFrame) / 1_000_000;
        if (waitMs > 0)
            Thread.sleep(waitMs);
        m_lastFrame = System.nanoTime();
        ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
        m_graphics.onDrawFrame(m_gl);
    }
}
