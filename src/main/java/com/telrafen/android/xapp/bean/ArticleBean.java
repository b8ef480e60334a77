/*
 * Holds one article's title, text, creation time, image, share address, click text and video file.
 */
package com.telrafen.android.xapp.bean;

public class ArticleBean {

    public String content;
    public String createTime;
    public long id;
    public String title;
    public String clickDesc;
    public String img;
    public String shareUrl;
    public String videofile;//视频文件


}
