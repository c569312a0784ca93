/*
 * Immutable value pairing a Java method with its display name and owning StoryClass, whose
 * equality and hash code come from reflection over its fields.
 */
package com.sylerel.storyteller.domain;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.eclipse.jdt.core.IMethod;

public class StoryMethod implements StoryElement {
	private final String displayName;
	private final StoryClass parent;
	
	private final IMethod javaElement;
	
	/**
	 * Transient so that the reflection-based equals and hashCode, which skip transient fields by
	 * default, never see the cached value.
	 */
	private transient int cachedHashCode;
	
	
	public StoryMethod(IMethod javaElement, String displayName, StoryClass parent) {
		 this.displayName = displayName;
		 this.javaElement = javaElement;
		 this.parent = parent;
	}

    public boolean equals(Object obj) {
    	return EqualsBuilder.reflectionEquals(this, obj);
    }
    
	public String getDisplayName() {
        return displayName;
	}
	
    public IMethod getJavaElement() {
        return javaElement;
    }
    
	public StoryClass getParent() {
        return parent;
	}
	
    public int hashCode() {    	    	
        // Zero means not yet computed, so a reflective hash that is itself zero is simply
        // recomputed on every call.
        if (cachedHashCode == 0) {
        	cachedHashCode = HashCodeBuilder.reflectionHashCode(this);
        }
        return cachedHashCode;
    }
	
	
	public String toString() {
		return displayName + " (" + parent + ")";
	}
}
