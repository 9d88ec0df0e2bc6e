package com.sydatix.www.http;

import java.util.Map;

/**
 * Common params: the "default" group is merged flat into the body, any other group nests under its name.
 */
public interface IFtHttpCommParams {
    Map<String, Object> getParams();
}
