package unnamed;

import love.whatsapp.status.saver.savestatus.model.StatusBean;
import love.whatsapp.status.saver.savestatus.ui.main.BaseStatusFragment;

import n.m.c.h_2;

/**
 * Both kinds cast the argument to StatusBean and return the same n.h_2.a value.
 */
public final class StatusBeanCallback
extends h_2
implements n.m.b.b {
    // 0 handles a click, 1 a long click
    public final int kind;
    public final Object fragment;

    @Override
    public final Object b(Object object) {
        switch (this.kind) {
            default: {
                throw null;
            }
            case 0: {
                ((BaseStatusFragment)this.fragment).onItemClick((StatusBean)object);
                return n.h_2.a;
            }
            case 1: 
        }
        ((BaseStatusFragment)this.fragment).toggleSelection((StatusBean)object);
        ((BaseStatusFragment)this.fragment).onItemLongClick((StatusBean)object);
        return n.h_2.a;
    }

    public StatusBeanCallback(int n, Object object) {
        super(1);
        this.kind = n;
        this.fragment = object;
    }
}
