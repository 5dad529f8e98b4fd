// Stand-in for the Xiaomi game-center SDK's listener of the same name (see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> arg0, int code);

    void onMiSplashEnd();
}
