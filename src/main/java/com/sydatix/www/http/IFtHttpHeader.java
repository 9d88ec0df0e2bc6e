/*
 * Supplies header names, each mapped to a single string value.
 */
package com.sydatix.www.http;

import java.util.Map;

public interface IFtHttpHeader {
    Map<String, String> getHeader();
}
