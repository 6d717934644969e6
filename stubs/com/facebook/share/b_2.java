// Stand-in for the Facebook SDK (its shrunk names): sign-in, sharing and app events are not rebuilt here.
// Sharing: a_2 is a share's result.
package com.facebook.share;

public class b_2 {
    /**
     * Empty here; the SDK's result carries a post id.
     */
    public static class a_2 {
    }
}
