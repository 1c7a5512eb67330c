/*
 * Builds the settings screen: onCreateView inflates the layout into a SwitchSettingsBinding, and
 * onViewCreated feeds LiveData from three view models into text views, switches and the update
 * button and attaches click listeners. The view models, the NavController and two colours are
 * created lazily on first use. The binding is shared state: set in onCreateView, read by the
 * observers, ClickListener, TextObserver and refreshUpdateState, and set to null in onDestroyView,
 * so code that reads it must run while the view exists. refreshUpdateState runs whenever the
 * update type or firmware state changes and decides the update button's label, colour and
 * visibility.
 */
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

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class SettingsFragment extends Fragment {
    /**
     * Each view-model lazy pairs a store provider and a factory provider built with the same
     * index; the view model is resolved on the first getValue().
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MainViewModel.class), new ViewModelStoreProvider(0, this), new ViewModelFactoryProvider(0, this));
    public final Lazy preferencesViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SettingsViewModel.class), new ViewModelStoreProvider(1, this), new ViewModelFactoryProvider(1, this));
    public final Lazy firmwareViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(FirmwareViewModel.class), new ViewModelStoreProvider(2, this), new ViewModelFactoryProvider(2, this));
    /**
     * Non-null only between onCreateView and onDestroyView; readers either check it with
     * Intrinsics.checkNotNull or dereference it directly.
     */
    public SwitchSettingsBinding binding;
    /**
     * Resolved on first use through NavHostFragment, which needs this fragment to sit under a
     * navigation host at that moment.
     */
    public final Lazy navController = LazyKt.lazy(new NavControllerProvider());
    /**
     * RedColorProvider type 1 yields the red colour and type 0 the green one; each reads the
     * context on first access, so the first read must happen while the fragment is attached.
     */
    public final Lazy redColor = LazyKt.lazy(new RedColorProvider(1, this));
    public final Lazy greenColor = LazyKt.lazy(new RedColorProvider(0, this));

    private final class NavControllerProvider extends Lambda<NavController> implements Function0<NavController> {
        NavControllerProvider() {
            super(0);
        }

        @Override // Function0
        public NavController invoke() {
            return NavHostFragment.findNavController(SettingsFragment.this);
        }
    }

    /**
     * Each getter here forces its lazy on the first call and casts or unboxes the cached result;
     * later calls return the same object or value.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // `id` starts at divider1 because the outermost check has no else branch. A missing
        // divider1 would otherwise report the wrong id.
        int id = R.id.divider1;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.settings_fragment, container, false);
        // Twenty-two views are required, checked in this fixed order; dropping or renaming any of
        // them in the layout makes onCreateView throw instead of returning a view.
        ImageView divider1 = rootView.findViewById(R.id.divider1);
        if (divider1 != null) {
            ImageView divider2 = rootView.findViewById(R.id.divider2);
            if (divider2 != null) {
                ImageView divider3 = rootView.findViewById(R.id.divider3);
                if (divider3 != null) {
                    ImageView divider4 = rootView.findViewById(R.id.divider4);
                    if (divider4 != null) {
                        TextView faultyPairing = rootView.findViewById(R.id.faulty_pairing);
                        if (faultyPairing != null) {
                            TextView firmwareSection = rootView.findViewById(R.id.firmware_section);
                            if (firmwareSection != null) {
                                Guideline guideTop = rootView.findViewById(R.id.guide_top);
                                if (guideTop != null) {
                                    TextView modelLabel = rootView.findViewById(R.id.model_label);
                                    if (modelLabel != null) {
                                        TextView modelValue = rootView.findViewById(R.id.model_value);
                                        if (modelValue != null) {
                                            TextView name = rootView.findViewById(R.id.name);
                                            if (name != null) {
                                                TextView nameLabel = rootView.findViewById(R.id.name_label);
                                                if (nameLabel != null) {
                                                    TextView notificationsSection = rootView.findViewById(R.id.notifications_section);
                                                    if (notificationsSection != null) {
                                                        TextView primary = rootView.findViewById(R.id.primary);
                                                        if (primary != null) {
                                                            TextView primaryLabel = rootView.findViewById(R.id.primary_label);
                                                            if (primaryLabel != null) {
                                                                SwitchMaterial promotions = rootView.findViewById(R.id.promotions);
                                                                if (promotions != null) {
                                                                    NestedScrollView scroll = rootView.findViewById(R.id.scroll);
                                                                    if (scroll != null) {
                                                                        // From here on `id` is set before each lookup instead
                                                                        // of in an else branch. Either way, it names the
                                                                        // view that was null when the chain falls through.
                                                                        id = R.id.secondary;
                                                                        TextView secondary = rootView.findViewById(R.id.secondary);
                                                                        if (secondary != null) {
                                                                            id = R.id.secondary_label;
                                                                            TextView secondaryLabel = rootView.findViewById(R.id.secondary_label);
                                                                            if (secondaryLabel != null) {
                                                                                id = R.id.title;
                                                                                TextView title = rootView.findViewById(R.id.title);
                                                                                if (title != null) {
                                                                                    id = R.id.update;
                                                                                    MaterialButton update = rootView.findViewById(R.id.update);
                                                                                    if (update != null) {
                                                                                        id = R.id.updated;
                                                                                        TextView updated = rootView.findViewById(R.id.updated);
                                                                                        if (updated != null) {
                                                                                            id = R.id.updates;
                                                                                            SwitchMaterial updates = rootView.findViewById(R.id.updates);
                                                                                            if (updates != null) {
                                                                                                // The binding holds every view looked up above. It
                                                                                                // stays valid until onDestroyView() clears it.
                                                                                                SwitchSettingsBinding binding = new SwitchSettingsBinding((ConstraintLayout) rootView, divider1, divider2, divider3, divider4, faultyPairing, firmwareSection, guideTop, modelLabel, modelValue, name, nameLabel, notificationsSection, primary, primaryLabel, promotions, scroll, secondary, secondaryLabel, title, update, updated, updates);
                                                                                                this.binding = binding;
                                                                                                Intrinsics.checkNotNullExpressionValue(binding, "SettingsFragmentBinding.\u2026  .also { _binding = it }");
                                                                                                // Returning here is the only way out without an
                                                                                                // exception; every failed lookup falls through to
                                                                                                // the throw below.
                                                                                                return binding.root;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        id = R.id.scroll;
                                                                    }
                                                                } else {
                                                                    id = R.id.promotions;
                                                                }
                                                            } else {
                                                                id = R.id.primary_label;
                                                            }
                                                        } else {
                                                            id = R.id.primary;
                                                        }
                                                    } else {
                                                        id = R.id.notifications_section;
                                                    }
                                                } else {
                                                    id = R.id.name_label;
                                                }
                                            } else {
                                                id = R.id.name;
                                            }
                                        } else {
                                            id = R.id.model_value;
                                        }
                                    } else {
                                        id = R.id.model_label;
                                    }
                                } else {
                                    id = R.id.guide_top;
                                }
                            } else {
                                id = R.id.firmware_section;
                            }
                        } else {
                            id = R.id.faulty_pairing;
                        }
                    } else {
                        id = R.id.divider4;
                    }
                } else {
                    id = R.id.divider3;
                }
            } else {
                id = R.id.divider2;
            }
        }
        // getResourceName turns the recorded id into its full resource name for the message, so a
        // missing scroll view is reported under the scroll id's name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed views; the next onCreateView creates and stores a
        // fresh binding.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Every observer here uses getViewLifecycleOwner(), so each is removed when the view is
        // destroyed and added again on the next onViewCreated, without duplicates piling up across
        // view recreations.
        getViewModel().deviceState.observe(getViewLifecycleOwner(), new Observer() {
            @Override // Observer
            public void onChanged(Object value) {
                DeviceState status = (DeviceState) value;
                Intrinsics.checkNotNullExpressionValue(status, "it");
                // A refresh is requested only for states whose needsRefresh() is true, and only
                // when the repository exists; a null repository skips it.
                if (status.needsRefresh()) {
                    DeviceViewModel device = getViewModel().repository;
                    if (device != null) {
                        device.refresh();
                    }
                }
            }
        });
        getViewModel().autoUpdateEnabled.observe(getViewLifecycleOwner(), new Observer() {
            @Override // Observer
            public void onChanged(Object value) {
                Boolean enabled = (Boolean) value;
                // The check throws if the LiveData holds null, so this observer needs a non-null
                // Boolean.
                Intrinsics.checkNotNullExpressionValue(enabled, "it");
                // The faulty pairing link is hidden while auto update is enabled and shown otherwise.
                binding.faultyPairing.setVisibility(enabled ? View.GONE : View.VISIBLE);
            }
        });
        // Both updateType and firmwareLive lead to refreshUpdateState, because the button depends
        // on both values; a change in either recomputes the whole button.
        getViewModel().updateType.observe(getViewLifecycleOwner(), new Observer() {
            @Override // Observer
            public void onChanged(Object value) {
                SettingsFragment.refreshUpdateState(SettingsFragment.this);
            }
        });
        // TextObserver type 0 writes name, type 1 writes primary and type 2 writes secondary.
        // Primary and secondary are also filled from stored versions below, so whichever write happens
        // last is what shows.
        getPreferencesViewModel().name.observe(getViewLifecycleOwner(), new TextObserver<>(0, this));
        getPreferencesViewModel().detailLive.observe(getViewLifecycleOwner(), new TextObserver<>(1, this));
        getPreferencesViewModel().noteLive.observe(getViewLifecycleOwner(), new TextObserver<>(2, this));
        getFirmwareViewModel().firmwareLive.observe(getViewLifecycleOwner(), new Observer() {
            @Override // Observer
            public void onChanged(Object value) {
                SettingsFragment.refreshUpdateState(SettingsFragment.this);
            }
        });
        // Stored firmware versions of the known devices, one preference entry per device id
        AppPreferences appPreferences = getPreferencesViewModel().prefs;
        SharedPreferences sharedPreferences = appPreferences.preferences;
        // The value under hardwareAddressKey is a set of device id strings; when it is absent the
        // version list is empty and both text views are cleared.
        String deviceIdsKey = appPreferences.hardwareAddressKey;
        Object last = null;
        Set<String> deviceIds = sharedPreferences.getStringSet(deviceIdsKey, null);
        Iterable versions;
        if (deviceIds != null) {
            ArrayList<String> storedValues = new ArrayList<>();
            for (String deviceId : deviceIds) {
                SharedPreferences preferences = appPreferences.preferences;
                // hardwareVersionKey is used as a format string with the device id as its only
                // argument, giving one key per device; ids with no stored string are skipped.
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
                // Strings that FirmwareVersion.parse cannot read come back null and are dropped.
                FirmwareVersion version = FirmwareVersion.parse(value);
                if (version != null) {
                    parsedVersions.add(version);
                }
            }
            // distinct keeps the first occurrence of each equal version in iteration order; the
            // Set interface promises no order, so which device's version comes first is not fixed.
            versions = CollectionsKt.distinct(parsedVersions);
        } else {
            versions = CollectionsKt.emptyList();
        }
        // Pre-sized from the collection's size, or 10 when versions is not a Collection.
        ArrayList baseVersions = new ArrayList(CollectionsKt.collectionSizeOrDefault(versions, 10));
        for (FirmwareVersion version : (Iterable<FirmwareVersion>) versions) {
            // Reduced to base versions and made distinct again, since different full versions can
            // share one base and should appear only once.
            baseVersions.add(version.baseVersion());
        }
        Iterable names = CollectionsKt.distinct(baseVersions);
        SwitchSettingsBinding firstBinding = this.binding;
        Intrinsics.checkNotNull(firstBinding);
        TextView primaryText = firstBinding.primary;
        Intrinsics.checkNotNullExpressionValue(primaryText, "binding.primary");
        // The first name goes to primary and the last to secondary. For [a, b, c], primary shows a and
        // secondary shows c. With a single entry both show the same text, and with none both get null.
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
        // The cast requires the base version to be a CharSequence; a null first clears the text.
        primaryText.setText((CharSequence) first);
        SwitchSettingsBinding lastBinding = this.binding;
        Intrinsics.checkNotNull(lastBinding);
        TextView secondaryText = lastBinding.secondary;
        Intrinsics.checkNotNullExpressionValue(secondaryText, "binding.secondary");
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
        secondaryText.setText((CharSequence) last);
        // Both switches start from stored preferences; the ClickListener instances attached below
        // keep them in step after each tap.
        SwitchCompat updatesSwitch = this.binding.updates;
        Intrinsics.checkNotNullExpressionValue(updatesSwitch, "binding.updates");
        updatesSwitch.setChecked(getPreferencesViewModel().isAutoDownloadEnabled());
        SwitchCompat promotionsSwitch = this.binding.promotions;
        Intrinsics.checkNotNullExpressionValue(promotionsSwitch, "binding.promotions");
        promotionsSwitch.setChecked(getPreferencesViewModel().isUpdatePending());
        // ClickListener type 2 handles the update button, 3 the updates switch, 0 the promotions
        // switch and 1 the faulty pairing link.
        this.binding.update.setOnClickListener(new ClickListener(2, this));
        this.binding.updates.setOnClickListener(new ClickListener(3, this));
        this.binding.promotions.setOnClickListener(new ClickListener(0, this));
        this.binding.faultyPairing.setOnClickListener(new ClickListener(1, this));
        // The name row leads to the rename screen.
        this.binding.name.setOnClickListener(v -> getNavController().navigate(R.id.toRename));
    }

    /**
     * Firmware state takes precedence over update type: DOWNLOADING or STARTED shows updating in
     * green, FAILURE shows update failed in red, then MANDATORY shows update required in red and
     * REGULAR update available in green. For example, a MANDATORY type while DOWNLOADING still
     * shows updating. Any other case, including both values being null, hides the button. The
     * method reads binding directly, so it must run while the view exists.
     */
    public static final void refreshUpdateState(SettingsFragment settingsFragment) {
        // mandatory starts true and is cleared unless updateType is MANDATORY; both flags compare
        // enum constants by reference.
        boolean mandatory = true;
        boolean regular = settingsFragment.getViewModel().updateType.getValue() == RoleMode.REGULAR;
        if (settingsFragment.getViewModel().updateType.getValue() != RoleMode.MANDATORY) {
            mandatory = false;
        }
        ConnectionState state = settingsFragment.getFirmwareViewModel().firmwareLive.getValue();
        int color;
        // ArraysKt.contains accepts a null state and finds no match for it, so a null state falls
        // through to the update-type checks.
        if (ArraysKt.contains(new ConnectionState[]{ConnectionState.DOWNLOADING, ConnectionState.STARTED}, state)) {
            settingsFragment.binding.update.setText(R.string.updating);
            color = settingsFragment.getGreenColor();
        } else if (ArraysKt.contains(new ConnectionState[]{ConnectionState.FAILURE}, state)) {
            settingsFragment.binding.update.setText(R.string.update_failed);
            color = settingsFragment.getRedColor();
        } else if (mandatory) {
            settingsFragment.binding.update.setText(R.string.update_required);
            color = settingsFragment.getRedColor();
        } else if (regular) {
            settingsFragment.binding.update.setText(R.string.update_available);
            color = settingsFragment.getGreenColor();
        } else {
            // The button is hidden and the updated text shown, which is the reverse of the tail
            // below, so each call leaves exactly one of the two visible.
            settingsFragment.binding.update.setVisibility(View.GONE);
            settingsFragment.binding.updated.setVisibility(View.VISIBLE);
            return;
        }
        // The chosen colour is applied to both the text and the stroke. The button is then shown
        // and the updated text hidden.
        settingsFragment.binding.update.setTextColor(ColorStateList.valueOf(color));
        settingsFragment.binding.update.setStrokeColor(ColorStateList.valueOf(color));
        settingsFragment.binding.update.setVisibility(View.VISIBLE);
        settingsFragment.binding.updated.setVisibility(View.GONE);
    }
}
