/*
 * Stand-in for the maker's push client (cn.com.talletia.android.pushclient): a push message,
 * handed to the app it is for and sent on as JSON.
 */
package cn.com.talletia.android.pushclient.model;

import java.io.Serializable;

public class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Title;

    private String Content;

    public PushMessage(String title, String content) {
        Title = title;
        Content = content;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }
}
