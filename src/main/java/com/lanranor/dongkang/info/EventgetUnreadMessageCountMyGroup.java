/*
 * Carries sixteen unread counts in two sets of eight, groupCount1 to 8 and groupMCount1 to 8, all
 * fixed at construction. Getters return each count, the total of each set, the grand total, and
 * the sum of the two counts at the same index. Totals are not stored; each getter adds the fields
 * again on every call.
 */
package com.lanranor.dongkang.info;

public class EventgetUnreadMessageCountMyGroup {

    /**
     * The first set of eight counts, matched by index with the groupMCount fields below.
     */
    private int groupCount1;
    private int groupCount2;
    private int groupCount3;
    private int groupCount4;
    private int groupCount5;
    private int groupCount6;
    private int groupCount7;
    private int groupCount8;
    /**
     * The second set of eight counts, paired with groupCount at the same index by the
     * getGroupCountVsM getters.
     */
    private int groupMCount1;
    private int groupMCount2;
    private int groupMCount3;
    private int groupMCount4;
    private int groupMCount5;
    private int groupMCount6;
    private int groupMCount7;
    private int groupMCount8;

    /**
     * Takes all sixteen ints by position, the eight groupCount values first and then the eight
     * groupMCount values. Shifting an argument silently moves a count to another slot, since every
     * parameter is an int.
     */
    public EventgetUnreadMessageCountMyGroup(int groupCount1, int groupCount2, int groupCount3, int groupCount4, int groupCount5,
                                             int groupCount6, int groupCount7, int groupCount8,
                                             int groupMCount1, int groupMCount2, int groupMCount3, int groupMCount4, int groupMCount5,
                                             int groupMCount6, int groupMCount7, int groupMCount8) {
        this.groupCount1 = groupCount1;
        this.groupCount2 = groupCount2;
        this.groupCount3 = groupCount3;
        this.groupCount4 = groupCount4;
        this.groupCount5 = groupCount5;
        this.groupCount6 = groupCount6;
        this.groupCount7 = groupCount7;
        this.groupCount8 = groupCount8;
        this.groupMCount1 = groupMCount1;
        this.groupMCount2 = groupMCount2;
        this.groupMCount3 = groupMCount3;
        this.groupMCount4 = groupMCount4;
        this.groupMCount5 = groupMCount5;
        this.groupMCount6 = groupMCount6;
        this.groupMCount7 = groupMCount7;
        this.groupMCount8 = groupMCount8;
    }

    public int getGroupCount1() {
        return groupCount1;
    }

    public int getGroupCount2() {
        return groupCount2;
    }

    public int getGroupCount3() {
        return groupCount3;
    }

    public int getGroupCount4() {
        return groupCount4;
    }

    public int getGroupCount5() {
        return groupCount5;
    }

    public int getGroupCount6() {
        return groupCount6;
    }

    public int getGroupCount7() {
        return groupCount7;
    }

    public int getGroupCount8() {
        return groupCount8;
    }

    public int getGroupMCount1() {
        return groupMCount1;
    }

    public int getGroupMCount2() {
        return groupMCount2;
    }

    public int getGroupMCount3() {
        return groupMCount3;
    }

    public int getGroupMCount4() {
        return groupMCount4;
    }

    public int getGroupMCount5() {
        return groupMCount5;
    }

    public int getGroupMCount6() {
        return groupMCount6;
    }

    public int getGroupMCount7() {
        return groupMCount7;
    }

    public int getGroupMCount8() {
        return groupMCount8;
    }

    /**
     * Plain int addition, so a total above Integer.MAX_VALUE wraps to a negative number with no
     * error.
     */
    public int getAllGroupCount() {
        return groupCount1 + groupCount2 + groupCount3 + groupCount4 + groupCount5 + groupCount6 + groupCount7 + groupCount8;
    }

    public int getAllGroupMCount() {
        return groupMCount1 + groupMCount2 + groupMCount3 + groupMCount4 + groupMCount5 + groupMCount6 + groupMCount7 + groupMCount8;
    }

    /**
     * Equals the sum of all sixteen fields, and so also the sum of getGroupCountVsM1 through 8.
     * For example, with groupCount1 at 2, groupMCount1 at 3 and all others 0, this returns 5, as
     * does getGroupCountVsM1.
     */
    public int getAllGCount() {
        return getAllGroupCount() + getAllGroupMCount();
    }

    /**
     * Each VsM getter adds the two counts that share an index. With groupCount1 at 4 and
     * groupMCount1 at 1, this returns 5.
     */
    public int getGroupCountVsM1() {
        return groupCount1 + groupMCount1;
    }

    public int getGroupCountVsM2() {
        return groupCount2 + groupMCount2;
    }

    public int getGroupCountVsM3() {
        return groupCount3 + groupMCount3;
    }

    public int getGroupCountVsM4() {
        return groupCount4 + groupMCount4;
    }

    public int getGroupCountVsM5() {
        return groupCount5 + groupMCount5;
    }

    public int getGroupCountVsM6() {
        return groupCount6 + groupMCount6;
    }

    public int getGroupCountVsM7() {
        return groupCount7 + groupMCount7;
    }

    public int getGroupCountVsM8() {
        return groupCount8 + groupMCount8;
    }
}
