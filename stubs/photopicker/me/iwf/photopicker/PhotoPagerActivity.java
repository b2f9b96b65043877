// Stand-in for PhotoPicker (me.iwf.photopicker), which Maven Central does not serve: pages through
// the photos given to PhotoPreview, with "n/total" in the top bar, each photo's caption and time
// (or one caption for all) below, an optional delete button, and a toolbar button that calls the
// listener set with setOnToolbarImgClickListener. Where deleting is allowed, the photos left are
// returned under PhotoPicker.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoPagerActivity extends Activity {

    /** Called when the toolbar button of the pager is tapped. */
    public interface OnToolbarImgClickListener {
        void OnTClickLis(View view, int itemp, Activity activity);
    }

    private static OnToolbarImgClickListener onToolbarImgClickListener;

    public static void setOnToolbarImgClickListener(OnToolbarImgClickListener listener) {
        onToolbarImgClickListener = listener;
    }

    private ArrayList<String> photos;
    private ArrayList<String> coms;
    private ArrayList<String> times;
    private String com;
    private boolean showDelete;
    private int itemP;
    private ViewPager pager;
    private TextView titleView;
    private TextView captionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        photos = intent.getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        coms = intent.getStringArrayListExtra(PhotoPreview.EXTRA_COMS);
        times = intent.getStringArrayListExtra(PhotoPreview.EXTRA_TIMES);
        com = intent.getStringExtra(PhotoPreview.EXTRA_COM);
        showDelete = intent.getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true);
        int oType = intent.getIntExtra(PhotoPreview.EXTRA_O_TYPE, 0);
        itemP = intent.getIntExtra(PhotoPreview.EXTRA_ITEM_P, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setAdapter(new PhotoAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x88000000);
        int pad = dp(12);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(back);
        titleView = barText("");
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (showDelete) {
            TextView delete = barText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            bar.addView(delete);
        }
        if (onToolbarImgClickListener != null && oType == 2) { // meal records (oType 2) act from here; others from their row
            final TextView more = barText("···");
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onToolbarImgClickListener != null) {
                        onToolbarImgClickListener.OnTClickLis(more, itemP, PhotoPagerActivity.this);
                    }
                }
            });
            bar.addView(more);
        }
        root.addView(bar, new FrameLayout.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        captionView = barText("");
        captionView.setBackgroundColor(0x88000000);
        captionView.setPadding(pad, pad, pad, pad);
        root.addView(captionView, new FrameLayout.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        int current = intent.getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        if (current >= 0 && current < photos.size()) {
            pager.setCurrentItem(current, false);
        }
        showPage(pager.getCurrentItem());
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        return tv;
    }

    private static String at(ArrayList<String> list, int position) {
        return list != null && position < list.size() ? list.get(position) : null;
    }

    private void showPage(int position) {
        titleView.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
        String caption = at(coms, position);
        if (caption == null) {
            caption = com;
        }
        String time = at(times, position);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(caption)) {
            text.append(caption);
        }
        if (!TextUtils.isEmpty(time)) {
            text.append(text.length() > 0 ? "\n" : "").append(time);
        }
        captionView.setText(text);
        captionView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes the photo at once, with no confirmation and no undo, unlike PhotoPicker's pager,
     * which as far as is known confirms before removing the last photo and offers an undo after
     * removing any other.
     */
    private void deleteCurrent() {
        int position = pager.getCurrentItem();
        if (position >= photos.size()) {
            return;
        }
        photos.remove(position);
        if (coms != null && position < coms.size()) {
            coms.remove(position);
        }
        if (times != null && position < times.size()) {
            times.remove(position);
        }
        if (photos.isEmpty()) {
            onBackPressed();
            return;
        }
        pager.setAdapter(new PhotoAdapter());
        int next = Math.min(position, photos.size() - 1);
        pager.setCurrentItem(next, false);
        showPage(next);
    }

    @Override
    public void onBackPressed() {
        if (showDelete) {
            Intent data = new Intent();
            data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(PhotoPagerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PhotoPagerActivity.this).load(photos.get(position)).into(image);
            container.addView(image, new ViewGroup.LayoutParams(-1, -1));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
