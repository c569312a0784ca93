/*
 * Checks how the cache reacts to Java model change events. Each event is built as a tree of mock
 * deltas: a root, then a compilation unit marked CHANGED with F_CHILDREN, posted as POST_CHANGE.
 * It is handed to elementChanged, and the test then asks which classes, methods and name
 * converters are still cached. setUp caches two test types with one method each, so every test
 * starts with both present. The last test calls ElementChangedEventAnalyzer directly on single and
 * nested deltas.
 */
package com.sylerel.storyteller.domain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.junit.Before;
import org.junit.Test;

public class ActiveStoryElementCacheTest {

	/**
	 * Fixes the element, kind, flags and children of a mock delta. Passing child deltas nests them
	 * into a tree. With no children, getAffectedChildren returns the empty varargs array.
	 */
	private static IJavaElementDelta delta(IJavaElement element, int kind, int flags, IJavaElementDelta... children) {
		IJavaElementDelta delta = mock(IJavaElementDelta.class);
		when(delta.getElement()).thenReturn(element);
		when(delta.getKind()).thenReturn(kind);
		when(delta.getFlags()).thenReturn(flags);
		when(delta.getAffectedChildren()).thenReturn(children);
		return delta;
	}

	/**
	 * JUnit creates a new test instance for each test method, so each test gets an empty cache
	 * that setUp fills.
	 */
	private final ActiveStoryElementCache cache = new ActiveStoryElementCache();
	private JavaModelMocks model;
	private IType fooTest;
	private IMethod fooTestMethod;
	private IType barTest;
	private IMethod barTestMethod;

	@Before
	public void setUp() throws Exception {
		model = new JavaModelMocks();
		fooTest = model.type("FooTest");
		fooTestMethod = model.method(fooTest, "testAddsFoo");
		barTest = model.type("BarTest");
		barTestMethod = model.method(barTest, "testAddsBar");
		// Building the story methods puts both classes and their methods into the given cache. The
		// first test's assertTrue on barTest relies on this.
		StoryElementBuilder builder = new StoryElementBuilder(cache);
		builder.buildStoryMethodsFor(fooTest);
		builder.buildStoryMethodsFor(barTest);
	}

	/**
	 * Wraps a unit delta in a root delta of the same kind, the shape of an event for an edited
	 * unit. The caller picks the root: a project mock, or the package root that the tests can mark
	 * external.
	 */
	private void changeChildrenOf(IJavaElement root, IType type) {
		IJavaElementDelta unitDelta = delta(type.getCompilationUnit(), IJavaElementDelta.CHANGED,
				IJavaElementDelta.F_CHILDREN);
		cache.elementChanged(new ElementChangedEvent(
				delta(root, IJavaElementDelta.CHANGED, IJavaElementDelta.F_CHILDREN, unitDelta),
				ElementChangedEvent.POST_CHANGE));
	}

	@Test
	public void evictsTheClassesMethodsAndConverterOfAChangedUnitOnly() {
		// Taken before the change so the test can check that a new converter is built afterwards,
		// not just that the entries are dropped.
		JavaNameConverter converter = cache.getJavaNameConverterFor(fooTest);

		changeChildrenOf(mock(IJavaProject.class), fooTest);

		assertFalse(cache.containsClassFor(fooTest));
		assertFalse(cache.containsMethodFor(fooTestMethod));
		assertNotSame(converter, cache.getJavaNameConverterFor(fooTest));
		assertTrue(cache.containsClassFor(barTest));
		assertTrue(cache.containsMethodFor(barTestMethod));
	}

	@Test
	public void sweepsTypesAndMethodsThatNoLongerExistOnAnyUnitChange() {
		// BarTest's own unit is untouched. The change to FooTest's unit must still make the cache
		// sweep out elements that report they no longer exist.
		when(barTest.exists()).thenReturn(false);
		when(barTestMethod.exists()).thenReturn(false);

		changeChildrenOf(mock(IJavaProject.class), fooTest);

		assertFalse(cache.containsClassFor(barTest));
		assertFalse(cache.containsMethodFor(barTestMethod));
	}

	@Test
	public void classesAddedDuringTheStaleSweepWaitForItsEnd() throws Exception {
		IType addedTest = mock(IType.class);
		Thread adder = new Thread(() -> cache.addClassToCache(addedTest, null));
		// This answer runs inside the sweep. It starts a thread that adds a class and spins until
		// that thread is BLOCKED on a monitor or has ended. It then reports BarTest gone, so the
		// add falls in the middle of the sweep.
		when(barTest.exists()).thenAnswer(invocation -> {
			adder.start();
			while (adder.isAlive() && adder.getState() != Thread.State.BLOCKED) {
				Thread.yield();
			}
			return false;
		});

		changeChildrenOf(mock(IJavaProject.class), fooTest);

		assertFalse(cache.containsClassFor(barTest));
		// Join first so the add has finished. The added class must then survive, because the sweep
		// that was running did not remove it.
		adder.join();
		assertTrue(cache.containsClassFor(addedTest));
	}

	@Test
	public void ignoresChangesUnderExternalRoots() {
		JavaNameConverter converter = cache.getJavaNameConverterFor(fooTest);
		// Marking the shared package root external makes the cache skip the whole event, even
		// though the unit delta beneath it would otherwise evict FooTest.
		when(model.root.isExternal()).thenReturn(true);

		changeChildrenOf(model.root, fooTest);

		assertTrue(cache.containsClassFor(fooTest));
		assertTrue(cache.containsMethodFor(fooTestMethod));
		assertSame(converter, cache.getJavaNameConverterFor(fooTest));
	}

	@Test
	public void analyzerFlagsUnitChildChangesAndRemovalOfPrimaryWorkingCopies() {
		IJavaElement unit = fooTest.getCompilationUnit();
		int event = ElementChangedEvent.POST_CHANGE;
		// An update is needed only for a unit with F_CHILDREN, or a unit REMOVED with
		// F_PRIMARY_WORKING_COPY. A content-only change, a plain removal, or F_CHILDREN reported
		// on a type rather than a unit does not count.
		assertTrue(ElementChangedEventAnalyzer.isChangeThatRequiresUpdate(event,
				delta(unit, IJavaElementDelta.CHANGED, IJavaElementDelta.F_CHILDREN)));
		assertFalse(ElementChangedEventAnalyzer.isChangeThatRequiresUpdate(event,
				delta(unit, IJavaElementDelta.CHANGED, IJavaElementDelta.F_CONTENT)));
		assertTrue(ElementChangedEventAnalyzer.isChangeThatRequiresUpdate(event,
				delta(unit, IJavaElementDelta.REMOVED, IJavaElementDelta.F_PRIMARY_WORKING_COPY)));
		assertFalse(ElementChangedEventAnalyzer.isChangeThatRequiresUpdate(event,
				delta(unit, IJavaElementDelta.REMOVED, 0)));
		assertFalse(ElementChangedEventAnalyzer.isChangeThatRequiresUpdate(event,
				delta(fooTest, IJavaElementDelta.CHANGED, IJavaElementDelta.F_CHILDREN)));

		// containsChangesThatRequireUpdate must descend from the project delta to the unit delta
		// beneath it to find the change.
		IJavaElementDelta nested = delta(mock(IJavaProject.class), IJavaElementDelta.CHANGED, IJavaElementDelta.F_CHILDREN,
				delta(unit, IJavaElementDelta.CHANGED, IJavaElementDelta.F_CHILDREN));
		assertTrue(ElementChangedEventAnalyzer.containsChangesThatRequireUpdate(new ElementChangedEvent(nested, event)));
	}
}
