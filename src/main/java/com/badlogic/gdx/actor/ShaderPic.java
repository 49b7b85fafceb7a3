/*
 * Draws one TextureRegion through DU.drawTextureByActor, optionally under its own ShaderProgram,
 * with an updater that can set shader values first. The actor starts at the region's pixel size;
 * setRegion does not resize it. Shader handling follows the same order as ShaderActor: save the
 * batch shader, set this one, update, draw, restore.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.apis.ShaderValueUpdate;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.util.DU;

/****
 * 使用Shader 处理TextureReion 并通过DU 进行绘制
 * 
 *
 */

public class ShaderPic extends Actor {
    TextureRegion region;
    ShaderProgram shader;
    ShaderProgram previousShader;
    ShaderValueUpdate shaderUpdater;

    public ShaderPic(TextureRegion region) {
        super();
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public void setShaderUpdater(ShaderValueUpdate shaderUpdater) {
        this.shaderUpdater = shaderUpdater;
    }

    public ShaderValueUpdate getShaderUpdater() {
        return shaderUpdater;
    }

    public void setShader(ShaderProgram shader) {
        this.shader = shader;
    }

    public ShaderProgram getShader() {
        return shader;
    }

    public TextureRegion getRegion() {
        return region;
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    @Override
    public void draw(Batch batch, float a) {
        // A null region draws nothing, so setRegion(null) hides the actor without removing it.
        if (region == null) {
            return;
        }
        if (shader != null) {
            // Restoring the saved shader returns the batch to whatever its parent drew with, which
            // may be null for the batch's default shader.
            previousShader = batch.getShader();
            batch.setShader(shader);
            if (shaderUpdater != null) {
                shaderUpdater.shaderUpdate(shader);
            }
            DU.drawTextureByActor(batch, a, region, this);
            batch.setShader(previousShader);
        } else {
            DU.drawTextureByActor(batch, a, region, this);
        }
    }
}
