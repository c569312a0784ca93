/*
 * Wraps JDT model queries so that an element that does not exist yields an empty array, or zero
 * flags, and a warning through DebugUtils. Any JavaModelException that still occurs is rethrown as
 * an unchecked RuntimeException. Every getXFor method checks exists() before calling JDT. The
 * isPublic, isProtected and isPrivate overloads read flags through getFlagsFor and test bits with
 * isFlaggedWith. The class also finds an element's enclosing type and queues work on the UI
 * thread.
 */
package com.sylerel.storyteller.util;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/** Wraps Eclipse API calls, returning empty results with a warning for elements that do not
 * exist. */
public final class EclipseUtils {

    private EclipseUtils() {
    }

    /**
     * Walks up getParent until it reaches an IType. A method or field yields its declaring type.
     * An element with no enclosing type, such as a compilation unit or package, climbs until the
     * parent is null and returns null.
     */
    public static IType findTypeFor(IJavaElement javaElement) {
        if (javaElement == null) {
            return null;
        } else if (javaElement instanceof IType) {
            return (IType) javaElement;
        } else {
            IJavaElement parent = javaElement.getParent();
            return findTypeFor(parent);
        }
    }

    /**
     * getAllTypes includes nested types. getTypesFor returns only top-level ones.
     */
    public static IType[] getAllTypesFor(ICompilationUnit compilationUnit) {
        try {
            if (compilationUnit.exists()) {
                return compilationUnit.getAllTypes();
            } else {
                // The class argument only names the element kind in the warning message.
                DebugUtils.warnNotExists(compilationUnit, IType.class);
                return new IType[0];
            }
        } catch (JavaModelException e) {
            throw new RuntimeException("Failed to get all types for compilation unit", e);
        }
    }

    public static IJavaElement[] getChildrenFor(IType type) {
        try {
            if (type.exists()) {
                return type.getChildren();
            } else {
                DebugUtils.warnNotExists(type, IJavaElement.class);
                return new IJavaElement[0];
            }
        } catch (JavaModelException e) {
            throw new RuntimeException("Failed to get children for type", e);
        }
    }

    public static ICompilationUnit[] getCompilationUnitsFor(IPackageFragment packageFragment) {
        try {
            if (packageFragment.exists()) {
                return packageFragment.getCompilationUnits();
            } else {
                DebugUtils.warnNotExists(packageFragment, ICompilationUnit.class);
                return new ICompilationUnit[0];
            }
        } catch (JavaModelException e) {
            throw new RuntimeException("Failed to get compilation units for package fragment", e);
        }
    }

    /**
     * A missing member gives 0, so every isPublic, isProtected and isPrivate check on it returns
     * false after logging a warning.
     */
    public static int getFlagsFor(IMember member) {
        try {
            if (member.exists()) {
                return member.getFlags();
            } else {
                // Integer.class only labels the warning; nothing of that type is returned.
                DebugUtils.warnNotExists(member, Integer.class);
                return 0;
            }
        } catch (JavaModelException e) {
            throw new RuntimeException("Failed to get flags for member", e);
        }
    }

    public static IImportDeclaration[] getImportDeclarationsFor(ICompilationUnit compilationUnit) {
        try {
            if (compilationUnit.exists()) {
                return compilationUnit.getImports();
            } else {
                DebugUtils.warnNotExists(compilationUnit, IImportDeclaration.class);
                return new IImportDeclaration[0];
            }
        } catch (JavaModelException e) {
            throw new RuntimeException("Failed to get import declarations for compilation unit", e);
        }
    }

    public static IPackageFragmentRoot[] getPackageFragmentRootsFor(IJavaProject javaProject) {
        try {
            if (javaProject.exists()) {
                return javaProject.getPackageFragmentRoots();
            } else {
                DebugUtils.warnNotExists(javaProject, IPackageFragmentRoot.class);
                return new IPackageFragmentRoot[0];
            }
        } catch (JavaModelException e) {
            throw new RuntimeException("Failed to get package fragment roots for project", e);
        }
    }

    /**
     * Only the unit's top-level types, unlike getAllTypesFor.
     */
    public static IType[] getTypesFor(ICompilationUnit compilationUnit) {
        try {
            if (compilationUnit.exists()) {
                return compilationUnit.getTypes();
            } else {
                DebugUtils.warnNotExists(compilationUnit, IType.class);
                return new IType[0];
            }
        } catch (JavaModelException e) {
            throw new RuntimeException("Failed to get types for compilation unit", e);
        }
    }

    /**
     * Every bit of candidateFlag must be set in actualFlags. For candidate 0b0101, actual 0b0111
     * masks to 0b0101 and gives true, while actual 0b0110 masks to 0b0100 and gives false. A
     * candidate of 0 always gives true.
     */
    public static boolean isFlaggedWith(int candidateFlag, int actualFlags) {
        if ((actualFlags & candidateFlag) == candidateFlag) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Member overloads go through getFlagsFor, so a missing member reports false along with a
     * warning.
     */
    public static boolean isPrivate(IMember member) {
        return isPrivate(getFlagsFor(member));
    }

    public static boolean isPrivate(int flags) {
        return isFlaggedWith(Flags.AccPrivate, flags);
    }

    public static boolean isProtected(IMember member) {
        return isProtected(getFlagsFor(member));
    }

    public static boolean isProtected(int flags) {
        return isFlaggedWith(Flags.AccProtected, flags);
    }

    public static boolean isPublic(IMember member) {
        return isPublic(getFlagsFor(member));
    }

    public static boolean isPublic(int flags) {
        return isFlaggedWith(Flags.AccPublic, flags);
    }

    public static void safelyRunAsynchronously(Runnable runnable) {
        // Nothing is scheduled once the workbench is closing.
        if (!PlatformUI.getWorkbench().isClosing()) {
            // asyncExec queues the runnable on the UI thread and returns at once, so callers
            // cannot rely on its effects right after this call.
            Display.getDefault().asyncExec(runnable);
        }
    }
}
