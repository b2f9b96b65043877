// Stand-in for the Hyphenate (Easemob) helpdesk EaseUI kit (com.hyphenate.helpdesk.easeui), which Maven Central does not serve:
// a list of contacts in the order given, one row per contact (its list item is the EaseUser): the
// avatar, the remark (else nickname, else user name), and the initial letter above the first contact
// of each letter.
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.helpdesk.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub builds only the list itself. The kit's contact list also has a letter sidebar for
 * jumping to a section.
 */
public class EaseContactList extends FrameLayout {

    private final ListView listView;
    private final List<EaseUser> contacts = new ArrayList<>();
    private final ContactAdapter adapter = new ContactAdapter();

    public EaseContactList(Context context) {
        this(context, null);
    }

    public EaseContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private List<EaseUser> source;

    public void init(List<EaseUser> contactList) {
        source = contactList;
        contacts.clear();
        if (contactList != null) {
            contacts.addAll(contactList);
        }
        listView.setAdapter(adapter);
    }

    /** Shows the list given to init again, as it is now (for example after a contact was removed from it). */
    public void refresh() {
        contacts.clear();
        if (source != null) {
            contacts.addAll(source);
        }
        adapter.notifyDataSetChanged();
    }

    /** Redraws the rows, for example after a remark changed. */
    public void refresh2() {
        adapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return listView;
    }

    private class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public EaseUser getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (10 * density);
            EaseUser user = getItem(position);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            String letter = user.getInitialLetter();
            String previous = position > 0 ? getItem(position - 1).getInitialLetter() : null;
            if (letter != null && !letter.equals(previous)) {
                TextView header = new TextView(context);
                header.setText(letter);
                header.setBackgroundColor(0xFFF2F2F2);
                header.setTextColor(Color.GRAY);
                header.setPadding(pad, pad / 2, pad, pad / 2);
                row.addView(header);
            }
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(pad, pad, pad, pad);
            ImageView avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(user.getAvatar())) {
                // In this stub, a contact with an empty avatar gets a blank image, where the kit
                // shows a default avatar picture.
                Glide.with(context).load(user.getAvatar()).into(avatar);
            }
            int size = (int) (40 * density);
            line.addView(avatar, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setText(!TextUtils.isEmpty(user.getRemark()) ? user.getRemark()
                    : !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : user.getUsername());
            name.setTextColor(Color.BLACK);
            name.setPadding(pad, 0, 0, 0);
            line.addView(name);
            row.addView(line);
            return row;
        }
    }
}
