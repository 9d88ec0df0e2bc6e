package com.calrono.www.observers;

import com.calrono.www.ads.forAds.AdSpace;

import java.util.ArrayList;

/**
 * Hears the positions of each config answer.
 */
public interface Observer {
    void updata(ArrayList<AdSpace> adSpaces, int action);
}
