/*
 * Bundles a generated BitmapFont with the generator, parameters and cache key that LM stores per
 * cached font.
 */
package com.badlogic.gdx.font;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class FreeFontFlyBuildStruct
{
    public BitmapFont font;
    public FreeTypeFontGenerator generator;
    public FreeTypeFontGenerator.FreeTypeFontParameter param;
    public String cacheName;
}
