/*
 * Tracks which of num parallel requests have returned, one Boolean slot per request in order, plus
 * one List slot per request for holding results. Slot 0 starts as returned, so num must be at
 * least 1.
 */
package com.lanranor.dongkang.business;

import java.util.List;

/***********
 * 记录多个并行网络请求的返回状态，
 * 用于判断前面的请求是否都已返回。
 **************/
public class NetworkBusiness {
    public NetworkBusiness(int num) {
        responseQueue = new Boolean[num];
        tempResponse = new List[num];
        for (int i = 0; i < responseQueue.length; i++) {
            responseQueue[i] = false;
        }
        responseQueue[0] = true;
        for (int i = 0; i < tempResponse.length; i++) {
            tempResponse[i] = null;
        }
    }

    public Boolean[] responseQueue;
    public List[] tempResponse;

    /**
     * True only if every slot before position is marked. For example, position 3 needs slots 0 to
     * 2, and position 0 checks nothing and returns true.
     */
    public boolean isOrdered(int position) {
        for (int i = 0; i < position; i++) {
            if (!responseQueue[i]) return false;
        }
        return true;
    }
}
