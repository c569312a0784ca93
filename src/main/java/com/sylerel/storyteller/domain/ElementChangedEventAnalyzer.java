/*
 * Decides from a Java element delta whether cached story data must be refreshed. A delta qualifies
 * only when its element is a compilation unit and either its children changed or it is a primary
 * working copy being removed; containsChangesThatRequireUpdate searches the delta tree depth-first
 * and stops at the first qualifying delta.
 */
package com.sylerel.storyteller.domain;

import com.sylerel.storyteller.util.EclipseUtils;

import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElementDelta;

/**
 * Used to determine if an {@link ElementChangedEvent} requires a cache update.
 * 
 */
public final class ElementChangedEventAnalyzer {
	public static boolean containsChangesThatRequireUpdate(ElementChangedEvent event) {
		return containsChangesThatRequireUpdate(event.getType(), event.getDelta());
	}

	public static boolean containsChangesThatRequireUpdate(int eventType, IJavaElementDelta delta) {
		if (isChangeThatRequiresUpdate(eventType, delta)) {
			return true;
		}

		for (IJavaElementDelta childDelta : delta.getAffectedChildren()) {
			if (containsChangesThatRequireUpdate(eventType, childDelta)) {
				return true;
			}
		}

		return false;
	}

	public static boolean isChangeThatRequiresUpdate(int eventType, IJavaElementDelta delta) {
		if (!isChangeWithinACompilationUnit(delta) && !isDisruptiveChangeOfCompilationUnit(delta)) {
			return false;
		}

		return true;
	}

	private static boolean isChangeWithinACompilationUnit(IJavaElementDelta delta) {
		if (isDeltaForA(ICompilationUnit.class, delta) && isFlaggedWith(IJavaElementDelta.F_CHILDREN, delta)) {
			return true;
		}

		return false;
	}

	private static boolean isDeltaForA(Class<?> type, IJavaElementDelta delta) {
		// Tests the element's runtime class, so any implementation of the given interface matches.
		return type.isAssignableFrom(delta.getElement().getClass());
	}

	private static boolean isDisruptiveChangeOfCompilationUnit(IJavaElementDelta delta) {
		// All three conditions must hold; a removed compilation unit without the primary working
		// copy flag does not count here.
		if (isDeltaForA(ICompilationUnit.class, delta) && isPrimaryWorkingCopy(delta) && isRemoved(delta)) {
			return true;
		}

		return false;
	}

	private static boolean isFlaggedWith(int flag, IJavaElementDelta delta) {
		return EclipseUtils.isFlaggedWith(flag, delta.getFlags());
	}

	private static boolean isPrimaryWorkingCopy(IJavaElementDelta delta) {
		return isFlaggedWith(IJavaElementDelta.F_PRIMARY_WORKING_COPY, delta);
	}

	private static boolean isRemoved(IJavaElementDelta delta) {
		if (delta.getKind() == IJavaElementDelta.REMOVED) {
			return true;
		}

		return false;
	}

	/**
	 * Private so the class is never instantiated; all its other members are static.
	 */
	private ElementChangedEventAnalyzer() {
		super();
	}
}
