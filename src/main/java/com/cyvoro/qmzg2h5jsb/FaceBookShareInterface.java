/*
 * Callback receiving a share outcome as an integer code and message text.
 */
package com.cyvoro.qmzg2h5jsb;

interface FaceBookShareInterface {
    void onShareResult(int nRet, String sMsg);
}
