/*
 * Adapts a BaseStatusFragment's item handlers to a Kotlin one-argument function, so one class
 * serves as either the click or the long-click callback, as chosen by the kind given at
 * construction.
 */
package app.status.adapter;

import love.whatsapp.status.saver.savestatus.model.StatusBean;
import love.whatsapp.status.saver.savestatus.ui.main.BaseStatusFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Both kinds cast the argument to StatusBean and return Unit.INSTANCE.
 */
public final class StatusBeanCallback
extends Lambda<Unit>
implements Function1<StatusBean, Unit> {
    // 0 handles a click, 1 a long click
    public final int kind;
    /**
     * Held as Object and cast to BaseStatusFragment on every call, so a wrong type fails only when
     * invoked.
     */
    public final Object fragment;

    @Override
    public final Unit invoke(StatusBean object) {
        switch (this.kind) {
            default: {
                // Any kind other than 0 or 1 throws on invoke.
                throw null;
            }
            case 0: {
                ((BaseStatusFragment)this.fragment).onItemClick((StatusBean)object);
                return Unit.INSTANCE;
            }
            // A long click toggles the selection before onItemLongClick runs.
            case 1: 
        }
        ((BaseStatusFragment)this.fragment).toggleSelection((StatusBean)object);
        ((BaseStatusFragment)this.fragment).onItemLongClick((StatusBean)object);
        return Unit.INSTANCE;
    }

    public StatusBeanCallback(int n, Object object) {
        // Passes arity 1 to the Kotlin Lambda base, matching Function1.
        super(1);
        this.kind = n;
        this.fragment = object;
    }
}
