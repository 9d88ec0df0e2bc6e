/*
 * Serializable description of one purchasable product, with identifier, price text, currency,
 * title, description and currency symbol all held as strings. getJSONObject packs the six fields
 * into a JSONObject, and toString prints that object indented by four spaces.
 */
package com.welvimex.www.models;

import com.welvimex.www.utils.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayProduct implements Serializable
{

    private String productId;
    private String price;
    private String currency;
    private String title;
    private String desc;
    private String currencySymbol;

    public PayProduct()
    {
    }

    public String getCurrency()
    {
        return currency;
    }

    public String getCurrencySymbol()
    {
        return currencySymbol;
    }

    public String getDesc()
    {
        return desc;
    }

    public JSONObject getJSONObject()
    {
        JSONObject jsonObject = null;
        try
        {
            // JSONObject.put with a null value removes the key, so fields that were never set are
            // left out instead of being written as null.
            jsonObject = new JSONObject().put("productId", productId).put("price", price).put("currency", currency).put("title", title).put("desc", desc).put("currencySymbol", currencySymbol);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getPrice()
    {
        return price;
    }

    public String getProductId()
    {
        return productId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    /**
     * Cuts the argument before the first character that Util.isInteger accepts. If digits are
     * accepted, "US$4.99" is stored as "US$"; with no such character the string is kept whole, and
     * a match at the first character leaves an empty string. A null argument throws
     * NullPointerException at toCharArray.
     */
    public void setCurrencySymbol(String currencySymbol)
    {
        char[] chars = currencySymbol.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            if (Util.isInteger("" + chars[i]))
            {
                currencySymbol = currencySymbol.substring(0, i);
                break;
            }
        }
        this.currencySymbol = currencySymbol;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String toString()
    {
        // getJSONObject builds a new object on each call, so this method builds it up to three
        // times; only a null result gives the empty string.
        if (getJSONObject() == null)
            return "";
        else
        {
            try
            {
                return getJSONObject().toString(4);
            } catch (JSONException e)
            {
                return getJSONObject().toString();
            }
        }

    }
}
