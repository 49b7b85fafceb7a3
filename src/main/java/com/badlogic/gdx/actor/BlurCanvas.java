/*
 * Frame-buffer canvas that can blur its own contents in place. BlurEffect renders the buffer's
 * texture through an averaging shader into a temporary canvas from BU.canvas, then draws that
 * result back into this buffer. The shader is built lazily and reused while isCacheShader is true;
 * otherwise it is freed after each blur, and it is always freed on dispose.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.util.BU;

public class BlurCanvas extends FrameBufferCanvas {
	public final static String DEFAULT_SPRITE_BATCH_SHADER_VERTEX = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "\n"
			+ "void main()\n"
			+ "{\n"
			+ "   v_color = a_color;\n"
			+ "   v_color.a = v_color.a * (255.0/254.0);\n"
			+ "   v_texCoords = a_texCoord0;\n"
			+ "   gl_Position =  u_projTrans * a_position;\n" + "}\n";

	/**
	 * Samples a grid with step `size` inside a circle of radius `len`, both in 0..1 texture units
	 * and clamped to the edges. c starts with the centre sample while count starts at zero, so the
	 * centre adds one extra sample's weight. With len 0.05 and size 0.01, a 10x10 grid is tested
	 * and about 78 points fall inside. max(1.0, count) avoids dividing by zero.
	 */
	public final static String SHADER_FRAGMENT = "#ifdef GL_ES\n"
			+ "#define LOWP lowp\n"
			+ "precision mediump float;\n"
			+ "#else\n"
			+ "#define LOWP\n"
			+ "#endif\n"
			+ "varying LOWP vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform float len;\n"
			+ "uniform float size;\n"
			+ "float getLen(float x,float y){\n"
			+ "\treturn x*x+y*y;\n"
			+ "}\n"
			+ "void main()\n"
			+ "{\n"
			+ "    vec4 c=texture2D(u_texture,v_texCoords);\n"
			+ "    float count=0.0;\n"
			+ "    float mr=len*len;\n"
			+ "    for(float x=max(0.0,v_texCoords.x-len);x<min(1.0,v_texCoords.x+len);x+=size){\n"
			+ "    \tfor(float y=max(0.0,v_texCoords.y-len);y<min(1.0,v_texCoords.y+len);y+=size){\n"
			+ "    \t\tfloat v=step(getLen(x-v_texCoords.x,y-v_texCoords.y),mr);\n"
			+ "   \t\t\tcount+=v;\n"
			+ "  \t\t\tc+=texture2D(u_texture,vec2(x,y))*v;\n"
			+ "    \t}\n"
			+ "    }\n"
			+ "    count=max(1.0,count);\n"
			+ "\tgl_FragColor=v_color*(c/count);\n"
			+ "}\n";

	ShaderProgram shader;

	boolean isCacheShader = true;

	/**
	 * Both are texture-coordinate fractions, not pixels; a smaller blurPointSize means more
	 * samples and a heavier shader.
	 */
	float blurLen = 0.05f, blurPointSize = 0.01f;

	public BlurCanvas(int width, int height) {
		super(width, height);
	}

	public BlurCanvas(TextureRegion tr, boolean isNeedBlur) {
		super(tr);
		if (isNeedBlur) {
			BlurEffect();
		}
	}

	public void BlurEffect() {
		if (shader == null) {
			shader = new ShaderProgram(DEFAULT_SPRITE_BATCH_SHADER_VERTEX,
					SHADER_FRAGMENT);
		}
		FrameBufferCanvas blurred = BU.canvas(true);
		Batch sb = BU.spriteBatch();
		// The shared batch's shader is restored after the first pass so that later draws,
		// including the copy back, don't use the blur shader.
		ShaderProgram oldShader = sb.getShader();
		blurred.startDraw();
		sb.begin();
		sb.setShader(shader);
		// Uniforms are set after setShader inside begin, because the blur shader must be bound for
		// setUniformf to reach it.
		shader.setUniformf("len", blurLen);
		shader.setUniformf("size", blurPointSize);
		sb.draw(fbo.getColorBufferTexture(), 0, 0);
		sb.end();
		blurred.endDraw();
		sb.setShader(oldShader);
		startDraw();
		sb.begin();
		// The y offset aligns the top edges when the temporary canvas differs in height from this
		// buffer; it is zero when they match.
		sb.draw(blurred.getFBO().getColorBufferTexture(), 0,
				fbo.getHeight() - blurred.getHeight());
		sb.end();
		endDraw();
		if (!isCacheShader) {
			disposeShader();
		}
	}

	public boolean isCacheShader() {
		return isCacheShader;
	}

	/**
	 * Turning caching off frees the current shader at once; the next BlurEffect rebuilds it and
	 * frees it again afterwards.
	 */
	public void setCacheShader(boolean isCacheShader) {
		this.isCacheShader = isCacheShader;
		if (!isCacheShader) {
			disposeShader();
		}
	}

	public float getBlurLen() {
		return blurLen;
	}

	public void setBlurLen(float blurLen) {
		this.blurLen = blurLen;
	}

	public float getBlurPointSize() {
		return blurPointSize;
	}

	public void setBlurPointSize(float blurPointSize) {
		this.blurPointSize = blurPointSize;
	}

	private void disposeShader() {
		if (shader != null) {
			shader.dispose();
			shader = null;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		disposeShader();
	}
}
