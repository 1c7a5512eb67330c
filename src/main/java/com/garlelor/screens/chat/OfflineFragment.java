package com.garlelor.screens.chat;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.garlelor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.databinding.EditFormBinding;
import app.chat.ChatViewModel;
import app.chat.model.Status;
import lib.ext.Extensions;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import zendesk.chat.OfflineForm;
import zendesk.chat.VisitorInfo;

/**
 * Lets the user send an offline message through the chat service.
 */
public final class OfflineFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    public EditFormBinding binding;

    /**
     * The view model comes from the activity's store, so this screen shares one ChatViewModel
     * instance with other fragments of the same activity.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ChatViewModel.class),
            new OfflineViewModelStoreProvider(this), new OfflineViewModelFactoryProvider(this));

    /**
     * Enables the send button only when name, email and message are all filled in.
     */
    public static final void updateSendButton(OfflineFragment fragment) {
        // Must only be called while the view exists; checkNotNull fails once onDestroyView cleared it.
        EditFormBinding current = fragment.binding;
        Intrinsics.checkNotNull(current);
        Button send = current.send;
        Intrinsics.checkNotNullExpressionValue(send, "binding.send");
        Editable name = current.name.getText();
        Intrinsics.checkNotNullExpressionValue(name, "binding.name.text");
        boolean enabled = false;
        // The checks stop at the first field that is blank, so the button stays disabled unless
        // all three fields pass.
        if (!StringsKt.isBlank(name)) {
            Editable email = current.email.getText();
            Intrinsics.checkNotNullExpressionValue(email, "binding.email.text");
            if (!StringsKt.isBlank(email)) {
                Editable message = current.message.getText();
                Intrinsics.checkNotNullExpressionValue(message, "binding.message.text");
                enabled = !StringsKt.isBlank(message);
            }
        }
        send.setEnabled(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot false; the fragment machinery attaches the returned root
        // itself.
        View view = inflater
                .inflate(R.layout.chat_offline_fragment, container, false);

        // Each lookup stores its id in id before it runs, so when a view is missing, id names the
        // one not found for the error below.
        int id = R.id.email;
        EditText email = view.findViewById(id);
        if (email != null) {
            id = R.id.guide_top;
            Guideline guideTop =
                    view.findViewById(id);
            if (guideTop != null) {
                id = R.id.headline;
                TextView headline = view
                        .findViewById(id);
                if (headline != null) {
                    id = R.id.hint;
                    TextView hint = view.findViewById(id);
                    if (hint != null) {
                        id = R.id.message;
                        EditText message =
                                view.findViewById(id);
                        if (message != null) {
                            id = R.id.name;
                            EditText name =
                                    view.findViewById(id);
                            if (name != null) {
                                id = R.id.send;
                                MaterialButton send =
                                        view.findViewById(id);
                                if (send != null) {
                                    id = R.id.subtitle;
                                    TextView subtitle = view
                                            .findViewById(id);
                                    if (subtitle != null) {
                                        id = R.id.toggle;
                                        MaterialTextView toggle =
                                                view
                                                        .findViewById(id);
                                        if (toggle != null) {
                                            // Built only when every required view exists; the root
                                            // cast assumes the layout's top element is a
                                            // ConstraintLayout.
                                            EditFormBinding newBinding = new EditFormBinding(
                                                    (ConstraintLayout) view, email,
                                                    guideTop, headline, hint, message, name, send,
                                                    subtitle, toggle);
                                            binding = newBinding;
                                            Intrinsics.checkNotNullExpressionValue(newBinding,
                                                    "ChatOfflineFragmentBindi…  .also { _binding = it }");
                                            ConstraintLayout root = newBinding.root;
                                            Intrinsics.checkNotNullExpressionValue(root,
                                                    "ChatOfflineFragmentBindi… = it }\n            .root");
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds that view's id, giving a
        // message with its resource name.
        String resourceName =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        // Clears the view binding when the view is torn down so the fragment does not hold on to
        // views from a destroyed view hierarchy.
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Update the send button's state as the user types.
        // Each field gets its own watcher; the index only has to be 0, 1 or 2, and every watcher
        // runs the same update.
        Extensions.onTextChanged(binding.name,
                new OfflineInputWatcher(0, this));
        Extensions.onTextChanged(binding.email,
                new OfflineInputWatcher(1, this));
        Extensions.onTextChanged(binding.message,
                new OfflineInputWatcher(2, this));

        // The form gives way to the receipt once its message is sent.
        ((ChatViewModel) viewModel.getValue()).connectionStatus.observe(getViewLifecycleOwner(), new Observer<Status>() {
            @Override
            public void onChanged(Status status) {
                if (status == Status.OFFLINE_MESSAGE_SENT) {
                    NavHostFragment.findNavController(OfflineFragment.this).navigate(R.id.toChatReceipt);
                }
            }
        });

        // Send the offline form when the user taps the button.
        binding.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads binding directly at click time; clicks arrive only while the view, and so
                // the binding, exists.
                ChatViewModel model = (ChatViewModel) viewModel.getValue();
                String name = binding.name.getText().toString();
                String email = binding.email.getText().toString();
                String message = binding.message.getText().toString();
                VisitorInfo info =
                        VisitorInfo.builder()
                                .withName(name)
                                .withEmail(email)
                                .build();
                // The form carries the raw text of each field; the button is enabled only after
                // no field was blank.
                OfflineForm visitorMessage = OfflineForm.builder(message)
                        .withVisitorInfo(info)
                        .build();
                // Sent with a callback, so only a send that went through is reported back
                // here.
                model.getProviders().chatProvider().sendOfflineForm(visitorMessage, new Runnable() {
                    @Override
                    public void run() {
                        // Published only here, so a failed send leaves the form up, waiting for
                        // the send to complete.
                        model.connectionStatus
                                .setValue(Status.OFFLINE_MESSAGE_SENT);
                    }
                });
            }
        });
    }

}
