/*
 * Holds the tag data and a set of selected positions for a FlowLayout, and leaves subclasses to
 * build each tag's view in getView. All selection changes go through mCheckedPosList and then call
 * notifyDataChanged, which fires the package-level listener if one is registered. addTag and
 * setTList change the data without notifying.
 */
package com.lanranor.dongkang.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    private HashSet<Integer> mCheckedPosList = new HashSet<Integer>();

    /**
     * The caller's list is kept by reference, so addTag and setTList modify it. The array
     * constructor copies into an ArrayList, because the list from Arrays.asList has a fixed size
     * and add would throw.
     */
    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        mTagDatas = new ArrayList<T>(Arrays.asList(datas));
    }

    public void addTag(T tag){
        mTagDatas.add(tag);
    }

    public  void setTList(List<T> mTagDatas){
        // This replaces the contents in place and keeps the same list object.
        this.mTagDatas.clear();
        this.mTagDatas.addAll(mTagDatas);
    }



    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * Replaces the whole selection rather than adding to it: after setSelectedList(0, 2), the
     * selection is exactly {0, 2}.
     */
    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    /**
     * A linear scan with unboxed comparison, giving the same answer as contains.
     */
    public boolean isSelected(int i){
        for (Integer sel: mCheckedPosList){
            if (sel==i){
                return true;
            }
        }
        return false;
    }

    /**
     * Works on a copy of the current selection, for example {0, 2, 5} with 2 removed becomes {0,
     * 5}, then replaces the selection with it.
     */
    public void setNoSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>(mCheckedPosList);
        for (int pos : poses) {
            set.remove(pos);
        }
        setSelectedList(set);
    }

    /**
     * A null set clears the selection. The listener is notified even if nothing changed.
     */
    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    public void addSelectedList(int pos){
        mCheckedPosList.add(pos);
        notifyDataChanged();
    }
    public void delSelectedList(int pos){
        // A position that was not selected still triggers a notification.
        mCheckedPosList.remove(pos);
        notifyDataChanged();
    }

    /**
     * This returns the live set, not a copy, so changes made through it skip notifyDataChanged.
     */
    HashSet<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null)
            mOnDataChangedListener.onChanged();
    }

    /**
     * Returns -1 both for a null list and for an empty one, since 0 - 1 = -1.
     */
    public int getlastItem(){
        return mTagDatas==null?-1:mTagDatas.size()-1;
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * The default returns false, and subclasses may override it.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
