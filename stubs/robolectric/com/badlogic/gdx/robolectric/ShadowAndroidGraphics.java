// Stand-in for the GL renderer, which Robolectric lacks: a shadow of libGDX's AndroidGraphics (gdx-backend-android 1.11.0)
// that passes the GL check and, when the surface is created, installs GL, a GL20 and GL10 in one object that hands out
// ids, reports compiled shaders and complete frame buffers, and otherwise does nothing.
// Tests use @Config(shadows = ShadowAndroidGraphics.class) with instrumentedPackages "com.badlogic.gdx.backends.android",
// then drive frames as the GL thread would: onSurfaceCreated(GL, null), onSurfaceChanged(GL, w, h), onDrawFrame(GL);
// pause and destroy run the frame that the GL thread would.
package com.badlogic.gdx.robolectric;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    /** The GL stand-in: libGDX's GL20 and Android's GL10 at once. */
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(ShadowAndroidGraphics.class.getClassLoader(),
            new Class<?>[] {GL20.class, GL10.class}, ShadowAndroidGraphics::answer);

    private static final AtomicInteger ids = new AtomicInteger();

    @RealObject
    private AndroidGraphics realGraphics;

    /**
     * This always returns true; the real check asks EGL whether the config supports GLES 2.0.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    // The real one reads the EGL context and config, then setupGL makes the native GL20; here the stand-in is set first,
    // so setupGL only reads the GL version. The listener's create runs in the real onSurfaceChanged.
    @Implementation
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        realGraphics.setGL20((GL20) GL);
        reflector(GraphicsReflector.class, realGraphics).setupGL(gl);
    }

    // No GL thread answers here, so pause and destroy run themselves the frame that hands them to the listener.
    @Implementation
    protected void pause() {
        GraphicsReflector graphics = reflector(GraphicsReflector.class, realGraphics);
        if (graphics.getRunning()) {
            graphics.setRunning(false);
            graphics.setPause(true);
            realGraphics.onDrawFrame(GL);
        }
    }

    @Implementation
    protected void destroy() {
        GraphicsReflector graphics = reflector(GraphicsReflector.class, realGraphics);
        graphics.setRunning(false);
        graphics.setDestroy(true);
        realGraphics.onDrawFrame(GL);
    }

    @ForType(AndroidGraphics.class)
    interface GraphicsReflector {
        void setupGL(GL10 gl);

        @Accessor("running")
        boolean getRunning();

        @Accessor("running")
        void setRunning(boolean running);

        @Accessor("pause")
        void setPause(boolean pause);

        @Accessor("destroy")
        void setDestroy(boolean destroy);
    }

    private static Object answer(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (method.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "GL stand-in";
        }
        if ((name.startsWith("glGen") || name.startsWith("glCreate")) && type == int.class) {
            return ids.incrementAndGet();
        }
        switch (name) {
            case "glGetShaderiv":
            case "glGetProgramiv": {
                // Compile and link succeed; no active attributes or uniforms are listed, so ShaderProgram asks for each by name.
                int pname = (int) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
                return null;
            }
            case "glGetString":
                // Any other string, extensions included, comes back empty.
                return (int) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
            case "glCheckFramebufferStatus":
                // The frame buffers the game builds are complete.
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            default:
                // Every other call does nothing and returns false, 0 or null, where real GL would
                // act or report its state.
                return type == boolean.class ? false : type == int.class ? 0 : null;
        }
    }
}
