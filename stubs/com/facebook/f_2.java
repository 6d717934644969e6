// Stand-in for the Facebook SDK (its shrunk names): sign-in, sharing and app events are not rebuilt here.
// The authorization error of sign-in.
package com.facebook;

public class f_2 extends j {
    public f_2(String message) {
        super(message);
    }
}
