package com.baijiayun.livecore.wrapper.a;

import android.text.TextUtils;

/**
 * 推流与拉流的URL、流ID的拼接与解析。
 */
public class a {
    /**
     * Every RTMP URL built below uses this port and this path segment. Changing either changes the
     * URLs from both getRtmpUrl and c.
     */
    public static final int RTMP_PORT = 1935;
    public static final String RTMP_APP = "mgclient";

    /**
     * 生成流的id，格式为：前缀-用户id + 三位类型 + 1。
     */
    public static String createStreamId(String providerId, String userId, int type) {
        // The type is zero-padded to three digits and a fixed 1 is appended. For example, ("p",
        // "42", 7) gives "p-420071".
        String streamId = String.format("%s-%s%03d%d", providerId, userId, type, 1L);
        return streamId;
    }

    /**
     * 生成RTMP的URL，格式为：rtmp://地址:1935/mgclient/key。
     *
     * @param streamUrl 服务器地址
     * @param pushKey   推流的key
     */
    public static String getRtmpUrl(String streamUrl, String pushKey) {
        return String.format("rtmp://%s:%d/%s/%s", streamUrl, RTMP_PORT, RTMP_APP, pushKey);
    }

    /**
     * Builds exactly the same string as getRtmpUrl for the same arguments.
     */
    public static String c(String streamUrl, String pushKey) {
        return String.format("rtmp://%s:%d/%s/%s", streamUrl, RTMP_PORT, RTMP_APP, pushKey);
    }

    /**
     * RTP的URL。
     */
    public static String getRtpUrl(String streamUrl, int port) {
        return String.format("rtp://%s:%d", streamUrl, port);
    }

    /**
     * 获取指定URL中"pull"或"push"之后、"-"之前的部分。
     */
    public static String getStreamPart(String url){
        if (TextUtils.isEmpty(url)){
            return "";
        }
        try {
            // If neither "pull" nor "push" occurs, start stays 0 and becomes 4. If both occur, the
            // "push" position wins because it is checked last.
            int start=0;
            if (url.contains("pull")){
                start = url.indexOf("pull");
            }
            if (url.contains("push")){
                start = url.indexOf("push");
            }
            start+=4;
            // The first "-" after start ends the part; if there is none, substring throws and the
            // catch returns "".
            int end = url.indexOf("-", start);
            return url.substring(start,end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
