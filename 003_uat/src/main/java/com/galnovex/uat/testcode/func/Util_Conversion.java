/*
 * Converts a JDT Java model member (a type, field or method) into its DOM binding. getBinding
 * parses the member's whole compilation unit with bindings resolved. A visitor then walks every
 * type, method and field declaration and keeps the binding whose Java element equals the member.
 * If several declarations match, the last one in traversal order wins. Null is returned for other
 * member kinds, for members with no compilation unit, and when nothing matches.
 */
package com.galnovex.uat.testcode.func;

import java.util.Iterator;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * Conversion between Java Model and IBinding
 */
public class Util_Conversion {

    public static IBinding getBinding(IMember element) {
        // Only TYPE, FIELD and METHOD elements are handled; an initializer, for instance, returns
        // null here.
        if (element.getElementType() != IJavaElement.TYPE &&
                element.getElementType() != IJavaElement.FIELD &&
                element.getElementType() != IJavaElement.METHOD) {
            return null;
        }
        ICompilationUnit icu = element.getCompilationUnit();
        // Members from binary class files have no compilation unit, so there is no source to
        // parse.
        if (icu == null) {
            return null;
        }
        ASTParser parser = ASTParser.newParser(AST.JLS3);
        parser.setSource(icu);
        // Without resolved bindings the visitor's resolveBinding calls would return null and
        // getJavaElement would then fail.
        parser.setResolveBindings(true);
        CompilationUnit cu = (CompilationUnit) parser.createAST(null);
        Visitor vis = new Visitor(element);
        cu.accept(vis);
        return vis.getBinding();
    }

    public static ITypeBinding getTypeBinding(IType type) {
        // The cast assumes type resolves to a type binding; when nothing matches, null passes
        // through the cast unchanged.
        return (ITypeBinding) getBinding(type);
    }

    private static class Visitor extends ASTVisitor {
        private IBinding binding;
        private IMember element;

        public Visitor(IMember element) {
            this.element = element;
        }

        public boolean visit(FieldDeclaration node) {
            if (node == null) {
                return true;
            }
            for (
                    Iterator i = node.fragments().iterator(); i.hasNext(); ) {
                // A declaration such as int a, b; has one fragment per variable, each with its own
                // binding, so every fragment is compared.
                VariableDeclarationFragment currentFragment = (VariableDeclarationFragment) i.next();
                IVariableBinding currentFieldBinding = currentFragment.resolveBinding();
                if (currentFieldBinding.getJavaElement().equals(element)) {
                    binding = currentFieldBinding;
                }

            }
            // Returning true keeps the walk descending, so nested types and their members are also
            // checked.
            return true;
        }

        public boolean visit(MethodDeclaration node) {
            if (node == null) {
                return true;
            }
            IMethodBinding currentMethodBinding = node.resolveBinding();
            if (currentMethodBinding.getJavaElement().equals(element)) {
                binding = currentMethodBinding;
            }
            return true;
        }

        public boolean visit(TypeDeclaration node) {
            if (node == null) {
                return true;
            }
            ITypeBinding currentTypeBinding = node.resolveBinding();
            if (currentTypeBinding.getJavaElement().equals(element)) {
                binding = currentTypeBinding;
            }
            return true;
        }
        public IBinding getBinding() {
            return binding;
        }
    }
}
