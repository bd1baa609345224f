/*
 * Abstract base that joins four interfaces into one type and declares no members of its own.
 */
package online.prireren;

import component.ComponentContract;
import scope.ScopeContract;

public abstract class BaseHiltActivity implements ScopeContract,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3,
        ComponentContract {}
