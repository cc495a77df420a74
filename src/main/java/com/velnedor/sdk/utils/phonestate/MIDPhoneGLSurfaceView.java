package com.velnedor.sdk.utils.phonestate;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A tiny GL surface whose only job is to read the GPU's vendor, renderer and
 * version into MIDPhoneState once its surface exists.
 */
public class MIDPhoneGLSurfaceView extends GLSurfaceView {

	public MIDPhoneGLSurfaceView(Context context) {
		super(context);
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				MIDPhoneState.getInstance().setGpuInfo(new MIDPhoneState.GpuInfo(gl.glGetString(GL10.GL_VENDOR),
						gl.glGetString(GL10.GL_RENDERER), gl.glGetString(GL10.GL_VERSION)));
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			@Override
			public void onDrawFrame(GL10 gl) {
			}
		});
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
}
