/*
 * Holds one row of download progress: a title plus a current index and a total.
 */
package com.zalsalia.person.fireworksconvergence.export.model;

/**
 * 下载列表的一行。Both counts start at -1, which the adapters show as waiting.
 */
public class DownloadDetails {
    String title;

    /**
     * -1 means not started. Any value of 0 or more is a real position.
     */
    int currentIndex = -1;

    /**
     * Stays -1 until the size of the download is known.
     */
    int totalCount = -1;

    public DownloadDetails() {
    }

    public DownloadDetails(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
