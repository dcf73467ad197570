/*
 * Holds a media URI and a title in package-visible fields, each with a public setter.
 */
package app.statussaver;

import android.net.Uri;

public class MediaInfo {

    Uri uri;
    String title;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
