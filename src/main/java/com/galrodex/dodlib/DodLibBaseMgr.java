package com.galrodex.dodlib;

import android.app.Activity;

/**
 * A manager that the game creates and then hands its activity through Create.
 */
public abstract class DodLibBaseMgr
{
    public abstract boolean Create(Activity activity);
}
