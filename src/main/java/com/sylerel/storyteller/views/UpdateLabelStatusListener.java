/*
 * Shows each new status text on a label, handing the update to EclipseUtils to run asynchronously,
 * so status can be reported from outside that call.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.util.EclipseUtils;

import org.eclipse.swt.widgets.Label;

class UpdateLabelStatusListener implements StatusListener {

    private final Label statusLabel;

    public UpdateLabelStatusListener(Label statusLabel) {
        this.statusLabel = statusLabel;
    }

    @Override
    public void onStatusChanged(final String statusText) {

        EclipseUtils.safelyRunAsynchronously(new Runnable() {

            @Override
            public void run() {

                // The label may be disposed by the time the runnable runs, and setText on a
                // disposed widget would throw.
                if (!statusLabel.isDisposed()) {
                    statusLabel.setText(statusText);
                }
            }
        });
    }
}
