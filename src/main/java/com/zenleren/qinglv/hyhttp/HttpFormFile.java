package com.zenleren.qinglv.hyhttp;

import java.io.File;

/** A file value in a form post's parameter map: HYHttpUtil sends it as a file part under its key. */
public class HttpFormFile {
    /**
     * The wrapper type marks the value as a file part rather than a text field.
     */
    private final File file;

    public HttpFormFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
