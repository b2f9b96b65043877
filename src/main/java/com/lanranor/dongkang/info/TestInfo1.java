/*
 * Answer record holding the answer letter, value, option and question id as strings. toString
 * prints these four fields for logging.
 */
package com.lanranor.dongkang.info;

public class TestInfo1 {
    //  "aNo": "C","value":"DTE7M9CT021K","aid": 1369539,"qid": 3968,"content":
    //　"aNo": "B","value":"2224","aid": 1369544,"qid": 3967,"content":
    public String aNo;
    public String value;
    public String option;
    public String qid;

    @Override
    public String toString() {
        return "TestInfo{" +
                "aNo='" + aNo + '\'' +
                ", value='" + value + '\'' +
                ", aid='" + option + '\'' +
                ", qid='" + qid + '\'' +
                '}';
    }
}
