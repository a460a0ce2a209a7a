/*
 * Holder for a login outcome: success flag, uid, token, extra JSON.
 */
package com.cyvoro.qmzg2h5jsb;

import org.json.JSONObject;

class LoginData {
    public boolean mResult = false;
    public String  mUid = "";
    public String  mToken = "";
    public JSONObject extraData = null;
}
