// Stand-in for the Baijiayun live classroom SDK's LiveSDKWithUI (com.baijiayun.live.ui), which
// is not available here. A live classroom is a host this project does not rebuild: enterRoom
// reports through onError that the classroom can't be opened.
package com.baijiayun.live.ui;

import android.content.Context;

public class LiveSDKWithUI {

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }

    public static void enterRoom(Context context, String code, String name, LiveSDKEnterRoomListener listener) {
        listener.onError("本版本无法打开直播教室");
    }
}
