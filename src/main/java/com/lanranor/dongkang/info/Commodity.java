package com.lanranor.dongkang.info;

import com.lanranor.dongkang.info.commodity.Body;

import java.util.List;

/**
 * The goods detail answer (goods.htm) read as the goods to buy.
 */
public class Commodity {

    public String status;
    public String msg;
    public List<Body> body;

    public List<Body> getBody() {
        return body;
    }
}
