package app.prefs

import j.e.a.c.m.c
import j.e.a.c.m.g

object NoOpTaskListener : c<Boolean> {
    /**
     * Empty body, so the result passed in is ignored.
     */
    override fun a(task: g<Boolean>) {}
}
