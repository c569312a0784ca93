/*
 * Eclipse view showing related tests as a tree beneath a status line. createPartControl builds
 * widgets and listeners in a fixed order. One ObservableStatus is shared by the tree viewer and
 * the label listener that displays it. Listeners registered with JavaCore and the window's part
 * service keep the tree in step with the active editor and with Java model changes. dispose
 * removes those same listeners and releases the clipboard.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.StoryTellerPlugin;
import com.sylerel.storyteller.domain.ActiveStoryElementCache;

import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

/** View listing the tests related to the active editor.
 * @see StoryTellerPlugin*/
public class RelatedTestsView extends ViewPart {
    
    private Clipboard clipboard;
    private IElementChangedListener elementChangedListener;
    private ObservableStatus status;
    private Label statusLabel;
    private ActiveStoryElementCache storyElementCache;
    private UpdateViewerPartListener updateViewerPartListener;
    private TreeViewer viewer;

    /**
     * The order matters. The cache and status must exist before the tree viewer, which takes both.
     * The label, separator and tree are added in that order so the one-column grid stacks them top
     * to bottom. The viewer must exist before the listeners, help and copy action that use it. The
     * part listener must exist before updateViewerWithActiveEditor calls it.
     */
    @Override
    public void createPartControl(Composite parent) {
        registerActiveStoryElementCache();
        createStatus();
        createToolbar();
        initializeLayout(parent);
        initializeStatusLabel(parent);
        initializeSeparator(parent);
        initializeTreeViewer(parent);
        registerUpdateStatusListener();
        registerUpdateViewerListeners();
        createHelpContext();
        registerCopyAction();
        updateViewerWithActiveEditor();
    }

    /**
     * The run action looks up the viewer through the site's selection provider when it runs, so it
     * can be created before the viewer exists.
     */
    private void createToolbar() {
        Action runAction = new RunRelatedTestsAction(getSite());
        IViewSite viewSite = getViewSite();
        IActionBars actionBars = viewSite.getActionBars();
        IToolBarManager toolBarManager = actionBars.getToolBarManager();
        toolBarManager.add(runAction);
    }

    /**
     * Undoes each registration made in createPartControl and disposes the clipboard this view
     * created.
     */
    @Override
    public void dispose() {
        super.dispose();
        JavaCore.removeElementChangedListener(elementChangedListener);
        JavaCore.removeElementChangedListener(storyElementCache);
        getSite()
                .getWorkbenchWindow()
                .getPartService()
                .removePartListener(updateViewerPartListener);
        clipboard.dispose();
    }

    @Override
    public void init(IViewSite site) throws PartInitException {
        super.init(site);
    }

    @Override
    public void setFocus() {
        viewer.getControl().setFocus();
    }

    private void createHelpContext() {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(
                viewer.getControl(), "StoryTellerPlugin.viewer");
    }

    private void createStatus() {
        status = new ObservableStatus();
    }

    /**
     * A single column with no margins and 1-pixel spacing, so the label, separator and tree sit
     * directly beneath one another.
     */
    private void initializeLayout(Composite parent) {
        GridLayout
                gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 1;
        parent.setLayout(gridLayout);
    }

    /**
     * A disabled horizontal rule 1 pixel high, spanning the full width between the label and the
     * tree.
     */
    private void initializeSeparator(Composite parent) {
        Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setEnabled(false);
        GridData
                gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.heightHint = 1;
        separator.setLayoutData(gridData);
    }

    private void initializeStatusLabel(Composite parent) {
        statusLabel
                = new Label(parent, SWT.NONE);
        statusLabel.setLayoutData(
                new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        // Shows the not-available message until the status listener first replaces the text.
        statusLabel.setText(StoryTellerPlugin.MESSAGE_RELATED_TESTS_NOT_AVAILABLE);
    }

    /**
     * The viewer becomes the site's selection provider, which RunRelatedTestsAction relies on to
     * find it. It grabs all remaining space and starts with its tree hidden.
     */
    private void initializeTreeViewer(Composite parent) {
        StoryTellerPlugin plugin = StoryTellerPlugin.getDefault();
        viewer = new StoryElementTreeViewer(
                parent, plugin.getImageRegistry(), storyElementCache, status);
        viewer.getControl().setLayoutData(
                new GridData(SWT.FILL, SWT.FILL, true, true));
        getSite().setSelectionProvider(viewer);

        viewer.getTree().setVisible(false);
    }

    /**
     * The cache listens to Java model changes until dispose removes it.
     */
    private void registerActiveStoryElementCache() {
        storyElementCache = new ActiveStoryElementCache();
        JavaCore.addElementChangedListener(storyElementCache);
    }

    /**
     * The Clipboard is created on the shell's display and released in dispose. Binding the action
     * to the global COPY id routes the workbench Copy command in this view to it.
     */
    private void registerCopyAction() {
        clipboard = new Clipboard(
                getSite().getShell().getDisplay());
        IActionBars bars = getViewSite().getActionBars();

        String
                copyActionId = ActionFactory.COPY.getId();
        IAction action = new CopyStoryElementDescriptionAction(viewer, clipboard);
        bars.setGlobalActionHandler(copyActionId, action);
    }

    /**
     * The label text follows every setStatusText call on the shared status.
     */
    private void registerUpdateStatusListener() {
        status.addStatusListener(new UpdateLabelStatusListener(statusLabel));
    }

    /**
     * Two update sources: Java model changes through JavaCore, and editor activation through the
     * window's part service. Both are kept in fields so dispose can remove them.
     */
    private void registerUpdateViewerListeners() {
        IWorkbenchPartSite site = getSite();
        elementChangedListener = new UpdateViewerElementChangedListener(viewer, site);
        JavaCore.addElementChangedListener(        elementChangedListener);

        updateViewerPartListener = new UpdateViewerPartListener(viewer, site);
        getSite()
                .getWorkbenchWindow()
                .getPartService()
                .addPartListener(updateViewerPartListener);
    }

    /**
     * Feeds the current active editor to the part listener as if it had just been brought to top,
     * so the view fills in when it opens rather than waiting for the next editor switch.
     */
    private void updateViewerWithActiveEditor() {
        updateViewerPartListener.partBroughtToTop(getSite().getPage().getActiveEditor());
    }

}
