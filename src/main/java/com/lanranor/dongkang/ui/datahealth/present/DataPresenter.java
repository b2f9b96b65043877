/*
 * Declares loading family members and post comments into a RecyclerArrayAdapter, requesting home
 * data by URL and time with variable arguments, and starting an activity class with name and value
 * arrays.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 家庭成员病历发现
 */
public interface DataPresenter {
    /**
     *   获取家庭成员
     */
    void getFamilyInfo(int from, int to, final RecyclerArrayAdapter adapter);
    /**
     *   获取发现帖子评论
     */
    <T> void  getCommentInfo(int postId, int userId, final RecyclerArrayAdapter adapter, T... name);
    public  <T> void  getHomeInfo(String url, String time,T... name);
    public void startActivity(Class target, String[]name,String[] value);
}
