/*
 * Places one clickable drop view per energy item at a slot taken from fraction lists that the
 * caller sets before setWaters. Layout must have run first: setWaters reposts itself until the
 * view has a size, then turns each slot's fractions into pixel margins. A tap disables the drop
 * and posts a collect request. Success starts the fly-away animation and posts an EventTree on the
 * EventBus; failure re-enables the tap. Each drop's floating animator is stored in the drop's tag,
 * so setWaters, flyAway and detach can find it and cancel it.
 */
package com.lanranor.dongkang.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.info.CollectInfo;
import com.lanranor.dongkang.info.EventTree;
import com.lanranor.dongkang.info_new.HostedTreeBean;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import de.greenrobot.event.EventBus;

/**
 * The energy drops over the energy tree. Each drop of setWaters stands at a slot given as
 * fractions of this view's width and height: with up to five drops the i-th drop takes the i-th
 * x and y slot; with more, the first five take X_MORE_5_DING and the five rows of
 * set_Y_MORE_5_DING, the others free places of the x / y grid. With the animation open the drops
 * float up and down. Tapping a drop collects its energy from the server, flies it away and
 * posts an EventTree with the user's new energy, so the tree screens refresh.
 */
public class WaterView extends FrameLayout {

    /** x slots of five drops. */
    public static final List<Float> X_MORE_5_DING = Arrays.asList(0.06f, 0.24f, 0.42f, 0.60f, 0.78f);

    private static final String COLLECT_URL = "https://api.energytree.example/json/collectEnergy.htm";

    /** Set once the view goes away: flying drops then stop moving. */
    boolean isCancelAnimtion;
    /** The y a collected drop flies to. */
    float maxY;
    /**
     * The three slot lists hold fractions (0..1) of width or height; the setters store the list
     * object the caller passes, or an empty list for null, so slotOf never sees null.
     */
    private List<Float> xChoices = new ArrayList<>();
    private List<Float> yChoices = new ArrayList<>();
    private List<Float> yMore5 = new ArrayList<>();
    private boolean openAnimtion;
    private final Random random = new Random();
    private final float density;

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setX_MAX_CHOSE_RANDOMS_DING(List<Float> xs) {
        xChoices = xs == null ? new ArrayList<Float>() : xs;
    }

    public void setY_MAX_CHOSE_RANDOMS_DING(List<Float> ys) {
        yChoices = ys == null ? new ArrayList<Float>() : ys;
    }

    public void set_Y_MORE_5_DING(List<Float> ys) {
        yMore5 = ys == null ? new ArrayList<Float>() : ys;
    }

    public void setOpenAnimtion(boolean openAnimtion) {
        this.openAnimtion = openAnimtion;
    }

    /**
     * Drops are rebuilt from scratch, and their repeating float animators are cancelled first so
     * they do not keep running on removed views.
     */
    public void setWaters(final List<HostedTreeBean.Energy0Bean> waters) {
        for (int i = 0; i < getChildCount(); i++) {
            Object floating = getChildAt(i).getTag();
            if (floating instanceof ValueAnimator) {
                ((ValueAnimator) floating).cancel();
            }
        }
        removeAllViews();
        if (waters == null || waters.isEmpty()) {
            return;
        }
        // Before layout, a size of 0 would put every drop at 0,0, so the list is copied and the
        // call is retried after layout; if the view still has no size then, nothing is shown.
        if (getWidth() == 0 || getHeight() == 0) {
            final List<HostedTreeBean.Energy0Bean> copy = new ArrayList<>(waters);
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0 && getHeight() > 0) {
                        setWaters(copy);
                    }
                }
            });
            return;
        }
        isCancelAnimtion = false;
        // maxY is set from the height at placement time.
        maxY = getHeight();
        List<float[]> taken = new ArrayList<>();
        // Placement stops at the first drop that gets no slot, so every later drop is left out.
        for (int i = 0; i < waters.size(); i++) {
            float[] slot = slotOf(i, waters.size(), taken);
            if (slot == null) {
                break;
            }
            taken.add(slot);
            addWater(waters.get(i), slot[0] * getWidth(), slot[1] * getHeight());
        }
    }

    /**
     * Returns the slot fractions for drop i of count, or null when none is left. With 5 or fewer
     * drops, drop i needs index i in both x and y lists. With more, drops 0–4 use X_MORE_5_DING
     * and yMore5, if yMore5 is long enough, and the rest pick random grid points.
     */
    private float[] slotOf(int i, int count, List<float[]> taken) {
        if (count <= 5) {
            if (i < xChoices.size() && i < yChoices.size()) {
                return new float[]{xChoices.get(i), yChoices.get(i)};
            }
            return null;
        }
        if (i < 5 && i < yMore5.size()) {
            return new float[]{X_MORE_5_DING.get(i), yMore5.get(i)};
        }
        if (xChoices.isEmpty() || yChoices.isEmpty()) {
            return null;
        }
        // Random picks are retried up to 50 times; if every pick overlaps a taken slot, null ends
        // placement.
        for (int tries = 0; tries < 50; tries++) {
            float[] slot = {xChoices.get(random.nextInt(xChoices.size())), yChoices.get(random.nextInt(yChoices.size()))};
            if (isFree(slot, taken)) {
                return slot;
            }
        }
        return null;
    }

    private boolean isFree(float[] slot, List<float[]> taken) {
        // 50 dp is turned into a fraction of the view size, for example 100 px / 400 px = 0.25 at
        // density 2. A slot is refused only when both its x and its y are that close to a taken
        // one.
        float w = 50 * density / getWidth();
        float h = 50 * density / getHeight();
        for (float[] t : taken) {
            if (Math.abs(t[0] - slot[0]) < w && Math.abs(t[1] - slot[1]) < h) {
                return false;
            }
        }
        return true;
    }

    private void addWater(final HostedTreeBean.Energy0Bean water, float x, float y) {
        final LinearLayout drop = new LinearLayout(getContext());
        drop.setOrientation(LinearLayout.VERTICAL);
        drop.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView ball = new TextView(getContext());
        // The drop is a 40 dp green circle showing the energy value, with the message text below
        // it.
        int size = (int) (40 * density);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xCC2FC27D);
        ball.setBackgroundDrawable(circle);
        ball.setGravity(Gravity.CENTER);
        ball.setTextColor(0xFFFFFFFF);
        ball.setTextSize(12);
        ball.setText(String.valueOf(water.energy));
        drop.addView(ball, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(getContext());
        name.setTextSize(10);
        name.setTextColor(0xFFFFFFFF);
        name.setText(water.msg);
        drop.addView(name);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margins place the drop's top-left corner, not its centre, at the slot.
        lp.leftMargin = (int) x;
        lp.topMargin = (int) y;
        addView(drop, lp);
        if (openAnimtion) {
            ObjectAnimator floating = ObjectAnimator.ofFloat(drop, "translationY", 0, -6 * density);
            // A random period of 1200–1799 ms keeps the drops from bobbing in step.
            floating.setDuration(1200 + random.nextInt(600));
            floating.setRepeatCount(ValueAnimator.INFINITE);
            floating.setRepeatMode(ValueAnimator.REVERSE);
            floating.start();
            // The float animator is kept in the tag so setWaters, flyAway and onDetachedFromWindow
            // can cancel it.
            drop.setTag(floating);
        }
        bindCollect(water, drop);
    }

    private void bindCollect(final HostedTreeBean.Energy0Bean water, final View drop) {
        drop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap listener is removed at once, so a second tap cannot send a second
                // request while one is in progress; collect puts it back on failure.
                drop.setOnClickListener(null);
                collect(water, drop);
            }
        });
    }

    private void collect(final HostedTreeBean.Energy0Bean water, final View drop) {
        Map<String, Object> params = new HashMap<>();
        // The request sends the stored uid (0 if none is stored) and the drop's elid.
        params.put("uid", PrefUtil.getLong("uid", 0, getContext()));
        params.put("elid", water.elid);
        HttpUtil.post(getContext(), COLLECT_URL, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CollectInfo info = JsonUtil.parseJsonToBean(result, CollectInfo.class);
                // Only status "1" with a non-empty body counts as collected; the new total comes
                // from the first body entry.
                if (info != null && "1".equals(info.status) && info.body != null && !info.body.isEmpty()) {
                    flyAway(drop);
                    EventBus.getDefault().post(new EventTree("", info.body.get(0).currentEnergy));
                } else {
                    // A reply that does not parse shows no toast, but in every failure case the
                    // drop becomes tappable again.
                    if (info != null) {
                        ToastUtil.show(getContext(), info.msg);
                    }
                    bindCollect(water, drop);
                }
            }

            @Override
            public void onError(Exception ex, String message) {
                bindCollect(water, drop);
            }
        });
    }

    private void flyAway(View drop) {
        Object floating = drop.getTag();
        if (floating instanceof ValueAnimator) {
            ((ValueAnimator) floating).cancel();
        }
        // Float offsets are cleared so the flight starts from the drop's laid-out position.
        drop.setTranslationY(0);
        // The animated value runs from the drop's x (at least 1) down to 0 over 800 ms. The start
        // x and y, this view and the drop go to the update listener, and the drop goes to the end
        // listener.
        float x = Math.max(1, drop.getX());
        ValueAnimator animator = ValueAnimator.ofFloat(x, 0);
        animator.setDuration(800);
        animator.addUpdateListener(new WaterViewAnimatorUpdateListener(this, x, drop.getY(), drop));
        animator.addListener(new WaterViewRemoveViewListener(this, drop));
        animator.start();
    }

    /**
     * Sets a drop's alpha and absolute y and x in one call.
     */
    void setViewProperty(View view, float alpha, float y, float x) {
        view.setAlpha(alpha);
        view.setY(y);
        view.setX(x);
    }

    /**
     * The cancel flag is set first; then the repeating float animators of the remaining drops are
     * stopped so they end with the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        isCancelAnimtion = true;
        for (int i = 0; i < getChildCount(); i++) {
            Object floating = getChildAt(i).getTag();
            if (floating instanceof ValueAnimator) {
                ((ValueAnimator) floating).cancel();
            }
        }
        super.onDetachedFromWindow();
    }
}
