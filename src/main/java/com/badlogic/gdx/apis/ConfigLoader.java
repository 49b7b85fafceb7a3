/*
 * Supplies the input stream for a given file handle and may throw IOException.
 */
package com.badlogic.gdx.apis;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public interface ConfigLoader {
    InputStream getFileInputStream(FileHandle file) throws IOException;
}
