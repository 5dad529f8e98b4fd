// Stand-in for the Xiaomi game-center SDK's listener of the same name (see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
