// Stand-in for the Facebook SDK (its shrunk names): sign-in, sharing and app events are not rebuilt here.
// A callback: a(result) success, a() cancel, a(j) error.
package com.facebook;

public interface g_2<T> {
    void a(T result);

    void a();

    void a(j error);
}
