/*
 * Static helpers used across screens. Resource lookups go through the application context from
 * App, so they work without an Activity. Text helpers build spans over a given string, and
 * keyboard helpers drive InputMethodManager. The dialog helpers chain: getAddressDialog reads the
 * region list from the assets and walks province, city and district through three showAlert
 * sheets, each opened from a tap on the one before. Screen and bar sizes are forwarded to
 * ScreenUtil and StatusBarUtils.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.icu.text.Transliterator;
import android.media.ExifInterface;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.info_new.MyAddressBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPreview;

/**
 * Helpers the screens share: resources, text styling, the keyboard, screen sizes, photos, the
 * action sheet and the region picker.
 */
public class OtherUtils {

    /** Special characters kept out of names and search fields. */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    /** A tapped item of the action sheet: its text and position. */
    public interface AlertItemClick {
        /**
         * showAlert passes the tapped entry of its items array, so casting item to String is valid
         * for calls made through it.
         */
        void onItemClick(Object item, int position);
    }

    /** The picked district: province, city and district names joined, its postcode and the three region ids. */
    public interface OnAddressSelect {
        /**
         * getAddressDialog joins the three names with no separator: a province, city and district
         * named A, B and C give "ABC".
         */
        void onSelect(String address, String postcode, long provinceId, long cityId, long districtId);
    }

    /**
     * Resolved against the application context from App rather than an Activity, so it can be
     * called from code with no screen at hand.
     */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(App.getContext(), colorRes);
    }

    public static String getString(int stringRes) {
        return App.getContext().getString(stringRes);
    }

    /** The texts joined, nulls left out. */
    public static String addString(String... texts) {
        StringBuilder sb = new StringBuilder();
        for (String text : texts) {
            if (text != null) {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    /** Two digits: 3 gives "03". */
    public static String formatInt2(int value) {
        // Wider values are not cut: 123 gives "123", and -3 gives "-3".
        return String.format(Locale.getDefault(), "%02d", value);
    }

    /** Two decimals: 5 gives "5.00". */
    public static String formatPrice(double price) {
        // DecimalFormat uses the default locale's decimal separator, so some locales give "5,00".
        return new DecimalFormat("0.00").format(price);
    }

    public static SpannableStringBuilder getHighlight(String text, String key, int color) {
        return getHighlight(text, key, color, false);
    }

    /** text with the first key in color (and bold); null when text doesn't hold key. */
    public static SpannableStringBuilder getHighlight(String text, String key, int color, boolean bold) {
        // An empty key would match at index 0 with nothing to color, so empty text or an empty key
        // returns null, the same as a miss.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return null;
        }
        // Only the first occurrence is colored: for text "abab" and key "b", only index 1 gets the
        // span.
        int start = text.indexOf(key);
        if (start < 0) {
            return null;
        }
        int end = start + key.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span out of the color.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** Sets text with its last character smaller (the unit, as in "12人"). */
    public static void setTextViewSpann(TextView textView, String text) {
        setTextViewSpann(textView, text, 1);
    }

    /** Sets text with its last smallCount characters smaller (the cents of "12.50"). */
    public static void setTextViewSpann(TextView textView, String text, int smallCount) {
        if (text == null) {
            textView.setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // max(0, …) keeps the start valid when the text is shorter than smallCount: "5" with 3
        // shrinks the whole string, and "12.50" with 3 shrinks ".50".
        int start = Math.max(0, text.length() - smallCount);
        // 0.7f draws those characters at 70% of the view's text size.
        spannable.setSpan(new RelativeSizeSpan(0.7f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    public static void setTextBold(Context context, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void setTextMedium(Context context, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }

    /** Keeps spaces and special characters out of editText. */
    public static void setEditTextInhibitInputSpaChat(EditText editText) {
        setEditTextInhibitInputSpaChat(editText, true);
    }

    /** Keeps special characters out of editText, and spaces too when inhibitSpace. */
    public static void setEditTextInhibitInputSpaChat(EditText editText, final boolean inhibitSpace) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter sees only the inserted chunk (source from start to end), not the
                // whole field. Returning "" drops the chunk and returning null keeps it unchanged.
                String input = source.subSequence(start, end).toString();
                // The whole insertion is rejected, not just the offending character, so pasting
                // "ab c" with spaces inhibited adds nothing.
                if ((inhibitSpace && input.contains(" ")) || SPECIAL.matcher(input).find()) {
                    return "";
                }
                return null;
            }
        });
    }

    /** Keeps out of editText any input that matches regex. */
    public static void setEditTextInhibitInputSpaChat(EditText editText, String regex) {
        // Compiled once here, so an invalid regex throws PatternSyntaxException at this call
        // rather than while the user types.
        final Pattern pattern = Pattern.compile(regex);
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // matches() needs the whole inserted chunk to fit regex: with "[0-9]", typing "5"
                // is dropped but pasting "5a" is kept.
                return pattern.matcher(source.subSequence(start, end)).matches() ? "" : null;
            }
        });
    }

    /** Adds filter to the ones editText has (a length limit stays). */
    private static void addFilter(EditText editText, InputFilter filter) {
        // Appending keeps earlier filters, such as a length limit, and calling this twice stacks
        // two filters rather than replacing one.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }

    /** The screen's width in pixels. */
    public static int getShieldingWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    /** The screen's height in pixels. */
    public static int getShieldingHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        return StatusBarUtils.hasNavBar(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return StatusBarUtils.getBottomStatusHeight(context);
    }

    /** x and y of view on the screen. */
    public static int[] getViewScreenLocation(View view) {
        int[] location = new int[2];
        // The coordinates are relative to the whole screen, so they include the status bar area,
        // not just the window.
        view.getLocationOnScreen(location);
        return location;
    }

    /** The height the list needs to show all its rows. */
    public static int getListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null || listView.getAdapter() == null) {
            return 0;
        }
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is created fresh (no convertView) and measured with UNSPECIFIED specs
            // in both directions, so its natural size is used whatever the list's width.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: 3 rows of 40px with a 2px divider give 120 + 2*2 = 124.
        // List padding is not added.
        return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }

    public static void hideKeyboard(Activity activity) {
        // Hiding needs a window token from the focused view, so with nothing focused this does
        // nothing.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Closes the keyboard of the screen. */
    public static void forbidKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            showKeyboard(focus);
        }
    }

    /** Focuses view and opens the keyboard on it, once it is on screen. */
    public static void showKeyboard(final View view) {
        // Focusable in touch mode is set because requestFocus is refused in touch mode for views
        // without it.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The 200 ms delay gives the view time to be laid out and focused before the keyboard is
        // requested.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    public static void openKey(View view) {
        showKeyboard(view);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** Whether the phone has Bluetooth 4.0 (low energy), which the bands need. */
    public static boolean isBluetoothSupport() {
        // Both checks are needed: getDefaultAdapter returns null on a device without Bluetooth,
        // and a device with an adapter may still lack the low energy feature.
        return BluetoothAdapter.getDefaultAdapter() != null
                && App.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** Whether uid is the account that logged in (not a family member it looks after). */
    public static boolean isMyAccount(long uid) {
        // The stored id defaults to 0, so before any login only uid 0 matches.
        return uid == PrefUtil.getLong("bf_uid", 0, App.getContext());
    }

    /** Gives this installation an id ("uuid"), kept from then on. */
    public static void initUUID(Context context) {
        // Only an empty stored value is replaced, so repeated calls keep the first generated id.
        if (TextUtils.isEmpty(PrefUtil.getString("uuid", "", context))) {
            PrefUtil.putString("uuid", UUID.randomUUID().toString(), context);
        }
    }

    /** Chinese text in pinyin, lower case, no spaces: "中国" gives "zhongguo". */
    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        // "Han-Latin" turns characters into syllables with tone marks, separated by spaces, and
        // "Latin-ASCII" removes the marks; the next line drops the spaces: "中国" gives "zhōng guó",
        // then "zhong guo", then "zhongguo".
        String latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        return latin.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /** The rotation a photo's EXIF data asks for: 0, 90, 180 or 270. */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations (flip, transpose, transverse) and a missing tag also land
                // here and give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is logged and treated as unrotated, so callers never see the
            // exception.
            LogUtil.e("getBitmapDegree", "" + e);
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        // postRotate turns about the origin, and createBitmap over the full source rect recomputes
        // the bounds, so a 100x200 bitmap turned 90 degrees comes back 200x100. filter true
        // smooths the result.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Shows the photos full screen, starting at position. */
    public static void lookPhotos(Activity activity, List<String> urls, int position) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        PhotoPreview.builder()
                .setPhotos(new ArrayList<>(urls))
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(activity);
    }

    public static void showAlert(Context context, String[] items, AlertItemClick click) {
        showAlert(context, null, items, click);
    }

    /** An action sheet of items (with title, when given) and a cancel button. */
    public static void showAlert(Context context, String title, final String[] items, final AlertItemClick click) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The sheet is dismissed before the callback, so the next sheet that
                // getAddressDialog opens from it replaces this one on screen.
                dialog.dismiss();
                if (click != null) {
                    click.onItemClick(items[which], which);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Picks a district in three steps (province, city, district) from the region list in the
     * assets (json.json), then hands it to onAddressSelect.
     */
    public static void getAddressDialog(final Context context, final OnAddressSelect onAddressSelect) {
        final List<MyAddressBean> provinces;
        // try-with-resources closes the reader even when Gson throws. The asset is decoded as
        // UTF-8.
        try (Reader reader = new InputStreamReader(context.getAssets().open("json.json"), "UTF-8")) {
            // The anonymous TypeToken subclass keeps List<MyAddressBean> at runtime, which Gson
            // needs to build the elements as MyAddressBean rather than maps.
            provinces = new Gson().fromJson(reader, new TypeToken<List<MyAddressBean>>() {
            }.getType());
        } catch (IOException e) {
            LogUtil.e("getAddressDialog", "" + e);
            // A missing or unreadable asset is logged, no sheet opens, and onAddressSelect is not
            // called.
            return;
        }
        // Gson returns null for an empty document, so an empty asset also ends here.
        if (provinces == null) {
            return;
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).areaName;
        }
        // The first of three nested sheets; each tap builds the next sheet's names from the chosen
        // entry's childs.
        showAlert(context, "选择省份", names, new AlertItemClick() {
            @Override
            public void onItemClick(Object item, int position) {
                // provinces, province and later city are final, so the innermost listener can
                // still read all three when the district is tapped.
                final MyAddressBean province = provinces.get(position);
                // A province with no childs gets an empty city sheet, and the chain stops there
                // without a callback.
                final List<MyAddressBean.ChildsBeanX> cities = province.childs == null
                        ? new ArrayList<MyAddressBean.ChildsBeanX>() : province.childs;
                String[] cityNames = new String[cities.size()];
                for (int i = 0; i < cityNames.length; i++) {
                    cityNames[i] = cities.get(i).areaName;
                }
                showAlert(context, province.areaName, cityNames, new AlertItemClick() {
                    @Override
                    public void onItemClick(Object item, int position) {
                        final MyAddressBean.ChildsBeanX city = cities.get(position);
                        // In the same way, a city with no childs shows an empty district sheet and
                        // never reaches onSelect.
                        final List<MyAddressBean.ChildsBean> districts = city.childs == null
                                ? new ArrayList<MyAddressBean.ChildsBean>() : city.childs;
                        String[] districtNames = new String[districts.size()];
                        for (int i = 0; i < districtNames.length; i++) {
                            districtNames[i] = districts.get(i).areaName;
                        }
                        showAlert(context, city.areaName, districtNames, new AlertItemClick() {
                            @Override
                            public void onItemClick(Object item, int position) {
                                MyAddressBean.ChildsBean district = districts.get(position);
                                // The postcode comes from the district alone, while each id comes
                                // from its own level.
                                onAddressSelect.onSelect(province.areaName + city.areaName + district.areaName,
                                        district.zipcode, province.id, city.id, district.id);
                            }
                        });
                    }
                });
            }
        });
    }
}
