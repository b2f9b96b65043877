/*
 * Builds the menu in code as a FrameLayout of round TextViews all anchored to the bottom right
 * corner. Opening only moves the items out by translation along a quarter circle and closing moves
 * them back, both animated over 200 ms. The open flag is the shared state: the main button toggles
 * on it, close ignores a call while shut, and the end of each closing animation checks it before
 * hiding an item.
 */
package com.lanranor.dongkang.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Path-style floating menu: a round "+" button in the bottom right corner; a tap opens five
 * round items (分享, 收藏, 点赞, 投票, 打赏) fanned out above and to the left of it, another tap (or
 * close()) folds them back. Opening, closing and each item go to the PathListener; an item also
 * closes the menu.
 */
public class PathMenu extends FrameLayout {

    /**
     * The order fixes which listener method each item calls: index 0 calls menu1, through index 4
     * calling menu5.
     */
    private static final String[] ITEMS = {"分享", "收藏", "点赞", "投票", "打赏"};

    private final TextView mainButton;
    private final TextView[] items = new TextView[ITEMS.length];
    private boolean open;
    private PathListener pathListener;
    private final float density;

    public PathMenu(Context context) {
        this(context, null);
    }

    public PathMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // The items are added before the main button, so the FrameLayout draws the button above
        // them while they sit folded under it.
        for (int i = 0; i < ITEMS.length; i++) {
            final int index = i;
            items[i] = circle(context, ITEMS[i], 40, 0xFF2FC27D);
            // Hidden until the first open, though already laid out in the corner.
            items[i].setVisibility(INVISIBLE);
            items[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu folds before the listener runs, and does so even with no listener
                    // set.
                    close();
                    if (pathListener == null) {
                        return;
                    }
                    if (index == 0) {
                        pathListener.menu1(v);
                    } else if (index == 1) {
                        pathListener.menu2(v);
                    } else if (index == 2) {
                        pathListener.menu3(v);
                    } else if (index == 3) {
                        pathListener.menu4(v);
                    } else {
                        pathListener.menu5(v);
                    }
                }
            });
        }
        mainButton = circle(context, "+", 50, 0xFFFF8A00);
        mainButton.setTextSize(24);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    private TextView circle(Context context, String text, int dp, int color) {
        TextView view = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        view.setBackgroundDrawable(background);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setText(text);
        int size = (int) (dp * density);
        int margin = (int) (16 * density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        // The extra right and bottom margin of half the size difference centres a 40 dp item under
        // the 50 dp button: at density 2, 16 dp gives 32 px and (50 - 40) * 2 / 2 adds 10 px.
        lp.setMargins(margin, margin, margin + (int) ((50 - dp) * density / 2), margin + (int) ((50 - dp) * density / 2));
        addView(view, lp);
        return view;
    }

    public void setPathListener(PathListener pathListener) {
        this.pathListener = pathListener;
    }

    private void open() {
        open = true;
        float radius = 100 * density;
        for (int i = 0; i < items.length; i++) {
            // The five items share the quarter circle in equal steps of 0, 22.5, 45, 67.5 and 90
            // degrees; the first moves straight left by the radius, the last straight up.
            double angle = Math.toRadians(90.0 * i / (items.length - 1));
            items[i].setVisibility(VISIBLE);
            items[i].animate().translationX((float) (-radius * Math.cos(angle)))
                    .translationY((float) (-radius * Math.sin(angle))).setDuration(200).start();
        }
        // Turning the button by 45 degrees shows the plus as a cross while open.
        mainButton.animate().rotation(45).setDuration(200).start();
        if (pathListener != null) {
            pathListener.onOpen();
        }
    }

    public void close() {
        // Returning early keeps onClose from firing again when the menu is already shut.
        if (!open) {
            return;
        }
        open = false;
        for (final TextView item : items) {
            item.animate().translationX(0).translationY(0).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // If the menu was opened again during the 200 ms fold, the item stays visible.
                    if (!open) {
                        item.setVisibility(INVISIBLE);
                    }
                }
            }).start();
        }
        mainButton.animate().rotation(0).setDuration(200).start();
        if (pathListener != null) {
            pathListener.onClose();
        }
    }

    public interface PathListener {
        void onOpen();

        void onClose();

        void menu1(View view);

        void menu2(View view);

        void menu3(View view);

        void menu4(View view);

        void menu5(View view);
    }
}
