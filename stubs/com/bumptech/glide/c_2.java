// Stand-in for profileinstaller's logging diagnostics callback.
package com.bumptech.glide;

import android.util.Log;

public final class c_2 {
    public static final c_2 b = new c_2();

    public void e(int code, Object data) {
        Log.d("ProfileInstaller", "result " + code + (data != null ? ": " + data : ""));
    }
}
