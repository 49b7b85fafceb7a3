/*
 * Hook handed a ShaderProgram through shaderUpdate so the implementer can update it.
 */
package com.badlogic.gdx.apis;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public interface ShaderValueUpdate {
    void shaderUpdate(ShaderProgram shader);
}
