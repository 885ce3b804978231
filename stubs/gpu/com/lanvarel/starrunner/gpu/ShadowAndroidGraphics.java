// Stand-in for the device's GPU (no OpenGL under Robolectric): libGDX's check for OpenGL ES 2.0
// reaches EGL natives, so it answers that the device has it.
package com.lanvarel.starrunner.gpu;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
