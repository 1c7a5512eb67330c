/*
 * Receives a DeviceViewModel as a one-argument Kotlin function and publishes it to the
 * application's shared binderState holder, so code observing that holder sees each newly supplied
 * device.
 */
package app;

import app.device.DeviceViewModel;

import com.garlelor.GarlelorApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ApplicationEventForwarder extends Lambda<Unit> implements Function1<DeviceViewModel, Unit> {
    public final GarlelorApplication application;

    public ApplicationEventForwarder(final GarlelorApplication application) {
        super(1);
        this.application = application;
    }

    @Override
    public Unit invoke(final DeviceViewModel device) {
        Intrinsics.checkNotNullParameter(device, "it");
        // Each call overwrites the previous device in binderState; no comparison is made, so the
        // same device given twice is published twice.
        application.binderState.setValue(device);
        return Unit.INSTANCE;
    }
}
