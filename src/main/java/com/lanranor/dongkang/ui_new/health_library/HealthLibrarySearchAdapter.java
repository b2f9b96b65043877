/*
 * Turns a flat list of health library entries into RecyclerView rows grouped under letter headers.
 * The constructor runs handleContact once, which builds resultList: a search header row first,
 * then the getPingYin keys in ContactComparator order. Each time a new initial appears, a letter
 * row is added, followed by one row per entry. Each row's Contact type is an ITEM_TYPE ordinal;
 * getItemViewType returns it and onCreateViewHolder maps it back to a holder. Clicks on entry
 * rows, the header search box and the empty row all go to the single HealthLibraryListener, if one
 * is set.
 */
package com.lanranor.dongkang.ui_new.health_library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HealthLibrarySearchInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HealthLibrarySearchAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 存放联系人的集合
     */
    private List<String> mContactList;

    /**
     * Ids in input order, matching mContactList only before that list is sorted.
     */
    private List<String> mContactIdList;

    /**
     * 布局加载器
     */
    private LayoutInflater mLayoutInflater;

    /**
     * 联系人的全名
     */
    private List<HealthLibrarySearchInfo.DataBean> mContactNames;

    /**
     * Rows in display order; an index into this list is the RecyclerView adapter position.
     */
    private List<Contact> resultList;
    /**
     * Initials that already have a header row, each held once, with # standing for every
     * non-letter initial.
     */
    private List<String> characterList;
    /**
     * 将RecyclerView 的 item 进行分类
     * 用于区分是：当前字母被点、联系人
     */
    public enum ITEM_TYPE {
        //展示当前处于哪个字母下
        ITEM_TYPE_CHARACTER,
        //展示联系人条目
        ITEM_TYPE_CONTACT,
        //头，用于放搜索
        ITEM_TYPE_HEADER,

        //无数据，添加词条
        ITEM_TYPE_NULL,
    }

    /**
     * May stay null; each call site checks it before calling.
     */
    HealthLibraryListener healthLibraryListener;


    public HealthLibrarySearchAdapter(Context context, List<HealthLibrarySearchInfo.DataBean> contactNames) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The list is read only in handleContact, so changes made to it afterwards do not reach
        // the rows.
        mContactNames = contactNames;
        handleContact();
    }

    private void handleContact() {
        mContactList = new ArrayList<String>();
        mContactIdList = new ArrayList<String>();
        //拼音与词条对应的 map
        Map<String, List<HealthLibrarySearchInfo.DataBean>> map = new HashMap<>();
        //最终将所有内容加进去
        resultList = new ArrayList<>();
        //不重复的字母
        characterList = new ArrayList<>();
        //给RecyclerView 的头部设置搜索
        resultList.add(new Contact("", ITEM_TYPE.ITEM_TYPE_HEADER.ordinal(),""));


        for (int j = 0; j < mContactNames.size(); ++j) {
            String pinyin = OtherUtils.getPingYin(mContactNames.get(j).keyWord);
            // Entries are looked up by pinyin. If two keyWords give the same pinyin, the map keeps
            // both in order, and each row takes the next one.
            if (!map.containsKey(pinyin)) {
                map.put(pinyin, new ArrayList<HealthLibrarySearchInfo.DataBean>());
            }
            map.get(pinyin).add(mContactNames.get(j));
            // mContactList holds keys, not entries; after sorting, each key is turned back into an
            // entry through map.
            mContactList.add(pinyin);
            mContactIdList.add(mContactNames.get(j).id);
        }
        //根据拼音将联系人集合进行排序
        Collections.sort(mContactList, new ContactComparator());

        for (int i = 0; i < mContactList.size(); ++i) {
            String key = mContactList.get(i);
            //拼音简拼第一个字母
            String py = ("" + key.charAt(0)).toUpperCase(Locale.ENGLISH);
            //如果不在同一个
            if (!characterList.contains(py)) {
                // For a one-character string, hashCode equals its char value, so this tests 'A'
                // (65) through 'Z' (90); a key starting with 3 gives 51 and joins the # group.
                if ((py.hashCode() >= "A".hashCode())
                        && (py.hashCode() <= "Z".hashCode())) {
                    //是字母
                    characterList.add(py);
                    // Letter rows are never given a click listener, so their id string is never
                    // passed to the listener.
                    resultList.add(new Contact(py, ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(),"wu"));
                } else {
                    //不是字母
                    if (!characterList.contains("#")) {
                        characterList.add("#");
                        resultList.add(new Contact("#", ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(),"wu"));
                    }

                }
            }
            // remove(0) hands out the entries of a key in input order. A key appears in
            // mContactList once for each entry added to its map list, so the list still has an
            // entry at this point.
            HealthLibrarySearchInfo.DataBean bean = map.get(key).remove(0);
            resultList.add(new Contact(bean.keyWord, ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal(),bean.id));
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //头，用于放搜索
        if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
            return new HeadHolder(mLayoutInflater.inflate(R.layout.activity_health_lib_search_head, parent, false));
        }

        //添加词条页面
        if (viewType == ITEM_TYPE.ITEM_TYPE_NULL.ordinal()) {
            return new NullHolder(mLayoutInflater.inflate(R.layout.activity_health_lib_search_null, parent, false));
        }
        //展示当前处于哪个字母下
        if (viewType == ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(mLayoutInflater.inflate(R.layout.activity_health_lib_item_character, parent, false));
        }
        //展示联系人条目
        else {
            return new ContactHolder(mLayoutInflater.inflate(R.layout.activity_health_lib_item_contact, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header and empty holders need no binding: their listeners are set once in their
        // constructors and read healthLibraryListener at click time.
        if (holder instanceof CharacterHolder) {
            //类型：当前处于哪个字母
            ((CharacterHolder) holder).mTextView.setText(resultList.get(position).getmName());
        } else if (holder instanceof ContactHolder) {
            //类型：联系人
            ContactHolder contactHolder = (ContactHolder) holder;
            contactHolder.mTextView.setText(resultList.get(position).getmName());
            // A new listener is set on every bind, replacing the one left from the holder's
            // previous row; the name and id are read from resultList at click time using the bound
            // position.
            contactHolder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String name = resultList.get(position).getmName();
                    String nameId = resultList.get(position).getmId();

                    Log.e("点击=","字nameId"+nameId);

                    if (healthLibraryListener!=null){

                        healthLibraryListener.OnSelect(name,nameId,position);
                    }


                }
            });


        }

    }

    @Override
    public int getItemViewType(int position) {
        return resultList.get(position).getmType();
    }

    @Override
    public int getItemCount() {
        return resultList == null ? 0 : resultList.size();
    }

    /**
     * 传入当前按下的字母，在索引条目中获得字母出现第一次的位置
     *
     * @return 字母出现的位置
     */
    public int getScrollPosition(String character) {
        // Returns the first row whose name equals the letter. Because a letter row is added before
        // the first entry with that initial, this is the letter row. A letter with no entries
        // gives -1 without scanning.
        if (characterList.contains(character)) {
            for (int i = 0; i < resultList.size(); ++i) {
                if (resultList.get(i).getmName().equals(character)) {
                    return i;
                }
            }
        }

        return -1;
    }

    //展示词条
    private void addNoData() {
        //清除所有数据
        resultList.clear();
        // Leaves only the header and the ITEM_TYPE_NULL row, whose click calls OnAdd.
        resultList.add(new Contact("", ITEM_TYPE.ITEM_TYPE_HEADER.ordinal(),""));
        resultList.add(new Contact("", ITEM_TYPE.ITEM_TYPE_NULL.ordinal(),""));
        notifyDataSetChanged();
    }

    public void setHealthLibraryListener(HealthLibraryListener listener){
        healthLibraryListener=listener;
    }


    /**
     * Implemented by the host screen; the adapter only decides which method a click maps to.
     */
    public interface HealthLibraryListener {
        //点击添加词条
        void OnAdd();

        //点击搜索
        void OnSearch(String keyWord);

        //HealthLibrayDetailsActivity 跳转
        void OnSelect(String title, String nameId, int position);
    }


    /**
     * 联系人
     */
    public class ContactHolder extends RecyclerView.ViewHolder {


        View root_view;
        TextView mTextView;

        ContactHolder(View view) {
            super(view);

            mTextView = (TextView) view.findViewById(R.id.contact_name);
            root_view= view.findViewById(R.id.root_view);

        }
    }

    /**
     * 联系人前的首字母（就是A、B、C、D、E）
     */
    public class CharacterHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        CharacterHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.character);
        }
    }

    //添加词条
    public class NullHolder extends RecyclerView.ViewHolder {


        View ll_null;

        NullHolder(View view) {
            super(view);
            ll_null = view.findViewById(R.id.ll_null);

            ll_null.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("搜索", "添加词条im");
                    if (healthLibraryListener!=null){

                        healthLibraryListener.OnAdd();
                    }

                }
            });
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_search;


        HeadHolder(View view) {
            super(view);
            ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
            ll_search.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    if (healthLibraryListener!=null){

                        // The header always passes an empty keyword.
                        healthLibraryListener.OnSearch("");
                    }

                }
            });
        }
    }



}
