/*
 * Picks the customer-service page base URL from a mutable environment setting. getCustomerURL maps
 * the current EnvironmentType to a fixed address, or to LOCAL_CUSTOMER_URL for LOCAL. The class
 * also holds the SDK's integer error codes.
 */
package com.sysaro.customer.android.config;

public class FTConst {

  public static EnvironmentType ENVIRONMENT_TYPE_CURRENT = EnvironmentType.PRODUCT;
  public static final int ERROR_SDK_NOT_INIT = -1;
  public static final int ERROR_CODE_PARAMS_NULL = 1001;
  public static final int ERROR_CODE_PARAMS_FORMAT = 1002;
  /**
   * The LOCAL environment's page: a setting, so a host points it at its own server.
   */
  public static String LOCAL_CUSTOMER_URL = "http://10.0.116.225:7000/";

  /**
   * PRODUCT, and any value not matched above, falls through to the production address.
   */
  public static String getCustomerURL() {
    if (ENVIRONMENT_TYPE_CURRENT.equals(EnvironmentType.PRE_PRODUCT)) {
      return "https://service-stage.example/";
    } else if (ENVIRONMENT_TYPE_CURRENT.equals(EnvironmentType.DEVELOP)) {
      return "https://service-test.example/";
    } else if (ENVIRONMENT_TYPE_CURRENT.equals(EnvironmentType.LOCAL)) {
      return LOCAL_CUSTOMER_URL;
    } else {
      return "https://service.example/";
    }
  }

  public enum EnvironmentType {
    LOCAL, DEVELOP, PRE_PRODUCT, PRODUCT
  }
}
