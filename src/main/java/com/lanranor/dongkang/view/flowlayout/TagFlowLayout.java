package com.lanranor.dongkang.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of tags made by a TagAdapter. Tapping a tag selects or unselects it (unless
 * selecting is switched off) and then reports the tap to the OnTagClickListener; the selected
 * tags are shown checked (state_checked) and kept in the adapter, so the adapter's own selection
 * calls and the taps agree. With a maximum of one, tapping another tag moves the selection to it;
 * with a larger maximum a tap past it goes to the MaxListener instead.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private boolean canSelect = true;
    private String from;
    private OnTagClickListener mOnTagClickListener;
    private MaxListener maxListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        Set<Integer> checked = adapter.getPreCheckedList();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView container = new TagView(getContext());
            ViewGroup.LayoutParams tagParams = tagView.getLayoutParams();
            MarginLayoutParams lp;
            if (tagParams instanceof MarginLayoutParams) {
                lp = new MarginLayoutParams((MarginLayoutParams) tagParams);
            } else {
                int margin = (int) (5 * density);
                lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
            }
            tagView.setLayoutParams(tagParams == null
                    ? new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(tagParams.width, tagParams.height));
            tagView.setDuplicateParentStateEnabled(true);
            container.addView(tagView);
            addView(container, lp);
            if (adapter.setSelected(i, adapter.getItem(i))) {
                checked.add(i);
            }
            container.setChecked(checked.contains(i));
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canSelect) {
                        doSelect(container, position);
                    }
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(container, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(TagView child, int position) {
        Set<Integer> checked = mTagAdapter.getPreCheckedList();
        if (child.isChecked()) {
            setChildChecked(position, false);
            return;
        }
        if (mSelectedMax == 1 && checked.size() == 1) {
            setChildChecked(checked.iterator().next(), false);
        } else if (mSelectedMax > 0 && checked.size() >= mSelectedMax) {
            if (maxListener != null) {
                maxListener.oneSlectedMax(mSelectedMax);
            }
            return;
        }
        setChildChecked(position, true);
    }

    private void setChildChecked(int position, boolean check) {
        Set<Integer> checked = mTagAdapter.getPreCheckedList();
        if (check) {
            checked.add(position);
        } else {
            checked.remove(position);
        }
        if (position >= 0 && position < getChildCount()) {
            ((TagView) getChildAt(position)).setChecked(check);
        }
    }

    /**
     * all true: every tag but the one at position is unselected, and that one is selected;
     * all false: only the tag at position is unselected.
     */
    public void clearAllSelect(boolean all, int position) {
        if (mTagAdapter == null) {
            return;
        }
        if (all) {
            for (Integer selected : new HashSet<Integer>(mTagAdapter.getPreCheckedList())) {
                if (selected != position) {
                    setChildChecked(selected, false);
                }
            }
            setChildChecked(position, true);
        } else {
            setChildChecked(position, false);
        }
    }

    /** The positions of the selected tags (a copy). */
    public Set<Integer> getSelectedList() {
        return mTagAdapter == null ? new HashSet<Integer>() : new HashSet<Integer>(mTagAdapter.getPreCheckedList());
    }

    /** The most tags that may be selected at once; -1 for no limit. */
    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public void setMaxListener(MaxListener maxListener) {
        this.maxListener = maxListener;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    /** Which screen the tags are shown on. */
    public void setFrom(String from) {
        this.from = from;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface MaxListener {
        void oneSlectedMax(int max);
    }

    /** Holder of one tag view that carries its checked state down to it. */
    static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECK_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
