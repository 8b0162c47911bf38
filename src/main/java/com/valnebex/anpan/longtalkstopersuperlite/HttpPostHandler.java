/*
 * Base Handler that turns a received Message into a callback: a true http_post_success flag calls
 * onPostCompleted, anything else calls onPostFailed.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.os.Handler;
import android.os.Message;

/**
 * HTTP POST非同期処理の結果メッセージを処理するクラス。
 * 
 */
public abstract class HttpPostHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        boolean result = msg.getData().getBoolean("http_post_success");
        // A missing http_response key makes toString throw, and a missing flag reads as false.
        String response = msg.getData().get("http_response").toString();
        if(result)
        	onPostCompleted(response);
        else
        	onPostFailed(response);
    }
    
    /**
     * POST処理が成功した場合に実行する処理。
     * 
     * @param response レスポンス
     */
    public abstract void onPostCompleted(String response);
    
    /**
     * POST処理が失敗した場合に実行する処理。
     * 
     * @param error エラーメッセージ
     */
    public abstract void onPostFailed(String error);

}
