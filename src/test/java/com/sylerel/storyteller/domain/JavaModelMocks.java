/*
 * Builds Mockito mocks of the JDT model for tests: one existing project, one package root and one
 * fragment com.x. type mocks an existing type in a unit of its own, with the given flags and
 * imports, and registers that unit with the fragment. method mocks a method and attaches it to its
 * type by re-stubbing getMethods and getChildren with a longer array. A type must be made before
 * its methods, and the fragment lists every unit made so far.
 */
package com.sylerel.storyteller.domain;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.sylerel.storyteller.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * A Java project of Mockito stand-ins for the JDT model: one source root holding package com.x,
 * each type in a compilation unit of its own.
 */
public final class JavaModelMocks {
	public static final String PACKAGE = "com.x";

	/**
	 * Public so tests can re-stub it, for example to make isExternal return true.
	 */
	public final IPackageFragmentRoot root = mock(IPackageFragmentRoot.class);

	private final IPackageFragment fragment = mock(IPackageFragment.class);
	private final IJavaProject project = mock(IJavaProject.class);
	private final List<ICompilationUnit> units = new ArrayList<ICompilationUnit>();

	public JavaModelMocks() throws JavaModelException {
		when(project.exists()).thenReturn(true);
		when(project.getPackageFragmentRoots()).thenReturn(new IPackageFragmentRoot[] { root });
		when(root.getPackageFragment(PACKAGE)).thenReturn(fragment);
		when(fragment.getElementName()).thenReturn(PACKAGE);
		when(fragment.exists()).thenReturn(true);
		when(fragment.isOpen()).thenReturn(true);
		// thenAnswer rather than thenReturn so the fragment also lists units added after
		// construction. Each call copies the list as it stands.
		when(fragment.getCompilationUnits()).thenAnswer(invocation -> units.toArray(new ICompilationUnit[0]));
	}

	/** A type of package com.x with the given flags and import names. */
	public IType type(String name, int flags, String... imports) throws JavaModelException {
		IType type = mock(IType.class);
		ICompilationUnit unit = mock(ICompilationUnit.class);
		when(type.getElementName()).thenReturn(name);
		when(type.getFullyQualifiedName()).thenReturn(PACKAGE + "." + name);
		when(type.exists()).thenReturn(true);
		when(type.getFlags()).thenReturn(flags);
		when(type.getCompilationUnit()).thenReturn(unit);
		when(type.getPackageFragment()).thenReturn(fragment);
		when(type.getJavaProject()).thenReturn(project);
		// Stubbed empty so the first method call has an array to extend.
		when(type.getMethods()).thenReturn(new IMethod[0]);
		when(type.getChildren()).thenReturn(new IJavaElement[0]);
		when(unit.exists()).thenReturn(true);
		// Each unit holds just this one type, so getTypes and getAllTypes agree.
		when(unit.getTypes()).thenReturn(new IType[] { type });
		when(unit.getAllTypes()).thenReturn(new IType[] { type });
		// Each import name becomes a declaration mock whose getElementName returns the name as
		// given, wildcards included.
		IImportDeclaration[] declarations = new IImportDeclaration[imports.length];
		for (int i = 0; i < imports.length; i++) {
			declarations[i] = mock(IImportDeclaration.class);
			when(declarations[i].getElementName()).thenReturn(imports[i]);
		}
		when(unit.getImports()).thenReturn(declarations);
		units.add(unit);
		return type;
	}

	/**
	 * Convenience overload for a public type.
	 */
	public IType type(String name, String... imports) throws JavaModelException {
		return type(name, Flags.AccPublic, imports);
	}

	/** A method of the type; annotated says whether it carries @Test. */
	public IMethod method(IType type, String name, int flags, boolean annotated) throws JavaModelException {
		IMethod method = mock(IMethod.class);
		IAnnotation annotation = mock(IAnnotation.class);
		when(method.getElementName()).thenReturn(name);
		when(method.getParent()).thenReturn(type);
		when(method.exists()).thenReturn(true);
		when(method.getFlags()).thenReturn(flags);
		when(annotation.exists()).thenReturn(annotated);
		// Every method gets an annotation mock for the JUnit test annotation name. Its exists()
		// carries the annotated flag, so code asking for the annotation gets a mock rather than
		// null.
		when(method.getAnnotation(StoryElementBuilder.JUNIT_TEST_ANNOTATION_NAME)).thenReturn(annotation);
		// Reads the arrays currently stubbed and re-stubs them with the method added, so repeated
		// calls build up. After two calls getMethods returns two methods.
		IMethod[] methods = ArrayUtils.arrayAdd(IMethod.class, method, type.getMethods());
		IJavaElement[] children = ArrayUtils.arrayAdd(IJavaElement.class, method, type.getChildren());
		when(type.getMethods()).thenReturn(methods);
		when(type.getChildren()).thenReturn(children);
		return method;
	}

	public IMethod method(IType type, String name) throws JavaModelException {
		return method(type, name, Flags.AccPublic, false);
	}
}
