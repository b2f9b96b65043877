package com.lanranor.dongkang.ui_new.xiaozu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * Avatar carousel of a strip of at most five avatars (objs, shown by mAdapter in rv): every sendTime
 * the first avatar fades out of the strip on im_touxiang_1 and the next waiting one (objs2 at show)
 * slides in on im_touxiang_2 and joins the end of the strip (XiaozuHeaderAnimatorListener, then
 * XiaozuHeaderNextAnimatorListener). The avatar that left takes the place of the one that came in,
 * so all of them come round in turn.
 */
public class XiaozuHeaderHandler {

    /** Time between two changes, in ms. */
    public static final long sendTime = 3000;

    final RecyclerView rv;
    final XiaozuPalyImgsAdapter mAdapter;
    final ImageView im_touxiang_1;
    final ImageView im_touxiang_2;
    final List<String> objs;
    final List<String> objs2;
    /** Index in objs2 of the avatar that comes in next. */
    int show;
    /** Whether to go on after every waiting avatar came in once. */
    private boolean loop = true;
    private int turns;
    /** The avatar that left the strip last; it goes back to objs2 at the next change. */
    private String left;

    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            next();
        }
    };

    /** Called when an avatar's move ends, with the avatar moved. */
    public interface OnAnimatorListener {
        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animation, String objName);
    }

    public XiaozuHeaderHandler(RecyclerView rv, XiaozuPalyImgsAdapter adapter, ImageView im_touxiang_1,
                               ImageView im_touxiang_2, List<String> objs, List<String> objs2) {
        this.rv = rv;
        this.mAdapter = adapter;
        this.im_touxiang_1 = im_touxiang_1;
        this.im_touxiang_2 = im_touxiang_2;
        this.objs = objs;
        this.objs2 = objs2;
    }

    public void start() {
        start(0, true, 1);
    }

    /** Brings every waiting avatar in once, then stops (for the rows of a list). */
    public void startNO() {
        start(0, false, 1);
    }

    /**
     * Starts with objs2's avatar at first, after delayTurns times sendTime; with loop false it stops
     * once every waiting avatar came in.
     */
    public void start(int first, boolean loop, int delayTurns) {
        this.show = first;
        this.loop = loop;
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, sendTime * Math.max(0, delayTurns));
    }

    public void stop() {
        mHandler.removeMessages(0);
    }

    private void next() {
        if (objs.isEmpty() || objs2.isEmpty() || (!loop && turns >= objs2.size())) {
            return;
        }
        if (left != null) {
            objs2.set(show, left);
            show = (show + 1) % objs2.size();
        }
        if (show >= objs2.size()) {
            show = 0;
        }
        turns++;
        left = objs.get(0);
        ImageUtil.showCircle(im_touxiang_1, left);
        im_touxiang_1.setVisibility(View.VISIBLE);
        mAdapter.removeData(0);
        ObjectAnimator fade = ObjectAnimator.ofFloat(im_touxiang_1, "alpha", 1f, 0f);
        fade.setDuration(500);
        fade.addListener(new XiaozuHeaderAnimatorListener(this, im_touxiang_1));
        fade.start();
    }

    /** Shows obj on view and moves it from from to to (px, along x); tells listener when it ends. */
    void startAnimatorMobile(ImageView view, final String obj, float from, float to, final OnAnimatorListener listener) {
        ImageUtil.showCircle(view, obj);
        view.setAlpha(1f);
        ObjectAnimator move = ObjectAnimator.ofFloat(view, "translationX", from, to);
        move.setDuration(500);
        move.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(animation, obj);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        move.start();
    }
}
