/*
 * Hides the language screen's progress dialog if one exists. The field stays set, so
 * ShowProgressRunnable reuses the same dialog next time.
 */
package com.welnorex.cleanrobot.ui.home.setting;

final class DismissProgressRunnable implements Runnable {
final ActivityLanguage languageActivity;

DismissProgressRunnable(ActivityLanguage languageActivity) {
    this.languageActivity = languageActivity;
}

@Override
public void run() {
    if (languageActivity.progressDialog != null) {
        languageActivity.progressDialog.dismiss();
    }
}
}
