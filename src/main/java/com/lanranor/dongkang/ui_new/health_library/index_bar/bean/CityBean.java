package com.lanranor.dongkang.ui_new.health_library.index_bar.bean;

import com.lanranor.dongkang.utils.OtherUtils;

import java.util.Locale;

/**
 * A health library entry in the index-bar list: its name, its id and the index letter its name
 * sorts under ("#" for names that don't start with a letter).
 */
public class CityBean {
    private String name;
    private String id;
    private String pinyin;
    private String tag;

    public CityBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /** The name's pinyin, worked out once. */
    public String getPinyin() {
        if (pinyin == null) {
            pinyin = name == null ? "" : OtherUtils.getPingYin(name).toUpperCase(Locale.ENGLISH);
        }
        return pinyin;
    }

    /** The index letter of this entry: A..Z, or "#". */
    public String getTag() {
        if (tag == null) {
            String p = getPinyin();
            char c = p.length() > 0 ? p.charAt(0) : '#';
            tag = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
        }
        return tag;
    }
}
