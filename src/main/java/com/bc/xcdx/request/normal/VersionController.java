/*
 * Builds the app's update-check request: a lazily created singleton posts the device type and the
 * installed version code to the version-info endpoint through OKHttpRequest, which reports the
 * outcome to the caller's listener under the tag "VERSION_UPDATE".
 */
package com.bc.xcdx.request.normal;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.PackageUtil;

import java.util.HashMap;

public class VersionController implements VersionInterface {
    public static VersionController instance = null;

    /**
     * Creates the shared instance on first call; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static VersionController getInstance() {
        if (instance == null) {
            synchronized (VersionController.class) {
                if (instance == null) {
                    instance = new VersionController();
                }
            }
        }
        return instance;
    }

    @Override
    public void checkUpdate(final Context context,final int pageSize, final RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/version/getVersionInfo";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "1");
        params.put("build", PackageUtil.getVersionCode(context)+"");
        OKHttpRequest.RequestPost(context, url, "VERSION_UPDATE", params, listener);
    }
}
