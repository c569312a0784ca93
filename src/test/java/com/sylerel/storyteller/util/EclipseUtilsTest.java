/*
 * Checks EclipseUtils helpers over JDT mocks. A mock's exists() defaults to false in Mockito, so
 * for such an element the helpers return empty arrays and isPublic returns false. A
 * JavaModelException thrown by an existing element comes back wrapped in an unchecked exception,
 * with the original as its cause. The second test covers findTypeFor, which goes through
 * getParent, and the bit test of isFlaggedWith.
 */
package com.sylerel.storyteller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.junit.Test;

public class EclipseUtilsTest {

    @Test
    public void givesEmptyResultsForMissingElementsAndRethrowsModelFailures() throws Exception {
        ICompilationUnit missingUnit = mock(ICompilationUnit.class);
        IType missingType = mock(IType.class);

        assertEquals(0, EclipseUtils.getAllTypesFor(missingUnit).length);
        assertEquals(0, EclipseUtils.getChildrenFor(missingType).length);
        assertFalse(EclipseUtils.isPublic(missingType));

        ICompilationUnit brokenUnit = mock(ICompilationUnit.class);
        // Only an existing unit reaches the model call, so exists must be stubbed true for the
        // failure to surface.
        when(brokenUnit.exists()).thenReturn(true);
        JavaModelException failure = new JavaModelException(new Exception(), 0);
        when(brokenUnit.getTypes()).thenThrow(failure);
        try {
            EclipseUtils.getTypesFor(brokenUnit);
        } catch (RuntimeException e) {
            assertSame(failure, e.getCause());
            return;
        }
        // Reached only if getTypesFor returned normally instead of rethrowing.
        throw new AssertionError("expected the model failure rethrown");
    }

    @Test
    public void findsTheEnclosingTypeAndMatchesEveryBitOfAFlag() {
        IType type = mock(IType.class);
        IMethod method = mock(IMethod.class);
        when(method.getParent()).thenReturn(type);

        assertSame(type, EclipseUtils.findTypeFor(method));
        // The first argument is the flag looked for. AccPublic is set in AccPublic|AccStatic, so
        // the result is true. The reverse lacks AccStatic, so it is false.
        assertTrue(EclipseUtils.isFlaggedWith(Flags.AccPublic, Flags.AccPublic | Flags.AccStatic));
        assertFalse(EclipseUtils.isFlaggedWith(Flags.AccPublic | Flags.AccStatic, Flags.AccPublic));
    }
}
