/*
 * Runs one HTTP request for postUrl on a new background thread and reports the outcome to
 * uiHandler as a Message whose Bundle carries "http_post_success" and "http_response". Each
 * execute call starts its own thread, so calls do not wait for one another. The handler gets
 * exactly one message per execute, whether the request returns 200, returns an error status or
 * throws.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL off the UI thread and hands the result to an HttpPostHandler.
 */
public class HttpPostTask {

    private final String postUrl;
    private final HttpPostHandler uiHandler;

    public HttpPostTask(Activity parentActivity, String postUrl, HttpPostHandler uiHandler) {
        this.postUrl = postUrl;
        this.uiHandler = uiHandler;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String response;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(postUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try {
                        int status = connection.getResponseCode();
                        // Statuses of 400 and above carry their body on the error stream.
                        // getErrorStream can return null when there is no body, and the null check
                        // below then leaves the response empty.
                        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        if (in != null) {
                            byte[] buffer = new byte[4096];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            in.close();
                        }
                        response = out.toString("UTF-8");
                        // Only 200 counts as success; a 201 or 204 still delivers its body but
                        // reports false.
                        success = status == HttpURLConnection.HTTP_OK;
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // On an exception, success stays false and the response is the exception
                    // message; String.valueOf turns a null message into the text "null".
                    response = String.valueOf(e.getMessage());
                }
                // obtainMessage binds the message to uiHandler, so the Bundle is handled on that
                // handler's thread, not on this worker.
                Message msg = uiHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putBoolean("http_post_success", success);
                data.putString("http_response", response);
                msg.setData(data);
                uiHandler.sendMessage(msg);
            }
        }).start();
    }
}
