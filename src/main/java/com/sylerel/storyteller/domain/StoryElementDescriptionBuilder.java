package com.sylerel.storyteller.domain;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class StoryElementDescriptionBuilder {

	/**
	 * Builds a formatted description for a list of story elements.
	 * @param storyElements The story elements to format. Should be sorted in the order in which they should appear.
	 * @return The formatted description.
	 */
	public String buildDescription(final Collection<? extends StoryElement> storyElements) {
		StringBuilder builder = new StringBuilder();		
		List<StoryClass> knownStoryClasses = new LinkedList<StoryClass>();
				
		for (StoryElement storyElement : storyElements) {
			boolean indent = false;
                        			
			if (storyElement instanceof StoryClass) {
				knownStoryClasses.add((StoryClass) storyElement);
			} else if (storyElement instanceof StoryMethod) {
				StoryMethod storyMethod = (StoryMethod) storyElement;
				// A method is indented only if its parent class came earlier in the input; a class
				// listed after its methods leaves them unindented.
				indent = knownStoryClasses.contains(storyMethod.getParent());
			}
			
			appendTextForStoryElement(builder, storyElement, indent);
		}		
		
		removeTrailingNewline(builder);
		return builder.toString();
	}
	
	private void appendTextForStoryElement(StringBuilder builder, StoryElement element, boolean indent) {
		if (indent) {
			builder.append("\t");		
		}
		
        builder.append(element.getDisplayName()).append("\n");
	}

	private void removeTrailingNewline(StringBuilder builder) {
        int length = builder.length();
        // Empty input stays empty; a lone "\n" from one empty display name is kept, since the
        // length must exceed 1.
        if (length > 1) {
            builder.delete(length - 1, length);
        }
    }

}
