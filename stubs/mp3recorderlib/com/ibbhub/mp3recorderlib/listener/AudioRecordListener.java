// Stand-in for Mp3RecorderLib (com.ibbhub.mp3recorderlib), which Maven Central does not serve:
// told the loudness while recording.
package com.ibbhub.mp3recorderlib.listener;

public interface AudioRecordListener {
    void onGetVolume(int volume);
}
