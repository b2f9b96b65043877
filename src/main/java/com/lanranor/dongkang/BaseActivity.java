package com.lanranor.dongkang;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.PrefUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base of the app's screens. Subclasses may set isSplash and isSetStatusBar before
 * super.onCreate; both are read there.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();

    /** The signed-in user, 0 when nobody is signed in. */
    protected long uid;

    protected LoadingDialog loadingDialog;

    /** The start screen: shown full screen. */
    protected boolean isSplash;

    /** Whether the status bar gets the app's light colour. */
    protected boolean isSetStatusBar = true;

    /** Whether the content starts at the top of the screen, under a transparent status bar (setTop). */
    protected boolean isTop;

    public boolean isFullScreen;

    /** Whether the device's posture may turn the screen (setIsOpenPhysicalLandscape); cleared while a turn is forced. */
    public boolean canChanged = true;

    private OrientationEventListener orientationListener;

    /** True until the first page of a list has loaded. */
    protected boolean isFirstLoad = true;

    /** The screen that opened this one, as its "from" extra names it. */
    protected String from;

    protected String title;

    /** A list's footer (home2_list_footer): its loading image and its end mark. */
    protected View mListFooter;
    protected ImageView mLoadingMoreImage;
    protected ImageView mEndText;
    protected TextView id_tv_more;

    /** The photos picked for this screen's upload. */
    protected ArrayList<String> selectedPhotos = new ArrayList<>();

    /** Whether a touch outside the focused field closes the soft keyboard. */
    private boolean touchHidesSoftInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTop) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (isSplash) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (isSetStatusBar) {
            setStatusBar(true);
        }
        uid = PrefUtil.getLong("uid", 0, this);
        title = getIntent().getStringExtra("title");
        loadingDialog = LoadingDialog.getLoading(this);
    }

    public LoadingDialog getLoading() {
        return loadingDialog;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    public <T extends View> T findView(View view, int id) {
        return $(view, id);
    }

    /** Dims the screen behind a pop-up window: 1 is clear, less is darker. */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /** Turns the screen with the device (portrait or landscape), until a forced turn is matched by the posture. */
    public void setIsOpenPhysicalLandscape(boolean open) {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    boolean landscape = (orientation > 80 && orientation < 100) || (orientation > 260 && orientation < 280);
                    boolean portrait = orientation < 10 || orientation > 350;
                    if (!landscape && !portrait) {
                        return;
                    }
                    if (canChanged) {
                        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    } else if (landscape == isFullScreen) {
                        canChanged = true;
                    }
                }
            };
        }
        if (open) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    public void closeLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Adds the list footer (home2_list_footer) to the list, hidden until more is loading. */
    public void addFootView(ListView listView) {
        mListFooter = LayoutInflater.from(this).inflate(R.layout.home2_list_footer, listView, false);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        id_tv_more = (TextView) mListFooter.findViewById(R.id.id_tv_more);
        mListFooter.setVisibility(View.GONE);
        listView.addFooterView(mListFooter);
    }

    public void isTouchhideSoftInput(boolean hide) {
        touchHidesSoftInput = hide;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchHidesSoftInput && ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() instanceof EditText) {
            int[] at = new int[2];
            View focus = getCurrentFocus();
            focus.getLocationOnScreen(at);
            if (ev.getRawX() < at[0] || ev.getRawX() > at[0] + focus.getWidth()
                    || ev.getRawY() < at[1] || ev.getRawY() > at[1] + focus.getHeight()) {
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Lays the content out under a transparent status bar. */
    public void setLayoutStatusTranslucent() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Lays the content out under transparent status and navigation bars. */
    public void setLayoutStatusTranslucentNavigatton() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public void translucentStatusBar() {
        setLayoutStatusTranslucent();
    }

    public void finishActivity() {
        finish();
    }

    public void setStatusBar() {
        setStatusBar(true);
    }

    /** Gives the status bar the app's light colour with dark icons, or the system's own. */
    public void setStatusBar(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(light ? Color.WHITE : Color.BLACK);
            getWindow().getDecorView().setSystemUiVisibility(light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }

    public <T extends View> T findView(int id) {
        return $(id);
    }

    /** Call before super.onCreate: whether the content starts at the top of the screen. */
    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isTransparentStatusBar() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /** Shows the window full screen, or back to its normal layout. */
    protected void fullscreen(boolean enable) {
        if (enable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /** Hides the navigation bar (until a swipe brings it back), or shows it again. */
    protected void hideBottomUIMenu(boolean hide) {
        getWindow().getDecorView().setSystemUiVisibility(hide
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Focuses the field and opens the soft keyboard on it. */
    public void openKey(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Closes the soft keyboard. */
    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void toActivity(Class<?> clazz, Object... keysAndValues) {
        startActivity(clazz, keysAndValues);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Starts clazz with extras given as key, value pairs; a value is a Parcelable or a Serializable
     * (a String, a boolean, a number ...).
     */
    public void startActivity(Class<?> clazz, Object... keysAndValues) {
        startActivity(intentOf(clazz, keysAndValues));
    }

    public void startActivityForResult(Class<?> clazz, int requestCode, Object... keysAndValues) {
        startActivityForResult(intentOf(clazz, keysAndValues), requestCode);
    }

    public void toActivityForResult(Class<?> clazz, int requestCode, Object... keysAndValues) {
        startActivityForResult(clazz, requestCode, keysAndValues);
    }

    private Intent intentOf(Class<?> clazz, Object[] keysAndValues) {
        Intent intent = new Intent(this, clazz);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Parcelable) {
                intent.putExtra((String) keysAndValues[i], (Parcelable) value);
            } else {
                intent.putExtra((String) keysAndValues[i], (Serializable) value);
            }
        }
        return intent;
    }
}
