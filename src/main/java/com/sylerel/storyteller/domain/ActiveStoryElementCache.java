/*
 * Caches story classes, story methods and name converters keyed by Java model elements, and
 * listens to Java element change events to evict entries made stale by edits or deletions. An
 * event's delta tree is walked from the root; when a compilation unit delta needs an update, the
 * entries for that unit's types are dropped and then both story maps are swept for keys that no
 * longer exist. All three maps are synchronized wrappers, and each sweep locks its map while
 * iterating it.
 */
package com.sylerel.storyteller.domain;

import com.sylerel.storyteller.util.EclipseUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;

public class ActiveStoryElementCache implements StoryElementCache, IElementChangedListener {
	private final Map<IType, JavaNameConverter> cachedJavaNameConvertersByType = Collections
			.synchronizedMap(new HashMap<IType, JavaNameConverter>());

	private final Map<IType, StoryClass> cachedStoryClassesByType = Collections
			.synchronizedMap(new HashMap<IType, StoryClass>());

	private final Map<IJavaElement, StoryMethod> cachedStoryMethodsByJavaElement = Collections
			.synchronizedMap(new HashMap<IJavaElement, StoryMethod>());

	@Override
	public void addClassToCache(IType type, StoryClass storyClass) {
		cachedStoryClassesByType.put(type, storyClass);
	}

	@Override
	public void addMethodToCache(IMethod method, StoryMethod storyMethod) {
		cachedStoryMethodsByJavaElement.put(method, storyMethod);
	}

	@Override
	public boolean containsClassFor(IType type) {
		return cachedStoryClassesByType.containsKey(type);
	}

	@Override
	public boolean containsMethodFor(IMethod method) {
		return cachedStoryMethodsByJavaElement.containsKey(method);
	}

	@Override
	public void elementChanged(ElementChangedEvent event) {
		removeMatchingTypesFromCache(event.getType(), event.getDelta());
	}

	@Override
	public StoryClass getClassFor(IType type) {
		return cachedStoryClassesByType.get(type);
	}

	@Override
	public JavaNameConverter getJavaNameConverterFor(IType type) {
		// Builds the converter lazily on first request, seeding it with the type names the
		// analyzer says to preserve; later calls for the same type reuse it until a change to its
		// compilation unit evicts it.
		if (!cachedJavaNameConvertersByType.containsKey(type)) {
			JavaNameConverter converter = new JavaNameConverter();
			Set<String> typeNamesToPreserve = TypeNamePreservationAnalyzer.getTypeNamesToPreserveFor(type);
			converter.addPhrasesToPreserve(typeNamesToPreserve);
			cachedJavaNameConvertersByType.put(type, converter);
		}
		return cachedJavaNameConvertersByType.get(type);
	}

	@Override
	public StoryMethod getMethodFor(IMethod method) {
		return cachedStoryMethodsByJavaElement.get(method);
	}

	@Override
	public String toString() {
		return cachedStoryMethodsByJavaElement.values().toString();
	}

	private void clearEverythingFor(ICompilationUnit compilationUnit) {
		// A deleted unit yields no types here, so its entries are left for the stale sweeps that
		// run right after this call.
		if (compilationUnit.exists()) {
			for (IType type : EclipseUtils.getTypesFor(compilationUnit)) {
				cachedJavaNameConvertersByType.remove(type);

				StoryClass removedStoryClass = cachedStoryClassesByType.remove(type);
				// Method entries are cleared only for types that had a cached story class; the
				// converter for the type has already been removed either way.
				if (removedStoryClass == null) {
					continue;
				}

				// Children can be listed only for a type that still exists; members of a vanished
				// type are caught instead by the stale method sweep.
				if (type.exists()) {
					for (IJavaElement member : EclipseUtils.getChildrenFor(type)) {
						cachedStoryMethodsByJavaElement.remove(member);
					}
				}
			}
		}
	}

	/**
	 * Removes through the iterator, so the key set can shrink during the loop without a
	 * ConcurrentModificationException. The map's lock is held for the loop, so other threads
	 * wait to change it until the sweep ends.
	 */
	private void clearStaleClasses() {
		synchronized (cachedStoryClassesByType) {
			for (Iterator<IType> cachedTypeIterator = cachedStoryClassesByType.keySet().iterator(); cachedTypeIterator
					.hasNext();) {
				IType cachedType = cachedTypeIterator.next();
				if (!cachedType.exists()) {
					cachedTypeIterator.remove();
					// Converters share the type key, so a vanished type loses its converter
					// together with its story class.
					cachedJavaNameConvertersByType.remove(cachedType);
				}
			}
		}
	}

	/**
	 * Same iterator-removal sweep under the map's lock as for classes, dropping story methods
	 * whose Java element no longer exists.
	 */
	private void clearStaleMethods() {
		synchronized (cachedStoryMethodsByJavaElement) {
			for (Iterator<IJavaElement> cachedElementIterator = cachedStoryMethodsByJavaElement.keySet().iterator(); cachedElementIterator
					.hasNext();) {
				IJavaElement cachedElement = cachedElementIterator.next();
				if (!cachedElement.exists()) {
					cachedElementIterator.remove();
				}
			}
		}
	}

	private boolean isExternalPackageFragmentRoot(IJavaElement element) {
		boolean result = false;
		if (element instanceof IPackageFragmentRoot) {
			IPackageFragmentRoot packageFragmentRoot = (IPackageFragmentRoot) element;
			if (packageFragmentRoot.isExternal()) {
				result = true;
			}
		}
		return result;
	}

	private void removeMatchingTypesFromCache(int eventType, IJavaElementDelta delta) {
		IJavaElement element = delta.getElement();
		// An external package fragment root is skipped together with its whole subtree, so no
		// child delta below it is examined.
		if (isExternalPackageFragmentRoot(element)) {
			return;
		}
		// A delta that needs an update ends the descent at that level; otherwise each affected
		// child is checked recursively. Only compilation unit deltas can pass the analyzer's
		// check, so the instanceof test guards the cast.
		if (ElementChangedEventAnalyzer.isChangeThatRequiresUpdate(eventType, delta)) {
			if (element instanceof ICompilationUnit) {
				clearEverythingFor((ICompilationUnit) element);
				clearStaleClasses();
				clearStaleMethods();
			}
		} else {
			for (IJavaElementDelta childDelta : delta.getAffectedChildren()) {
				removeMatchingTypesFromCache(eventType, childDelta);
			}
		}
	}
}
