/*
 * Callback the SDK invokes when a new customer-service message arrives.
 */
package com.sysaro.customer.android.listener;

/**
 * 消息监听
 */
public interface FTMessageListener {

  void onReceiveNewMessage();

}
