/*
 * Room entity for one row of the AIBean table, keyed by its non-null title, holding an unread
 * flag, a click count, a click time and an image value.
 */
package com.lanranor.dongkang.room;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class AIBean {

    @PrimaryKey
    @NonNull
    public String title;

    public int unread=1;//默认未读

    public long clicks;

    public long clickTime;

    public int img;

    @Override
    public String toString() {
        return "AIBean{" +
                "title='" + title + '\'' +
                ", clicks=" + clicks +
                ", clickTime=" + clickTime +
                ", img=" + img +
                '}';
    }
}
