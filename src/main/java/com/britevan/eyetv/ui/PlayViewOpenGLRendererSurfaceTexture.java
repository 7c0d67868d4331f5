/*
 * Hosts a PLOpenGLRenderer in a TextureView. The renderer is created with the view and stored as
 * its tag so other code can reach it through the view. The view listens to its own surface texture
 * and passes the surface and its size to the renderer when the surface becomes available and again
 * when its size changes.
 */
package com.britevan.eyetv.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.britevan.eyetv.portablelib.PLOpenGLRenderer;

public class PlayViewOpenGLRendererSurfaceTexture extends TextureView implements TextureView.SurfaceTextureListener {

	protected PLOpenGLRenderer mOpenGLRenderer;

	public PlayViewOpenGLRendererSurfaceTexture(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOpenGLRenderer = new PLOpenGLRenderer(true);
		setTag(mOpenGLRenderer);
		this.setSurfaceTextureListener( this );
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		mOpenGLRenderer.updateSurface( surface, width, height );
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the TextureView release the SurfaceTexture itself once it is
		// destroyed.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		mOpenGLRenderer.updateSurface( surface, width, height );
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
