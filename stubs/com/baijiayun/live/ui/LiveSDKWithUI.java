// Stand-in for the Baijiayun live classroom SDK's LiveSDKWithUI (com.baijiayun.live.ui), which
// is not available here. A live classroom is a host this project does not rebuild: enterRoom
// checks what it is given and then reports through onError that the classroom can't be opened.
package com.baijiayun.live.ui;

import android.content.Context;

public class LiveSDKWithUI {

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }

    public static void enterRoom(Context context, String code, String name, LiveSDKEnterRoomListener listener) {
        if (code == null || code.isEmpty()) {
            listener.onError("参加码为空，无法进入直播间");
        } else if (name == null || name.isEmpty()) {
            listener.onError("昵称为空，无法进入直播间");
        } else {
            listener.onError("本版本无法打开直播教室");
        }
    }
}
