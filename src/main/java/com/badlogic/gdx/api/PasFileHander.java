/*
 * Wraps another FileHandle so that reading its content goes through PasInputStream's decoding,
 * while every other overridden operation forwards unchanged to the wrapped handle. Writes are
 * forwarded raw, so bytes written through this wrapper and read back through it come out
 * transformed rather than as written. Handles returned by child, parent, sibling and list are the
 * wrapped handle's own results and are not wrapped, so reading them skips the decoding.
 */
package com.badlogic.gdx.api;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

public class PasFileHander extends FileHandle {
    /**
     * The handle all calls are delegated to; it is set once in the constructor, and a null here
     * makes every delegated call throw NullPointerException.
     */
    FileHandle handle;
    /**
     * The superclass no-argument constructor runs implicitly, so state inherited from FileHandle
     * comes from there and not from handle; methods not overridden here work on that inherited
     * state.
     */
    public PasFileHander(FileHandle handle){
        this.handle=handle;
    }

    @Override
    public InputStream read() {
        // Each call opens a fresh stream from the wrapped handle and wraps it, so decoding,
        // including the key position, starts again from the first byte of the file.
        return new PasInputStream(handle.read());
    }

    @Override
    public FileHandle child(String name) {
        return handle.child(name);
    }

    @Override
    public void copyTo(FileHandle dest) {
        // Copies the stored bytes as they are, without decoding them.
        handle.copyTo(dest);
    }

    @Override
    public boolean delete() {
        return handle.delete();
    }

    @Override
    public boolean deleteDirectory() {
        return handle.deleteDirectory();
    }

    @Override
    public void emptyDirectory() {
        handle.emptyDirectory();
    }

    @Override
    public void emptyDirectory(boolean preserveTree) {
        handle.emptyDirectory(preserveTree);
    }

    @Override
    public boolean exists() {
        return handle.exists();
    }

    @Override
    public String extension() {
        return handle.extension();
    }

    @Override
    public File file() {
        return handle.file();
    }

    @Override
    public Files.FileType type() {
        return handle.type();
    }

    @Override
    public boolean isDirectory() {
        return handle.isDirectory();
    }

    @Override
    public long lastModified() {
        return handle.lastModified();
    }

    @Override
    public long length() {
        return handle.length();
    }

    @Override
    public FileHandle[] list() {
        return handle.list();
    }

    @Override
    public FileHandle[] list(FileFilter filter) {
        return handle.list(filter);
    }

    @Override
    public FileHandle[] list(FilenameFilter filter) {
        return handle.list(filter);
    }

    @Override
    public FileHandle[] list(String suffix) {
        return handle.list(suffix);
    }

    @Override
    public void mkdirs() {
        handle.mkdirs();
    }

    @Override
    public void moveTo(FileHandle dest) {
        handle.moveTo(dest);
    }

    @Override
    public boolean equals(Object obj) {
        // Unwraps another PasFileHander before comparing, so two wrappers around equal handles are
        // equal, and a wrapper also equals the bare handle it wraps when compared in this
        // direction.
        return handle.equals(obj instanceof PasFileHander ? ((PasFileHander) obj).handle : obj);
    }

    @Override
    public int hashCode() {
        // Uses the wrapped handle's hash to match equals above, so equal wrappers hash alike.
        return handle.hashCode();
    }

    @Override
    public String name() {
        return handle.name();
    }

    @Override
    public String nameWithoutExtension() {
        return handle.nameWithoutExtension();
    }

    @Override
    public FileHandle parent() {
        return handle.parent();
    }

    @Override
    public String path() {
        return handle.path();
    }

    @Override
    public String pathWithoutExtension() {
        return handle.pathWithoutExtension();
    }

    @Override
    public OutputStream write(boolean append) {
        return handle.write(append);
    }

    @Override
    public OutputStream write(boolean append, int bufferSize) {
        return handle.write(append, bufferSize);
    }

    @Override
    public void write(InputStream input, boolean append) {
        handle.write(input, append);
    }

    @Override
    public Writer writer(boolean append) {
        return handle.writer(append);
    }

    @Override
    public Writer writer(boolean append, String charset) {
        return handle.writer(append, charset);
    }

    @Override
    public void writeString(String string, boolean append) {
        handle.writeString(string, append);
    }

    @Override
    public void writeString(String string, boolean append, String charset) {
        handle.writeString(string, append, charset);
    }

    @Override
    public void writeBytes(byte[] bytes, boolean append) {
        handle.writeBytes(bytes, append);
    }

    @Override
    public void writeBytes(byte[] bytes, int offset, int length, boolean append) {
        handle.writeBytes(bytes, offset, length, append);
    }

    @Override
    public FileHandle sibling(String name) {
        return handle.sibling(name);
    }

    @Override
    public String toString() {
        return handle.toString();
    }
}
