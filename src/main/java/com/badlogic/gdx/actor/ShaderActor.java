/*
 * Draws the wrapped actor in this actor's place, as ShadowActor does, but with its own
 * ShaderProgram set on the batch for that draw only. An optional updater is called first, so it
 * can set shader values.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.apis.ShaderValueUpdate;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;

/****
 * 使用shader 绘制目标Actor
 */

public class ShaderActor extends ShadowActor {
    ShaderProgram shader;
    ShaderProgram previousShader;
    ShaderValueUpdate shaderUpdater;

    public ShaderActor(Actor act) {
        super(act);
    }

    public void setShaderUpdater(ShaderValueUpdate shaderUpdater) {
        this.shaderUpdater = shaderUpdater;
    }

    public ShaderValueUpdate getShaderUpdater() {
        return shaderUpdater;
    }
    public void setShader(ShaderProgram shader) {
        this.shader = shader;
        // A compile failure only prints the shader log; the shader is stored either way.
        if (shader != null && !shader.isCompiled()) {
            System.err.println(shader.getLog());

        }
    }

    public ShaderProgram getShader() {
        return shader;
    }

    @Override
    public void draw(Batch batch, float a) {
        if (shader != null) {
            // The batch's current shader is saved and restored after drawing, so actors drawn
            // later keep theirs. The updater runs after setShader, once this shader is the
            // batch's.
            previousShader = batch.getShader();
            batch.setShader(shader);
            if (shaderUpdater != null) {
                shaderUpdater.shaderUpdate(shader);
            }
            super.draw(batch, a);
            batch.setShader(previousShader);
        } else {
            super.draw(batch, a);
        }

    }

}
