// Stand-in for the drama SDK's draw feed listener. Written in Java so that callers may override its
// methods with any nullability of the map types.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

/** Events of the draw feed; each method does nothing unless overridden. */
public abstract class IDPDrawListener {

    public void onDPRefreshFinish() {
    }

    /** The feed moved to the drama at {@code position}. */
    public void onDPPageChange(int position) {
    }

    /** A drama starts playing; the map holds index, drama_id, title, desc, type, total, cover_image. */
    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }

    public void onDPVideoOver(Map<String, Object> map) {
    }

    public void onDPClose() {
    }

    public void onDPRequestStart(Map<String, Object> map) {
    }

    public void onDPRequestSuccess(List<Map<String, Object>> list) {
    }

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
    }

    public void onDPClickAuthorName(Map<String, Object> map) {
    }

    public void onDPClickAvatar(Map<String, Object> map) {
    }

    public void onDPClickComment(Map<String, Object> map) {
    }

    public void onDPClickLike(boolean isLike, Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPClickShare(Map<String, Object> map) {
    }
}
