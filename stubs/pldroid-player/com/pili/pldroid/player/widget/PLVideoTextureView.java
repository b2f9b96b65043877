// Stand-in for the PLDroidPlayer SDK (com.pili.pldroid.player), which Maven Central does not serve:
// a video view that plays through Android's own VideoView (MediaPlayer), fitted to the chosen
// aspect ratio and turned by the display orientation, and reports to the player's listeners.
// Android's error codes are reported as the player's: I/O as ERROR_CODE_IO_ERROR, timed out as
// ERROR_CODE_CONNECTION_TIMEOUT, anything else as -1.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout {

    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private final VideoView videoView;
    private final PLMediaPlayer player = new PLMediaPlayer();
    private AVOptions options = new AVOptions();
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;
    private PLMediaPlayer.OnPreparedListener onPreparedListener;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private PLMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private PLMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        if (onVideoSizeChangedListener != null) {
                            // The sample aspect ratio is always reported as 1/1 here, whereas the
                            // SDK passes the stream's own values.
                            onVideoSizeChangedListener.onVideoSizeChanged(player, width, height, 1, 1);
                        }
                    }
                });
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (onBufferingUpdateListener != null) {
                            onBufferingUpdateListener.onBufferingUpdate(player, percent);
                        }
                    }
                });
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (onSeekCompleteListener != null) {
                            onSeekCompleteListener.onSeekComplete(player);
                        }
                    }
                });
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
                if (options.getInteger(AVOptions.KEY_START_ON_PREPARED, 1) != 0) {
                    videoView.start();
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(player, what, extra);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                int code = extra == MediaPlayer.MEDIA_ERROR_IO ? PLMediaPlayer.ERROR_CODE_IO_ERROR
                        : extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT
                        : PLMediaPlayer.ERROR_CODE_UNKNOWN;
                if (onErrorListener != null) {
                    onErrorListener.onError(player, code);
                }
                // handled: the player shows no error dialog of its own
                return true;
            }
        });
    }

    /**
     * Of these options only KEY_START_ON_PREPARED is ever read here (default 1, so playback starts
     * once prepared). The timeout, live-streaming, delay-optimization and mediacodec keys have no
     * effect, unlike the SDK, which applies them to its player.
     */
    public void setAVOptions(AVOptions options) {
        this.options = options == null ? new AVOptions() : options;
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    public void seekTo(long msec) {
        videoView.seekTo((int) msec);
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    /** Lets the surface go; stopPlayback has already released the player. */
    public void releaseSurfactexture() {
        videoView.stopPlayback();
    }

    public void setDisplayOrientation(int degree) {
        videoView.setRotation(degree);
        requestLayout();
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        LayoutParams lp = (LayoutParams) videoView.getLayoutParams();
        int w = LayoutParams.MATCH_PARENT;
        int h = LayoutParams.MATCH_PARENT;
        // Only the 16:9 and 4:3 modes change the size here. ASPECT_RATIO_ORIGIN and
        // ASPECT_RATIO_PAVED_PARENT fall through to the full frame, as FIT_PARENT does, unlike the
        // SDK, where origin keeps the video's own size and paved fills the view by cropping.
        if ((aspectRatio == ASPECT_RATIO_16_9 || aspectRatio == ASPECT_RATIO_4_3) && width > 0 && height > 0) {
            float ratio = aspectRatio == ASPECT_RATIO_16_9 ? 16f / 9 : 4f / 3;
            w = width;
            h = Math.round(width / ratio);
            if (h > height) {
                h = height;
                w = Math.round(height * ratio);
            }
        }
        if (lp.width != w || lp.height != h) {
            lp.width = w;
            lp.height = h;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }
}
