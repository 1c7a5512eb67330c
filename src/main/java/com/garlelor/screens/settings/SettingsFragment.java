package com.garlelor.screens.settings;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.garlelor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.databinding.SwitchSettingsBinding;
import app.device.DeviceViewModel;
import app.device2.ConnectionState;
import app.device2.DeviceState;
import app.device2.FirmwareVersion;
import app.device2.RoleMode;
import app.auth.AppPreferences;
import app.main.MainViewModel;
import app.settings.SettingsViewModel;
import app.connection2.FirmwareViewModel;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.fragment.NavHostFragment;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Settings screen. It shows the stored firmware versions, two notification switches and an update
 * button whose text and colour follow both the update type and the firmware state.
 */
public final class SettingsFragment extends Fragment {
    /**
     * The index passed to both providers must be 0, 1 or 2. All three give the activity's store
     * and factory, so these view models are shared with other screens of the same activity.
     */
    public final kotlin.Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MainViewModel.class), new ViewModelStoreProvider(0, this), new ViewModelFactoryProvider(0, this));
    public final kotlin.Lazy preferencesViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SettingsViewModel.class), new ViewModelStoreProvider(1, this), new ViewModelFactoryProvider(1, this));
    public final kotlin.Lazy firmwareViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(FirmwareViewModel.class), new ViewModelStoreProvider(2, this), new ViewModelFactoryProvider(2, this));
    public SwitchSettingsBinding binding;
    public final kotlin.Lazy navController = kotlin.LazyKt.lazy(new NavControllerProvider());
    /**
     * RedColorProvider type 1 gives R.color.red and type 0 gives R.color.green. Swapping the
     * indices swaps the colours of every button state.
     */
    public final kotlin.Lazy redColor = kotlin.LazyKt.lazy(new RedColorProvider(1, this));
    public final kotlin.Lazy greenColor = kotlin.LazyKt.lazy(new RedColorProvider(0, this));

    private final class NavControllerProvider extends Lambda<NavController> implements kotlin.jvm.functions.Function0<NavController> {
        NavControllerProvider() {
            super(0);
        }

        @Override // l.q.a.a
        public NavController invoke() {
            return NavHostFragment.findNavController(SettingsFragment.this);
        }
    }

    public final int getGreenColor() {
        return ((Number) this.greenColor.getValue()).intValue();
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModel.getValue();
    }

    public final NavController getNavController() {
        return (NavController) this.navController.getValue();
    }

    public final int getRedColor() {
        return ((Number) this.redColor.getValue()).intValue();
    }

    public final SettingsViewModel getPreferencesViewModel() {
        return (SettingsViewModel) this.preferencesViewModel.getValue();
    }

    public final FirmwareViewModel getFirmwareViewModel() {
        return (FirmwareViewModel) this.firmwareViewModel.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // `i` starts at divider1 because the outermost check has no else branch. A missing
        // divider1 would otherwise report the wrong id.
        int i = R.id.divider1;
        // attachToRoot is false because the returned root is added by the fragment host. Passing
        // true would attach it to the container a second time.
        View inflate = layoutInflater.inflate(R.layout.settings_fragment, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.divider1);
        if (imageView != null) {
            ImageView imageView2 = (ImageView) inflate.findViewById(R.id.divider2);
            if (imageView2 != null) {
                ImageView imageView3 = (ImageView) inflate.findViewById(R.id.divider3);
                if (imageView3 != null) {
                    ImageView imageView4 = (ImageView) inflate.findViewById(R.id.divider4);
                    if (imageView4 != null) {
                        TextView textView = (TextView) inflate.findViewById(R.id.faulty_pairing);
                        if (textView != null) {
                            TextView textView2 = (TextView) inflate.findViewById(R.id.firmware_section);
                            if (textView2 != null) {
                                Guideline guideline = (Guideline) inflate.findViewById(R.id.guide_top);
                                if (guideline != null) {
                                    TextView textView3 = (TextView) inflate.findViewById(R.id.model_label);
                                    if (textView3 != null) {
                                        TextView textView4 = (TextView) inflate.findViewById(R.id.model_value);
                                        if (textView4 != null) {
                                            TextView textView5 = (TextView) inflate.findViewById(R.id.name);
                                            if (textView5 != null) {
                                                TextView textView6 = (TextView) inflate.findViewById(R.id.name_label);
                                                if (textView6 != null) {
                                                    TextView textView7 = (TextView) inflate.findViewById(R.id.notifications_section);
                                                    if (textView7 != null) {
                                                        TextView textView8 = (TextView) inflate.findViewById(R.id.primary);
                                                        if (textView8 != null) {
                                                            TextView textView9 = (TextView) inflate.findViewById(R.id.primary_label);
                                                            if (textView9 != null) {
                                                                SwitchMaterial switchMaterial = (SwitchMaterial) inflate.findViewById(R.id.promotions);
                                                                if (switchMaterial != null) {
                                                                    NestedScrollView nestedScrollView = (NestedScrollView) inflate.findViewById(R.id.scroll);
                                                                    if (nestedScrollView != null) {
                                                                        // From here on `i` is set before each lookup instead
                                                                        // of in an else branch. Either way, it names the
                                                                        // view that was null when the chain falls through.
                                                                        i = R.id.secondary;
                                                                        TextView textView10 = (TextView) inflate.findViewById(R.id.secondary);
                                                                        if (textView10 != null) {
                                                                            i = R.id.secondary_label;
                                                                            TextView textView11 = (TextView) inflate.findViewById(R.id.secondary_label);
                                                                            if (textView11 != null) {
                                                                                i = R.id.title;
                                                                                TextView textView12 = (TextView) inflate.findViewById(R.id.title);
                                                                                if (textView12 != null) {
                                                                                    i = R.id.update;
                                                                                    MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.update);
                                                                                    if (materialButton != null) {
                                                                                        i = R.id.updated;
                                                                                        TextView textView13 = (TextView) inflate.findViewById(R.id.updated);
                                                                                        if (textView13 != null) {
                                                                                            i = R.id.updates;
                                                                                            SwitchMaterial switchMaterial2 = (SwitchMaterial) inflate.findViewById(R.id.updates);
                                                                                            if (switchMaterial2 != null) {
                                                                                                // The binding holds every view looked up above. It
                                                                                                // stays valid until O() clears it.
                                                                                                SwitchSettingsBinding switchSettingsBinding = new SwitchSettingsBinding((ConstraintLayout) inflate, imageView, imageView2, imageView3, imageView4, textView, textView2, guideline, textView3, textView4, textView5, textView6, textView7, textView8, textView9, switchMaterial, nestedScrollView, textView10, textView11, textView12, materialButton, textView13, switchMaterial2);
                                                                                                this.binding = switchSettingsBinding;
                                                                                                Intrinsics.checkNotNullExpressionValue(switchSettingsBinding, "SettingsFragmentBinding.\u2026  .also { _binding = it }");
                                                                                                return switchSettingsBinding.root;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        i = R.id.scroll;
                                                                    }
                                                                } else {
                                                                    i = R.id.promotions;
                                                                }
                                                            } else {
                                                                i = R.id.primary_label;
                                                            }
                                                        } else {
                                                            i = R.id.primary;
                                                        }
                                                    } else {
                                                        i = R.id.notifications_section;
                                                    }
                                                } else {
                                                    i = R.id.name_label;
                                                }
                                            } else {
                                                i = R.id.name;
                                            }
                                        } else {
                                            i = R.id.model_value;
                                        }
                                    } else {
                                        i = R.id.model_label;
                                    }
                                } else {
                                    i = R.id.guide_top;
                                }
                            } else {
                                i = R.id.firmware_section;
                            }
                        } else {
                            i = R.id.faulty_pairing;
                        }
                    } else {
                        i = R.id.divider4;
                    }
                } else {
                    i = R.id.divider3;
                }
            } else {
                i = R.id.divider2;
            }
        }
        // This is reached only when a lookup returned null. The message carries that view's
        // resource name.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Anything that reads binding after this point sees null, so observers and listeners must
        // not touch views once this has run.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        getViewModel().deviceState.observe(getViewLifecycleOwner(), new Observer() {
            @Override // g.o.r_2
            public void onChanged(Object obj) {
                DeviceState status = (DeviceState) obj;
                Intrinsics.checkNotNullExpressionValue(status, "it");
                // A status that needs a refresh asks the current session to refresh itself. If
                // there is no session, nothing happens.
                if (status.needsRefresh()) {
                    DeviceViewModel device = getViewModel().repository;
                    if (device != null) {
                        device.refresh();
                    }
                }
            }
        });
        getViewModel().autoUpdateEnabled.observe(getViewLifecycleOwner(), new Observer() {
            @Override // g.o.r_2
            public void onChanged(Object obj) {
                Boolean enabled = (Boolean) obj;
                Intrinsics.checkNotNullExpressionValue(enabled, "it");
                SwitchSettingsBinding switchSettingsBinding = binding;
                Intrinsics.checkNotNull(switchSettingsBinding);
                TextView textView = switchSettingsBinding.title;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.faultyPairing");
                // 8 is View.GONE and 0 is View.VISIBLE, so the title is hidden while auto update
                // is enabled and shown otherwise.
                textView.setVisibility(enabled ? 8 : 0);
            }
        });
        // The update button depends on both the update type and the firmware state. A change to
        // either one redraws it through refreshUpdateState.
        getViewModel().updateType.observe(getViewLifecycleOwner(), new Observer() {
            @Override // g.o.r_2
            public void onChanged(Object obj) {
                SettingsFragment.refreshUpdateState(SettingsFragment.this);
            }
        });
        // TextObserver type 0 writes subtitle, type 1 writes caption and type 2 writes label.
        // Caption and label are also filled from stored versions below, so whichever write happens
        // last is what shows.
        getPreferencesViewModel().name.observe(getViewLifecycleOwner(), new TextObserver<>(0, this));
        getPreferencesViewModel().detailLive.observe(getViewLifecycleOwner(), new TextObserver<>(1, this));
        getPreferencesViewModel().noteLive.observe(getViewLifecycleOwner(), new TextObserver<>(2, this));
        getFirmwareViewModel().firmwareLive.observe(getViewLifecycleOwner(), new Observer() {
            @Override // g.o.r_2
            public void onChanged(Object obj) {
                SettingsFragment.refreshUpdateState(SettingsFragment.this);
            }
        });
        // Stored firmware versions of the known devices, one preference entry per device id
        AppPreferences appPreferences = getPreferencesViewModel().prefs;
        SharedPreferences sharedPreferences = appPreferences.preferences;
        String deviceIdsKey = appPreferences.hardwareAddressKey;
        Object last = null;
        // If the id set was never stored, versions stays empty and both version labels get null
        // text. SharedPreferences does not define the order of this set, so which version ends up
        // first or last is not fixed by insertion.
        Set<String> deviceIds = sharedPreferences.getStringSet(deviceIdsKey, null);
        Iterable versions;
        if (deviceIds != null) {
            ArrayList<String> storedValues = new ArrayList<>();
            for (String deviceId : deviceIds) {
                SharedPreferences preferences = appPreferences.preferences;
                // Each device id fills the single argument of deviceKeyFormat to build that
                // device's key. Ids with no stored string are skipped.
                String key = String.format(appPreferences.hardwareVersionKey, Arrays.copyOf(new Object[]{deviceId}, 1));
                Intrinsics.checkNotNullExpressionValue(key, "java.lang.String.format(format, *args)");
                String value = preferences.getString(key, null);
                if (value != null) {
                    storedValues.add(value);
                }
            }
            ArrayList<FirmwareVersion> parsedVersions = new ArrayList<>();
            for (String value : storedValues) {
                Intrinsics.checkNotNullExpressionValue(value, "it");
                // Strings that FirmwareVersion.parse rejects with null are dropped, so a bad entry
                // never reaches the labels.
                FirmwareVersion version = FirmwareVersion.parse(value);
                if (version != null) {
                    parsedVersions.add(version);
                }
            }
            versions = kotlin.collections.CollectionsKt.distinct(parsedVersions);
        } else {
            versions = kotlin.collections.CollectionsKt.emptyList();
        }
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(versions, 10));
        // Each parsed version is reduced to its base version before display.
        for (FirmwareVersion baseVersion : (Iterable<FirmwareVersion>) versions) {
            arrayList.add(baseVersion.baseVersion());
        }
        Iterable names = kotlin.collections.CollectionsKt.distinct(arrayList);
        SwitchSettingsBinding switchSettingsBinding = this.binding;
        Intrinsics.checkNotNull(switchSettingsBinding);
        TextView textView = switchSettingsBinding.caption;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.primary");
        // The first name goes to caption and the last to label. For [a, b, c], caption shows a and
        // label shows c. With a single entry both show the same text, and with none both get null.
        boolean isList = names instanceof List;
        Object first;
        if (isList) {
            List list = (List) names;
            if (!list.isEmpty()) {
                first = list.get(0);
            } else {
                first = null;
            }
        } else {
            Iterator iterator = names.iterator();
            if (iterator.hasNext()) {
                first = iterator.next();
            } else {
                first = null;
            }
        }
        textView.setText((CharSequence) first);
        SwitchSettingsBinding switchSettingsBinding2 = this.binding;
        Intrinsics.checkNotNull(switchSettingsBinding2);
        TextView textView2 = switchSettingsBinding2.label;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.secondary");
        // isList is reused from the first lookup. For a non-list, the whole iterable is walked to
        // reach its last element.
        if (isList) {
            List list = (List) names;
            if (!list.isEmpty()) {
                last = list.get(list.size() - 1);
            }
        } else {
            Iterator iterator = names.iterator();
            while (iterator.hasNext()) {
                last = iterator.next();
            }
        }
        textView2.setText((CharSequence) last);
        SwitchSettingsBinding switchSettingsBinding3 = this.binding;
        Intrinsics.checkNotNull(switchSettingsBinding3);
        SwitchCompat updatesSwitch = switchSettingsBinding3.secondSwitch;
        Intrinsics.checkNotNullExpressionValue(updatesSwitch, "binding.updates");
        // The updates switch mirrors isAutoDownloadEnabled and the promotions switch mirrors
        // isUpdatePending. These are the same flags that ClickListener types 3 and 0 flip.
        updatesSwitch.setChecked(getPreferencesViewModel().isAutoDownloadEnabled());
        SwitchSettingsBinding switchSettingsBinding4 = this.binding;
        Intrinsics.checkNotNull(switchSettingsBinding4);
        SwitchCompat promotionsSwitch = switchSettingsBinding4.firstSwitch;
        Intrinsics.checkNotNullExpressionValue(promotionsSwitch, "binding.promotions");
        promotionsSwitch.setChecked(getPreferencesViewModel().isUpdatePending());
        SwitchSettingsBinding switchSettingsBinding5 = this.binding;
        Intrinsics.checkNotNull(switchSettingsBinding5);
        // ClickListener type 2 handles the update button, 3 the updates switch, 0 the promotions
        // switch and 1 the title.
        switchSettingsBinding5.button.setOnClickListener(new ClickListener(2, this));
        SwitchSettingsBinding switchSettingsBinding6 = this.binding;
        Intrinsics.checkNotNull(switchSettingsBinding6);
        switchSettingsBinding6.secondSwitch.setOnClickListener(new ClickListener(3, this));
        SwitchSettingsBinding switchSettingsBinding7 = this.binding;
        Intrinsics.checkNotNull(switchSettingsBinding7);
        switchSettingsBinding7.firstSwitch.setOnClickListener(new ClickListener(0, this));
        SwitchSettingsBinding switchSettingsBinding8 = this.binding;
        Intrinsics.checkNotNull(switchSettingsBinding8);
        switchSettingsBinding8.title.setOnClickListener(new ClickListener(1, this));
        // The name row leads to the rename screen.
        switchSettingsBinding8.subtitle.setOnClickListener(v -> getNavController().navigate(R.id.toRename));
    }

    /**
     * Firmware state is checked before update type. DOWNLOADING or STARTED shows "updating" in
     * green, and FAILURE shows red. After that, MANDATORY shows red and REGULAR shows green. Any
     * other update type, including null, hides the button.
     */
    public static final void refreshUpdateState(SettingsFragment settingsFragment) {
        boolean mandatory = true;
        boolean regular = settingsFragment.getViewModel().updateType.getValue() == RoleMode.REGULAR;
        if (settingsFragment.getViewModel().updateType.getValue() != RoleMode.MANDATORY) {
            mandatory = false;
        }
        ConnectionState state = settingsFragment.getFirmwareViewModel().firmwareLive.getValue();
        int color;
        if (kotlin.collections.ArraysKt.contains(new ConnectionState[]{ConnectionState.DOWNLOADING, ConnectionState.STARTED}, state)) {
            SwitchSettingsBinding switchSettingsBinding = settingsFragment.binding;
            Intrinsics.checkNotNull(switchSettingsBinding);
            switchSettingsBinding.button.setText(R.string.updating);
            color = settingsFragment.getGreenColor();
        } else if (kotlin.collections.ArraysKt.contains(new ConnectionState[]{ConnectionState.FAILURE}, state)) {
            SwitchSettingsBinding switchSettingsBinding4 = settingsFragment.binding;
            Intrinsics.checkNotNull(switchSettingsBinding4);
            switchSettingsBinding4.button.setText(R.string.update_failed);
            color = settingsFragment.getRedColor();
        } else if (mandatory) {
            SwitchSettingsBinding switchSettingsBinding8 = settingsFragment.binding;
            Intrinsics.checkNotNull(switchSettingsBinding8);
            switchSettingsBinding8.button.setText(R.string.update_required);
            color = settingsFragment.getRedColor();
        } else if (regular) {
            SwitchSettingsBinding switchSettingsBinding5 = settingsFragment.binding;
            Intrinsics.checkNotNull(switchSettingsBinding5);
            switchSettingsBinding5.button.setText(R.string.update_available);
            color = settingsFragment.getGreenColor();
        } else {
            SwitchSettingsBinding switchSettingsBinding6 = settingsFragment.binding;
            Intrinsics.checkNotNull(switchSettingsBinding6);
            MaterialButton materialButton2 = switchSettingsBinding6.button;
            Intrinsics.checkNotNullExpressionValue(materialButton2, "binding.update");
            // 8 is View.GONE and 0 is View.VISIBLE. The button is hidden and the status text
            // shown, which is the reverse of the tail below, so each call leaves exactly one of
            // the two visible.
            materialButton2.setVisibility(8);
            SwitchSettingsBinding switchSettingsBinding7 = settingsFragment.binding;
            Intrinsics.checkNotNull(switchSettingsBinding7);
            TextView textView = switchSettingsBinding7.status;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.updated");
            textView.setVisibility(0);
            return;
        }
        // The chosen colour is applied to both the text and the stroke. The button is then shown
        // and the status text hidden.
        SwitchSettingsBinding switchSettingsBinding9 = settingsFragment.binding;
        Intrinsics.checkNotNull(switchSettingsBinding9);
        switchSettingsBinding9.button.setTextColor(ColorStateList.valueOf(color));
        SwitchSettingsBinding switchSettingsBinding10 = settingsFragment.binding;
        Intrinsics.checkNotNull(switchSettingsBinding10);
        MaterialButton materialButton3 = switchSettingsBinding10.button;
        Intrinsics.checkNotNullExpressionValue(materialButton3, "binding.update");
        materialButton3.setStrokeColor(ColorStateList.valueOf(color));
        SwitchSettingsBinding switchSettingsBinding11 = settingsFragment.binding;
        Intrinsics.checkNotNull(switchSettingsBinding11);
        MaterialButton materialButton4 = switchSettingsBinding11.button;
        Intrinsics.checkNotNullExpressionValue(materialButton4, "binding.update");
        materialButton4.setVisibility(0);
        SwitchSettingsBinding switchSettingsBinding12 = settingsFragment.binding;
        Intrinsics.checkNotNull(switchSettingsBinding12);
        TextView textView2 = switchSettingsBinding12.status;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.updated");
        textView2.setVisibility(8);
    }
}
