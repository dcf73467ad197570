package com.dalvavio.hindikeyboard.videodownloader;

import android.net.Uri;

/**
 * One saved file of the gallery: its title, file name, uri and path.
 */
public class VideoItem {
    String title;
    String fileName;
    Uri uri;
    String path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
