/*
 * Common view of story elements: a display name and its Java element.
 */
package com.sylerel.storyteller.domain;

import org.eclipse.jdt.core.IJavaElement;

public interface StoryElement {
	public String getDisplayName();

	public IJavaElement getJavaElement();
}
