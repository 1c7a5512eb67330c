package app;

import app.device.DeviceViewModel;

import com.garlelor.GarlelorApplication;

import l.k_2;
import l.q.a.l_2;
import l.q.b.g_2;
import l.q.b.h_2;

public final class ApplicationEventForwarder extends h_2 implements l_2<DeviceViewModel, k_2> {
    public final GarlelorApplication application;

    public ApplicationEventForwarder(final GarlelorApplication application) {
        super(1);
        this.application = application;
    }

    @Override
    public Object i(final Object o) {
        // Invoked with one device argument; the arity 1 passed to the superclass constructor must
        // match this single parameter.
        final DeviceViewModel device = (DeviceViewModel) o;
        g_2.e(device, "it");
        // Hands the device straight to the application's binder state; the returned unit value
        // carries no result.
        application.binderState.j(device);
        return k_2.a;
    }
}
