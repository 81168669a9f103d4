package com.ralrobex.master.speed;

import android.os.Binder;

/**
 * Callback told when a request to free cache completes.
 */
public interface IPackageDataObserver {

    void onRemoveCompleted(String packageName, boolean succeeded);

    abstract class Stub extends Binder implements IPackageDataObserver {
    }
}
