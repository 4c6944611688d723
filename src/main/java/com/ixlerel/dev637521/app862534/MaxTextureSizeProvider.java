package com.ixlerel.dev637521.app862534;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

/**
 * Reads the largest texture size that OpenGL ES accepts, through a small offscreen EGL context.
 */
final class MaxTextureSizeProvider {

	/** The limit read on the first call; -1 until then. */
	private static int maxTextureSize = -1;

	private MaxTextureSizeProvider() {
	}

	/**
	 * Returns the GL limit, or 0 where it can't be read. The EGL context is set up on the first
	 * call only, so a device that gives 0 is not asked again on every decode.
	 */
	static synchronized int getMaxTextureSize() {
		if (maxTextureSize < 0)
			maxTextureSize = readMaxTextureSize();
		return maxTextureSize;
	}

	private static int readMaxTextureSize() {
		try {
			EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			if (display == null || !EGL14.eglInitialize(display, version, 0, version, 1))
				return 0;
			try {
				int[] configAttribs = { EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
						EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE };
				EGLConfig[] configs = new EGLConfig[1];
				int[] count = new int[1];
				if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, count, 0) || count[0] == 0)
					return 0;
				EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
						new int[] { EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE }, 0);
				EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
						new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
				int[] size = new int[1];
				if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
					GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
					EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
				}
				EGL14.eglDestroyContext(display, context);
				EGL14.eglDestroySurface(display, surface);
				return size[0];
			} finally {
				EGL14.eglTerminate(display);
			}
		} catch (RuntimeException | LinkageError e) {
			return 0;
		}
	}
}
