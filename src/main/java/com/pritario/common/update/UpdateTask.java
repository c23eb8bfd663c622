/*
 * Runs one update check. It fetches into the controller's shared UpdateInfo, records whether an
 * update is available, asks the controller to show the dialog, saves the check period, and ends
 * the flow itself when nothing was found. ThreadCounter calls bracket the whole body.
 */
package com.pritario.common.update;

import com.pritario.smartwifi.util.ThreadCounter;

final class UpdateTask implements Runnable {
    final UpdateController controller;
    private final UpdateCallback callback;

    UpdateTask(UpdateController controller) {
        this.controller = controller;
        callback = null;
    }

    @Override
    public final void run() {
        ThreadCounter.onThreadStart();
        controller.updateAvailable = UpdateChecker.fetchUpdateInfo(controller.updateInfo);
        controller.showUpdateDialog();


        // Saved after the fetch so a period sent by the server persists; when the fetch fails, the
        // existing value is simply saved again.
        controller.settings.saveCheckPeriod(controller.updateInfo.checkPeriod);
        if (!controller.updateAvailable) {
            controller.finishUpdateFlow();
        }



        if (callback != null) {
            UpdateCallback localUpdateCallback = callback;
            UpdateInfo localUpdateInfo = controller.updateInfo;
        }
        ThreadCounter.onThreadEnd();
    }
}
