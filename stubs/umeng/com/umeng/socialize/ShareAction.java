// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve:
// one share: what (a page, picture, mini program page or text) to which platform. share() hands it
// to the platform's app with a send intent (SMS through the messaging app, MORE through the chooser)
// and reports the result; a platform whose app is not installed reports an error. Without a
// platform, or through open(), the share board lets the user pick.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoard;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects one share through chained setters and sends it with an Android send intent or through
 * the share board; unlike the Umeng SDK, which shares through each platform's own SDK, nothing
 * here ever calls onCancel.
 */
public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private BaseMediaObject mMedia;
    private String mText;
    private UMShareListener mListener;
    private ShareBoardlistener mBoardListener;
    private List<SHARE_MEDIA> mDisplayList = new ArrayList<>();
    private final List<SnsPlatform> mButtons = new ArrayList<>();
    private ShareBoard mShareBoard;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        mMedia = min;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = new ArrayList<>(Arrays.asList(list));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    /** A button of the board's own, handed to the board listener with no platform. */
    public ShareAction addButton(String showword, String keyword, String icon, String grayicon) {
        mButtons.add(new SnsPlatform(showword, keyword, icon, grayicon, null));
        return this;
    }

    public void open() {
        open(null);
    }

    public void open(ShareBoardConfig config) {
        List<SnsPlatform> platforms = new ArrayList<>();
        for (SHARE_MEDIA platform : mDisplayList) {
            platforms.add(new SnsPlatform(platform.getShowWord(), platform.name(), null, null, platform));
        }
        platforms.addAll(mButtons);
        mShareBoard = new ShareBoard(mActivity, platforms, config, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (mBoardListener != null) {
                    mBoardListener.onclick(snsPlatform, share_media);
                } else if (share_media != null) {
                    mPlatform = share_media;
                    share();
                }
            }
        });
        mShareBoard.show();
    }

    public void share() {
        if (mPlatform == null) {
            open();
            return;
        }
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        if (!UMShareAPI.installed(mActivity, mPlatform)) {
            if (mListener != null) {
                mListener.onError(mPlatform, new Throwable(mPlatform.getShowWord() + " is not installed"));
            }
            return;
        }
        String text = mText != null ? mText : mMedia != null ? mMedia.toText() : "";
        Intent intent;
        if (mPlatform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            // Only a picture with a file Uri goes as an image; web pages, mini program pages and
            // URL pictures all go as plain text, where the Umeng SDK sends them as cards or
            // images.
            Uri picture = mMedia instanceof UMImage ? ((UMImage) mMedia).asUri() : null;
            if (picture != null && "file".equals(picture.getScheme())) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, picture);
            } else {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            if (mPlatform == SHARE_MEDIA.MORE) {
                intent = Intent.createChooser(intent, null);
            } else {
                intent.setPackage(mPlatform.getPackageName());
            }
        }
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        // This is reported as soon as the intent starts, before the user has sent anything,
        // whereas the Umeng SDK waits for the platform's answer.
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
