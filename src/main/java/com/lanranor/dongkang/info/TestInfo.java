/*
 * Holds one answer record with the keys shown in the sample lines, plus a score. The two-argument
 * constructor fills only qid and score and leaves the rest null.
 */
package com.lanranor.dongkang.info;

public class TestInfo {
    //  "aNo": "C","value":"DTE7M9CT021K","aid": 1369539,"qid": 3968,"content":
    //　"aNo": "B","value":"2224","aid": 1369544,"qid": 3967,"content":
    public String aNo;
    public String value;
    public String aid;
    public String qid;
    public String content;
    public String score;

    public StringBuffer sb;

    public TestInfo() {
    }

    public TestInfo(String qid, String score) {
        this.qid = qid;
        this.score = score;
    }

    @Override
    public String toString() {
        // Leaves out score and sb, so two objects that differ only in those fields print the same.
        return "TestInfo{" +
                "aNo='" + aNo + '\'' +
                ", value='" + value + '\'' +
                ", aid='" + aid + '\'' +
                ", qid='" + qid + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
