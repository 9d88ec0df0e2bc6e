/*
 * Plain holder for one order record: text identifiers, a payload and original JSON from a channel,
 * a status, integer price fields and a currency code. save2db hands the whole object to the
 * FTPDBUtil singleton's insertOrder, so the fields should be set before that call. Each updata
 * method assigns the same field as the matching setter and has no other effect.
 */
package com.welvimex.www.models;

import com.welvimex.www.db.FTPDBUtil;

public class FtOrder
{
    private String user_id;
    private String p_order_id;
    private String c_order_id;
    private String c_token;
    private String type;
    private String channel;
    private String product_id;
    private String payload;
    private String c_original_json;
    private String status;
    /**
     * Held as int, so a fractional amount can only be stored here in a scaled form chosen by the
     * caller.
     */
    private int price;
    private int base_price;
    private String currency_code;

    public int getBase_price()
    {
        return base_price;
    }

    public String getC_order_id()
    {
        return c_order_id;
    }

    public String getC_original_json()
    {
        return c_original_json;
    }

    public String getC_token()
    {
        return c_token;
    }

    public String getChannel()
    {
        return channel;
    }

    public String getCurrency_code()
    {
        return currency_code;
    }

    public String getP_order_id()
    {
        return p_order_id;
    }

    public String getPayload()
    {
        return payload;
    }

    public int getPrice()
    {
        return price;
    }

    public String getProduct_id()
    {
        return product_id;
    }

    public String getStatus()
    {
        return status;
    }

    public String getType()
    {
        return type;
    }

    public String getUser_id()
    {
        return user_id;
    }

    /**
     * Passes this object to insertOrder; no result is returned or checked here.
     */
    public void save2db()
    {
        FTPDBUtil.getInstance().insertOrder(this);
    }

    public void setBase_price(int base_price)
    {
        this.base_price = base_price;
    }

    public void setC_order_id(String c_order_id)
    {
        this.c_order_id = c_order_id;
    }

    public void setC_original_json(String c_original_json)
    {
        this.c_original_json = c_original_json;
    }

    public void setC_token(String c_token)
    {
        this.c_token = c_token;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void setCurrency_code(String currency_code)
    {
        this.currency_code = currency_code;
    }

    public void setP_order_id(String p_order_id)
    {
        this.p_order_id = p_order_id;
    }

    public void setPayload(String payload)
    {
        this.payload = payload;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public void setProduct_id(String product_id)
    {
        this.product_id = product_id;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }

    /**
     * Same assignment as setC_order_id; the updata methods keep no earlier value and trigger no
     * database write.
     */
    public void updataC_order_id(String c_order_id)
    {
        this.c_order_id = c_order_id;
    }

    public void updataC_original_json(String c_original_json)
    {
        this.c_original_json = c_original_json;
    }

    public void updataC_token(String c_token)
    {
        this.c_token = c_token;
    }

    public void updataChannel(String channel)
    {
        this.channel = channel;
    }

    public void updataP_order_id(String p_order_id)
    {
        this.p_order_id = p_order_id;
    }

    public void updataProduct_id(String product_id)
    {
        this.product_id = product_id;
    }

    public void updataType(String type)
    {
        this.type = type;
    }

    public void updataUser_id(String user_id)
    {
        this.user_id = user_id;
    }
}
