/*
 * Builds its own row in code, a small spinner beside a text, and starts hidden. The list calls
 * onLoading, onLoadFinish, onWaitToLoadMore and onLoadError as the paging state changes, and each
 * sets the row's visibility, the spinner and the text. onWaitToLoadMore hands over the listener
 * that a later tap uses, and a tap while the spinner shows is ignored, so one page is not
 * requested twice.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Footer of a SwipeMenuRecyclerView that shows the load-more state: a spinner while loading, a
 * "tap to load more" line while waiting (a tap asks the listener for the next page), and a text
 * once all is loaded or loading failed.
 */
public class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {

    private final ProgressBar progressBar;
    private final TextView tvMessage;
    /**
     * Kept from the last onWaitToLoadMore and null until then, so taps before that call do
     * nothing.
     */
    private SwipeMenuRecyclerView.LoadMoreListener loadMoreListener;

    public DefineLoadMoreView(Context context) {
        this(context, null);
    }

    public DefineLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        tvMessage = new TextView(context);
        tvMessage.setPadding(pad, 0, 0, 0);
        tvMessage.setTextColor(0xFF999999);
        addView(tvMessage);
        // Hidden until the list reports a state.
        setVisibility(GONE);
        setOnClickListener(this);
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        tvMessage.setText("正在加载...");
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // With more pages to come the row turns invisible rather than gone, so it keeps its height
        // at the end of the list. dataEmpty only chooses between the "no data yet" and "no more
        // data" texts.
        if (!hasMore) {
            setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            tvMessage.setText(dataEmpty ? "暂时没有数据" : "没有更多数据啦");
        } else {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        tvMessage.setText("点我加载更多");
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        // The caller's message is shown as given, with no fallback text.
        tvMessage.setText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        // The spinner's visibility serves as the busy flag: onLoading shows it and every other
        // state hides it.
        if (loadMoreListener != null && progressBar.getVisibility() != VISIBLE) {
            // Shows the spinner before asking for the page, so a second tap in the meantime is
            // dropped.
            onLoading();
            loadMoreListener.onLoadMore();
        }
    }
}
