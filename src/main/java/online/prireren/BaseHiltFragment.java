/*
 * Abstract base joining four interfaces, Injectable among them, and declaring no members itself.
 */
package online.prireren;

import component.ComponentContract;

public abstract class BaseHiltFragment implements dagger.hilt.android.internal.managers.c_2.a_2,
        dagger.hilt.android.internal.managers.f_2.a_2,
        ComponentContract,
        Injectable {}
