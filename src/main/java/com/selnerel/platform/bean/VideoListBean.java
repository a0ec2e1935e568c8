/*
 * Nests three levels: data holds get_event_list, and each event carries two start-time strings and
 * an int event_type; any level may be null.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;
import java.util.List;

/** A page of cloud-video events. */
public class VideoListBean implements Serializable {
    public ListBean data;

    public static class ListBean implements Serializable {
        public List<VideoEventBean> get_event_list;

        public static class VideoEventBean implements Serializable {
            public String start_time, start_time_ts;
            public int event_type;
        }
    }
}
