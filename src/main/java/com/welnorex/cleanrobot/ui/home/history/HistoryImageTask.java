/*
 * Posted with a record's map image: it stores the bitmap in recordImages under the record's task
 * id, then, if the image pager exists, gives it the whole image set and redraws.
 */
package com.welnorex.cleanrobot.ui.home.history;

import android.graphics.Bitmap;

/**
 * Keeps a record's map image and shows it on the record's page.
 */
final class HistoryImageTask implements Runnable {
    private final ActivityHistory activity;
    private final long taskId;
    private final Bitmap bitmap;

    HistoryImageTask(ActivityHistory activity, long taskId, Bitmap bitmap) {
        this.activity = activity;
        this.taskId = taskId;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.recordImages.put(taskId, bitmap);
        if (activity.imagePagerAdapter != null) {
            activity.imagePagerAdapter.replaceHistoryData(activity.recordImages, null);
            // Without this call the pager would keep showing its old pages.
            activity.imagePagerAdapter.notifyDataSetChanged();
        }
    }
}
