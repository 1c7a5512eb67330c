package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The chat comes right after the root in the constructor, ahead of the container, which differs
 * from field order.
 */
public final class SearchListBinding {
    public final ConstraintLayout root;
    public final RecyclerView chat;
    public final TextInputEditText message;
    public final MaterialButton send;
    public final AppCompatImageView toggle;

    /**
     * The container layout is accepted but not stored; the chat, message, send and toggle are kept.
     */
    public SearchListBinding(ConstraintLayout root, RecyclerView chat, LinearLayout container,
                             TextInputEditText message, MaterialButton send,
                             AppCompatImageView toggle) {
        this.root = root;
        this.chat = chat;
        this.message = message;
        this.send = send;
        this.toggle = toggle;
    }

    /**
     * Binds the chat screen's layout (chat_online_fragment); the container is not looked up.
     */
    public static SearchListBinding bind(View view) {
        return new SearchListBinding((ConstraintLayout) view, view.findViewById(R.id.chat), null,
                view.findViewById(R.id.message), view.findViewById(R.id.send),
                view.findViewById(R.id.toggle));
    }
}
