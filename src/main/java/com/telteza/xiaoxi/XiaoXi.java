package com.telteza.xiaoxi;

/** A push message of the inbox; time is in epoch seconds. */
public class XiaoXi {

    private String title;
    private String content;
    private String time;

    public XiaoXi(String title, String content, String time) {
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
