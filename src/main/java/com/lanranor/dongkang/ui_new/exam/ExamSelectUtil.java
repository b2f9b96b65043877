package com.lanranor.dongkang.ui_new.exam;

import android.util.SparseArray;

/**
 * 可根据不同练习的key 进行判断选择
 * int : 0 , 1, 2 ...:表示每道题的position
 * Object : Integer , String（如“0:1”） , List<String> , SparseArray<String>
 */
public class ExamSelectUtil {


    /**
     * One static map shared by every adapter and helper, keyed by question position. Entries stay
     * until removed or overwritten, and values may be Integer, String, List<String>,
     * SparseArray<String> or null.
     */
    private static SparseArray<Object> selectDatas = new SparseArray<>();
    /**
     * 放入等于key的值  存在则覆盖，没有就添加
     *
     * @param key
     * @param data
     */
    public static void put(int key, Object data){
        selectDatas.put(key, data);
    }


    /**
     * 取出等于Key键的值
     * @param key
     * @return
     */
    public static Object get(int key){
        // Returns null both for a missing key and for a key stored with null.
        return selectDatas.get(key,null);
    }

    /**
     * 删除等于key的值
     *
     * @param key
     */
    public static  void remove(int key){
        selectDatas.remove(key);
    }
    /**
     * 返回选择数据的个数
     * @return
     */
    public static   int size(){
        return selectDatas.size();
    }

    /**
     * 返回选择数据的集合
     * @return
     */
    public static   SparseArray<Object> getSelectDatas(){
        // Returns the shared field itself, so changes made through it change the stored
        // selections.
        return selectDatas;
    }


}
