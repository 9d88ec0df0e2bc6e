package com.selvotro.www.models;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.selvotro.www.utils.LogUtil;
import com.sydatix.www.utils.DisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 广告位类 */
public class AdSpace {
  /**
   * Static, so setAspectRatio on any AdSpace changes the size of every instance. The value is
   * height over width in portrait.
   */
  private static float aspectRatio = 16f / 9;
  protected static boolean isFullScreen = true;
  private static float screemchuh = 0.8f;
  protected String id;
  protected String ort;
  protected String type;

  protected Activity mActivity;
  protected int w;
  protected int h;
  protected String reward_time,close_time;

  public AdSpace(Activity mActivity) {
    this.mActivity = mActivity;
  }

  public String getAdSpaceInfo() {
    JSONObject o = new JSONObject();
    try {
      o.put("type", type);
      o.put("ort", ort);
      o.put("id", id);
      o.put("w", "" + w);
      o.put("h", "" + h);
      o.put("reward_time", reward_time);
      o.put("close_time", close_time);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return o.toString();
  }

  public String getClose_time() {
    return close_time;
  }

  /**
   * Recomputes w and h on every call. In portrait at width 1080 with 16/9, h = 1920. In landscape
   * at height 1080, w = (int) 607.5 = 607.
   */
  public int getH() {
    if (isLandScape()) {
      h = DisplayUtil.getScreenRelatedHeightPixels(mActivity);
      w = (int) (h / aspectRatio);
    } else {
      w = DisplayUtil.getScreenRelatedWidthPixels(mActivity);
      h = (int) (w * aspectRatio);
    }
    return h;
  }

  public String getId() {
    return id;
  }

  /**
   * ORIENTATION_UNDEFINED counts as landscape "1". The result is cached in ort once set. Any other
   * orientation leaves ort empty, so it is checked again next call. With no activity this returns
   * null.
   */
  public String getOrientation() {
    if (mActivity == null) return null;
    if (TextUtils.isEmpty(ort))
      if ((mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
              || (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED))
        ort = "1";
      else if ((mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT))
        ort = "0";

    return ort;
  }

  public String getReward_time() {
    return reward_time;
  }

  /**
   * 取广告宽度
   *
   * @return 广告宽度
   */
  public int getW() {
    // Same computation as getH, so the two always agree for the current orientation.
    if (isLandScape()) {
      h = DisplayUtil.getScreenRelatedHeightPixels(mActivity);
      w = (int) (h / aspectRatio);
    } else {
      w = DisplayUtil.getScreenRelatedWidthPixels(mActivity);
      h = (int) (w * aspectRatio);
    }
    return w;
  }

  protected boolean isLandScape() {
    return "1".equalsIgnoreCase(getOrientation());
  }

  public AdSpace setAspectRatio(float aspectRatio) {
    LogUtil.print("setAspectRatio=" + aspectRatio);
    // Sets the static ratio for all instances, then recomputes this instance's size.
    AdSpace.aspectRatio = aspectRatio;
    if (isLandScape()) {
      h = DisplayUtil.getScreenRelatedHeightPixels(mActivity);
      w = (int) (h / aspectRatio);
    } else {
      w = DisplayUtil.getScreenRelatedWidthPixels(mActivity);
      h = (int) (w * aspectRatio);
    }
    
    return this;
  }

  public void setClose_time(String close_time) {
    this.close_time = close_time;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setReward_time(String reward_time) {
    this.reward_time = reward_time;
  }

  public void setType(String type) {
    this.type = type;
  }
}
