// Stand-in for the ByteRTC SDK: how to join a room.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.type.ChannelProfile;

/**
 * RTCRoom.joinRoom here fails without reading these options.
 */
public class RTCRoomConfig {
    public final ChannelProfile profile;
    public final boolean autoPublish, autoSubscribeAudio, autoSubscribeVideo;

    public RTCRoomConfig(ChannelProfile profile, boolean autoPublish, boolean autoSubscribeAudio, boolean autoSubscribeVideo) {
        this.profile = profile; this.autoPublish = autoPublish;
        this.autoSubscribeAudio = autoSubscribeAudio; this.autoSubscribeVideo = autoSubscribeVideo;
    }
}
