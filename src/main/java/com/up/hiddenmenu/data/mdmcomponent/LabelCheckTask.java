/*
 * For one SIM slot and one incoming message, decides which labelled views to show or hide, then
 * applies those decisions on the UI thread. onPreExecute fills the manager's label list if it is
 * empty. doInBackground runs checkLabels, which publishes one progress row per label holding the
 * slot, the label, a show flag and, for shown rows, a flag saying whether the label's rows should
 * be rebuilt. onProgressUpdate rebuilds adapters for rows that carry that flag and passes every
 * row to updateView. The manager's driver is checked in both phases; if it is dead, the task
 * cancels and requests a refresh.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.os.AsyncTask;

import app.mdm.MultiInfoView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import em.hal.EmLog;

//label check, setView
final class LabelCheckTask extends AsyncTask{
    final ComponentManager manager;

    LabelCheckTask(ComponentManager manager) {
      this.manager = manager;
   }

   /**
    * Only tasks[0] is read, so an empty array throws. labelMap maps labels to a Boolean, and its
    * key set is used as the set of labels that have data.
    */
   protected final void checkLabels(MdmTask... tasks) {
      String msgName = tasks[0].getMsgName();
      Object payload = tasks[0].getPayload();
      int simId = tasks[0].getSimId();
      HashMap labelMap = this.manager.buildLabelMap(this.manager.labels, simId, msgName, payload);
      String[] simNames = ComponentManager.getSimNames(this.manager, simId);
      Set selectedLabels = ComponentManager.getSelectedLabels(this.manager, simId);
      HashSet hiddenLabels = new HashSet();
      boolean shownAny = false;
      String[] labels = this.manager.labels;
      int labelCount = labels.length;

      String label;
      for(int index = 0; index < labelCount; ++index) {
         label = labels[index];
         // The driver is checked before each label. Returning here stops any further rows and
         // skips the fallback below.
         if(this.manager.driver.isDriverDead()) {
            this.cancel(true);
            EmLog.logError("EmInfo/MDMComponent", "Exit doInBackground, Driver dead");
            this.manager.requestRefresh();
            return;
         }

         // When both SIM names are "Unknown", matching by name is skipped. A selected label found
         // in labelMap is shown with data, whatever its Boolean value.
         if(simNames[0].equals("Unknown") && simNames[1].equals("Unknown")) {
            if(labelMap.keySet().contains(label)) {
               // A label counts as selected if it is selected itself or by its prefix before the
               // first "-". For example, "A-B" is selected when selectedLabels holds "A-B" or "A".
               if(selectedLabels.contains(label) || selectedLabels.contains(label.split("-")[0])) {
                  Object[][] progress = new Object[1][];
                  Object[] values = new Object[]{simId, label, Boolean.valueOf(true), Boolean.valueOf(true)};
                  progress[0] = values;
                  this.publishProgress(progress);
                  shownAny = true;
                  continue;
               }

               // Hidden rows carry only three elements. onProgressUpdate reads index 3 only when
               // index 2 is true.
               this.publishProgress(new Object[][]{{Integer.valueOf(simId), label, Boolean.valueOf(false)}});
               hiddenLabels.add(label);
            } else {
               this.publishProgress(new Object[][]{{Integer.valueOf(simId), label, Boolean.valueOf(false)}});
               hiddenLabels.add(label);
            }
         } else if(label.indexOf(simNames[0]) >= 0 || label.indexOf(simNames[1]) >= 0) {
            if(selectedLabels.contains(label) || selectedLabels.contains(label.split("-")[0])) {
               if(labelMap.keySet().contains(label) && ((Boolean)labelMap.get(label)).booleanValue()) {
                  Object[][] progress = new Object[1][];
                  Object[] values = new Object[]{simId, label, Boolean.valueOf(true), Boolean.valueOf(true)};
                  progress[0] = values;
                  this.publishProgress(progress);
                  shownAny = true;
               } else {
                  // The label is shown but marked without data, so onProgressUpdate leaves its
                  // adapters untouched.
                  this.publishProgress(new Object[][]{{Integer.valueOf(simId), label, Boolean.valueOf(true), Boolean.valueOf(false)}});
                  shownAny = true;
               }
            } else {
               this.publishProgress(new Object[][]{{Integer.valueOf(simId), label, Boolean.valueOf(false)}});
               hiddenLabels.add(label);
            }
         } else {
            this.publishProgress(new Object[][]{{Integer.valueOf(simId), label, Boolean.valueOf(false)}});
            hiddenLabels.add(label);
         }
      }

      // If no label was shown, each hidden label that matches the slot's SIM names, or every
      // hidden label when both names are "Unknown", is published again as a hidden row and logged.
      // Iteration order over the HashSet is unspecified.
      if(!shownAny) {
         Iterator iterator = hiddenLabels.iterator();

         while(iterator.hasNext()) {
            label = (String)iterator.next();
            if(label.indexOf(simNames[0]) >= 0 || label.indexOf(simNames[1]) >= 0 || simNames[0].equals("Unknown") && simNames[1].equals("Unknown")) {
               this.publishProgress(new Object[][]{{Integer.valueOf(simId), label, Boolean.valueOf(false)}});
               EmLog.logDebug("EmInfo/MDMComponent", "[showView] Sim" + simId + " has no valid labels, show label:" + label);
            }
         }
      }

   }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // Returns null, so onPostExecute always receives null.
        checkLabels(((MdmTask[])objects));
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute((Void)o);
        this.manager.requestRefresh();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Labels are loaded before the background work starts, so checkLabels can rely on a
        // non-null array.
        if(this.manager.labels == null) {
            this.manager.labels = this.manager.getGroupKeys();
        }

    }

    @Override
    protected final void onProgressUpdate(Object[] objects) {
        Object[][] progress = (Object[][])objects;
        super.onProgressUpdate(progress);
        // The driver is checked again on the UI thread, because rows published before it died may
        // still arrive.
        if(this.manager.driver.isDriverDead()) {
            this.cancel(true);
            this.manager.requestRefresh();
        } else {
            int simId = Integer.valueOf(progress[0][0].toString()).intValue();
            String tabLabel = progress[0][1].toString();
            boolean showView = ((Boolean)progress[0][2]).booleanValue();
            // Adapters are cleared and rebuilt only for rows that are shown and flagged with data.
            if(showView && ((Boolean)progress[0][3]).booleanValue()) {
                if (manager.isValidSlot(simId)) {
                   InfoEntryAdapter adapter = manager.rowMaps.get(simId).get(tabLabel);
                    if (adapter != null) {
                        adapter.clear();
                    }

                } else {
                    // An invalid slot clears this label's adapter in every slot. The loop is
                    // bounded by the size of valueMaps but indexes rowMaps, so rowMaps needs an
                    // entry for each of those indexes.
                    for (int slot = 0; slot < manager.valueMaps.size(); slot++) {
                        InfoEntryAdapter adapter = manager.rowMaps.get(slot).get(tabLabel);
                        if (adapter != null) {
                            adapter.clear();
                        }
                    }
                }

                // Rebuilding and rebinding happen only for a valid slot. For an invalid slot, the
                // cleared adapters stay empty.
                if (manager.isValidSlot(simId)) {
                    manager.buildAdapterRows(simId, tabLabel);
                    MultiInfoView view = manager.viewMaps.get(simId).get(tabLabel);
                    view.setAdapter(manager.rowMaps.get(simId).get(tabLabel));
                    manager.rowMaps.get(simId).get(tabLabel).notifyDataSetChanged();
                    // Resizing comes after notifyDataSetChanged, so the list height follows the
                    // rebuilt rows.
                    view.resizeListToContent();
                }
            }

            // Every row, shown or hidden, reaches updateView, including rows whose adapters were
            // not rebuilt.
            manager.updateView(tabLabel, simId, showView);

        }
    }
}
