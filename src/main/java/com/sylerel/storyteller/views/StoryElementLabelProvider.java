/*
 * Gives each tree element its label, icon and font. Story classes get a bold font and the class
 * icon, and story methods get the method icon. Every element is labelled with its display name.
 * Both fonts are looked up once in the constructor, and images come from the registry passed in.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.StoryTellerPlugin;
import com.sylerel.storyteller.domain.StoryClass;
import com.sylerel.storyteller.domain.StoryElement;
import com.sylerel.storyteller.domain.StoryMethod;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

class StoryElementLabelProvider extends LabelProvider implements
        IFontProvider {

    private final ImageRegistry imageRegistry;
    private final FontRegistry fontRegistry;
    private final Font boldFont;
    private final Font defaultFont;

    public StoryElementLabelProvider(ImageRegistry imageRegistry) {

        this.imageRegistry = imageRegistry;

        // The provider shares JFace's font registry, so each view opening reuses the same fonts. The
        // bold font is derived from the name of the default font's first FontData.
        fontRegistry = JFaceResources.getFontRegistry();
        defaultFont = fontRegistry.defaultFont();
        boldFont = fontRegistry.getBold(defaultFont.getFontData()[0]
                .getName());
    }

    @Override
    public Font getFont(Object element) {

        // The bold font marks the root story classes; methods and anything else use the default
        // font.
        if (element instanceof StoryClass) {
            return boldFont;
        }

        return defaultFont;
    }

    @Override
    public final Image getImage(Object obj) {

        // Every element must be a StoryElement or this cast throws; a StoryElement that is neither
        // a class nor a method keeps a null image id.
        StoryElement storyElement = (StoryElement) obj;

        // by default, we show nothing
        String imageId = null;

        if (storyElement instanceof StoryClass) {
            imageId = StoryTellerPlugin.TEST_CLASS_IMAGE_ID;
        }
        else if (storyElement instanceof StoryMethod) {
            imageId = StoryTellerPlugin.TEST_METHOD_IMAGE_ID;
        }

        return imageRegistry.get(imageId);
    }

    @Override
    public String getText(Object element) {
        // The same cast rule applies, and the text is whatever the element reports as its display
        // name.
        StoryElement storyElement = (StoryElement) element;
        return storyElement.getDisplayName();
    }
}
