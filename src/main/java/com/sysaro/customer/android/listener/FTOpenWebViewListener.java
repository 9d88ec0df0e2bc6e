/*
 * Callbacks for the web view opening, closing and failing with a code.
 */
package com.sysaro.customer.android.listener;

public interface FTOpenWebViewListener {

  void onActionBeforeOpen();

  void onActionClose();

  void onActionError(int errorCode, String errorMessage);

}
