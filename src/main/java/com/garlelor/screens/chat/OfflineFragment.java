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

import g.h.b.d_2;

import l.q.b.g_2;
import l.q.b.l_2;
import l.v.e_2;

import zendesk.chat.OfflineForm;
import zendesk.chat.VisitorInfo;

/**
 * Lets the user send an offline message through the chat service.
 */
public final class OfflineFragment extends Fragment {

    /**
     * Set in M and cleared in O, so it is non-null only while the view exists; every use asserts
     * it first with g_2.c.
     */
    public EditFormBinding binding;

    /**
     * The view model comes from the activity's store, so this screen shares one ChatViewModel
     * instance with other fragments of the same activity.
     */
    public final l.c viewModel = d_2.m(this, l_2.a(ChatViewModel.class),
            new OfflineViewModelStoreProvider(this), new OfflineViewModelFactoryProvider(this));

    /**
     * Enables the send button only when name, email and message are all filled in.
     */
    public static final void updateSendButton(OfflineFragment fragment) {
        // Must only be called while the view exists; g_2.c fails on the null binding left after O.
        EditFormBinding current = fragment.binding;
        g_2.c(current);
        Button send = current.send;
        g_2.d(send, "binding.send");
        Editable name = current.name.getText();
        g_2.d(name, "binding.name.text");
        boolean enabled = false;
        // The checks stop at the first field that fails e_2.o, so the button stays disabled unless
        // all three fields pass.
        if (!e_2.o(name)) {
            Editable email = current.email.getText();
            g_2.d(email, "binding.email.text");
            if (!e_2.o(email)) {
                Editable message = current.message.getText();
                g_2.d(message, "binding.message.text");
                enabled = !e_2.o(message);
            }
        }
        send.setEnabled(enabled);
    }

    @Override
    public View M(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        g_2.e(inflater, "inflater");
        // Inflated with attachToRoot false; the fragment machinery attaches the returned root
        // itself.
        View view = inflater
                .inflate(R.layout.chat_offline_fragment, container, false);

        // Each lookup stores its id in id before it runs, so when a view is missing, id names the
        // one not found for the error below.
        int id = R.id.email;
        EditText email = (EditText) view.findViewById(id);
        if (email != null) {
            id = R.id.guide_top;
            Guideline guideTop =
                    (Guideline) view.findViewById(id);
            if (guideTop != null) {
                id = R.id.headline;
                TextView headline = (TextView) view
                        .findViewById(id);
                if (headline != null) {
                    id = R.id.hint;
                    TextView hint = (TextView) view.findViewById(id);
                    if (hint != null) {
                        id = R.id.message;
                        EditText message =
                                (EditText) view.findViewById(id);
                        if (message != null) {
                            id = R.id.name;
                            EditText name =
                                    (EditText) view.findViewById(id);
                            if (name != null) {
                                id = R.id.send;
                                MaterialButton send = (MaterialButton)
                                        view.findViewById(id);
                                if (send != null) {
                                    id = R.id.subtitle;
                                    TextView subtitle = (TextView) view
                                            .findViewById(id);
                                    if (subtitle != null) {
                                        id = R.id.toggle;
                                        MaterialTextView toggle =
                                                (MaterialTextView) view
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
                                            g_2.d(newBinding,
                                                    "ChatOfflineFragmentBindi…  .also { _binding = it }");
                                            ConstraintLayout root = newBinding.root;
                                            g_2.d(root,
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
    public void O() {
        // Clears the view binding when the view is torn down so the fragment does not hold on to
        // views from a destroyed view hierarchy.
        this.G = true;
        binding = null;
    }

    @Override
    public void c0(View view, Bundle savedInstanceState) {
        g_2.e(view, "view");

        // Update the send button's state as the user types.
        EditFormBinding openingBinding = binding;
        g_2.c(openingBinding);
        // Each field gets its own watcher; the index only has to be 0, 1 or 2, and every watcher
        // runs the same update.
        h.k.a.c(openingBinding.name,
                new OfflineInputWatcher(0, this));
        EditFormBinding outBinding = binding;
        g_2.c(outBinding);
        h.k.a.c(outBinding.email,
                new OfflineInputWatcher(1, this));
        outBinding = binding;
        g_2.c(outBinding);
        h.k.a.c(outBinding.message,
                new OfflineInputWatcher(2, this));

        // Send the offline form when the user taps the button.
        outBinding = binding;
        g_2.c(outBinding);
        outBinding.send.setOnClickListener(new View.OnClickListener() {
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
                // all three fields passed e_2.o.
                OfflineForm visitorMessage = OfflineForm.builder(message)
                        .withVisitorInfo(info)
                        .build();
                // Sent with a null callback, so the result of the send is never reported back
                // here.
                model.getProviders().chatProvider().sendOfflineForm(visitorMessage, null);
                // Publishes the new status right after the send call returns, without waiting for
                // the send to complete.
                model.connectionStatus
                        .j(Status.OFFLINE_MESSAGE_SENT);
            }
        });
    }

}
