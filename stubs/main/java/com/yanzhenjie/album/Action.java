// Stand-in for the Album library (its served build needs the pre-AndroidX support library): the
// callback a pick reports to.
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(T result);
}
