// Stand-in for the app's own HTTP backend: video messages. The backend holds an UpYun operator of its bucket and hands
// a user the form-upload parameters of one video and its cover; the video and cover URLs are the bucket's file host's
// (upyun.host, the UpYun stand-in's); a sent video is counted.
package com.pritelor.hexun.backend;

import com.upyun.service.UpYunServer;

import java.util.ArrayList;
import java.util.List;

import static com.pritelor.hexun.backend.Backend.map;
import static com.pritelor.hexun.backend.Backend.ok;
import static com.pritelor.hexun.backend.Backend.res;

final class VideoApi {

    private VideoApi() {
    }

    static void register(Backend b) {
        String bucket = "hexun-video", operator = "hexun", password = Store.hex(16);
        UpYunServer.serviceAddOperator(bucket, operator, password);
        List<Object> sent = new ArrayList<>();
        b.route("v1/video/getUpyVideoUploadKeys", r -> {
            String key = "/video/" + r.me().id + "/" + Store.hex(8);
            String host = System.getProperty(UpYunServer.HOST_PROPERTY, "https://v0.api.upyun.com") + "/" + bucket;
            return ok("data", map("bucketName", bucket, "objectName", key + ".mp4", "picObjectName", key + ".jpg",
                    "operator", operator, "password", password, "videoUrl", host + key + ".mp4", "picUrl", host + key + ".jpg"));
        });
        b.route("v1/video/sendCount", r -> {
            if (r.str("targetId").isEmpty() || r.str("videoUrl").isEmpty()) return res(4000, "参数错误");
            sent.add(map("userId", r.me().id, "targetId", r.str("targetId"), "videoUrl", r.str("videoUrl"),
                    "picUrl", r.str("picUrl"), "duration", r.num("duration", 0), "createdAt", Store.now()));
            return ok();
        });
    }
}
