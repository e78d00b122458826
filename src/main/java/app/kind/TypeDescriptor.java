/*
 * Interface describing a type and its parameters, which are addressed by index. Nullability and
 * annotations can be queried for the type itself and for each parameter.
 */
package app.kind;

import java.util.List;

public interface TypeDescriptor {

    String getName();

    types.BaseKind getKind();

    int getDepth();

    String getParameterName(int index);

    TypeDescriptor getParameterType(int index);

    int indexOfName(String name);

    boolean isInline();

    boolean isNullable();

    boolean isParameterNullable(int index);

    List getParameterAnnotations(int index);

    List getAnnotations();
}
