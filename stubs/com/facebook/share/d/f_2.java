// Stand-in for the Facebook SDK (its shrunk names): sign-in, sharing and app events are not rebuilt here.
// Link content, built with f_2.b_2.
package com.facebook.share.d;

import android.net.Uri;

public class f_2 {
    private final Uri contentUrl;

    private f_2(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class b_2 {
        private Uri contentUrl;

        public b_2 a(Uri url) {
            contentUrl = url;
            return this;
        }

        public f_2 a() {
            return new f_2(contentUrl);
        }
    }
}
