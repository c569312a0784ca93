/*
 * Pairs a Java type with the display name shown for it, with reflection-based equality and hashing
 * over those two fields.
 */
package com.sylerel.storyteller.domain;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.eclipse.jdt.core.IType;

/**
 * A story class represents an {@link IType} in Java.
 * 
 * @see IType
 */
public class StoryClass implements StoryElement {

	private transient int cachedHashCode;

	private final String displayName;

	private final IType javaElement;

	public StoryClass(IType javaElement, String displayName) {
		this.javaElement = javaElement;
		this.displayName = displayName;
	}

	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	public String getDisplayName() {
		return displayName;
	}

	public IType getJavaElement() {
		return javaElement;
	}

	@Override
	public int hashCode() {
		// Commons Lang reflection builders skip transient fields by default, so the cached value
		// never feeds into the hash or equality; a hash that computes to zero is recomputed on
		// every call.
		if (cachedHashCode == 0) {
			cachedHashCode = HashCodeBuilder.reflectionHashCode(this);
		}
		return cachedHashCode;
	}

	public String toString() {
		return displayName;
	}
}
