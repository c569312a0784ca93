package com.sylerel.storyteller.views;

import com.sylerel.storyteller.StoryTellerPlugin;

import org.eclipse.jface.action.Action;

/** The "Run related tests..." toolbar action of the related tests view. */
class RunRelatedTestsAction extends Action {

    /**
     * The icon path is resolved inside the plugin's own bundle.
     */
    public RunRelatedTestsAction() {
        super("Run related tests...");
        setImageDescriptor(
                StoryTellerPlugin.imageDescriptorFromPlugin("com.sylerel.storyteller", "icons/run.gif"));
    }

    @Override
    public void run() {
        // Not implemented.
    }

}
