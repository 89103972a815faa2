package com.ralvania.utils.photoview;

/**
 * Reports download progress of an image as a percentage.
 */
public interface ImageDownloadListener {

    /**
     * 图片下载回调方法
     *
     * @param percent 图片下载百分比
     */
    void onUpdate(int percent);
}
