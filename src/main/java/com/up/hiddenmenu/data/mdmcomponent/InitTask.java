/*
 * Fills the multi-SIM summary once its data is ready. ensureInitialized runs on a background
 * thread, and the view work follows on the UI thread in onPostExecute.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.os.AsyncTask;

import app.mdm.MultiInfoView;

/**
 * The summary's first driver task: builds every SIM's groups, puts their views under the IMSI
 * table, hidden until filled, and sets the driver running so that message tasks follow.
 */
final class InitTask extends AsyncTask<Void, Void, Void> {
    final MdmViewManager manager;

    InitTask(MdmViewManager manager) {
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        manager.ensureInitialized(-1);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Every key in a slot's valueMaps needs a view under the same key in viewMaps. Slot 0
        // gives titles starting with SIM1 followed by the key.
        for (int slot = 0; slot < manager.getSimCount(); slot++) {
            for (String key : manager.valueMaps.get(slot).keySet()) {
                MultiInfoView view = manager.viewMaps.get(slot).get(key);
                view.setTitle("SIM" + (slot + 1) + " " + key);
                view.hide();
                MdmViewManager.attachView(manager.contentLayout, view);
            }
        }
        TaskQueueHandler.setDriverStatus(manager.driver, 1);
        manager.requestRefresh();
    }
}
